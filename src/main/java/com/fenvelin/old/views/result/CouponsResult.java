package com.fenvelin.old.views.result;

/**
 * Reply of coupon/mycoupons/get.do: the worker's coupons bought in all and still unused.
 */
public class CouponsResult extends ViewResult {
	private Coupons data;

	public Coupons getData() {
		return data;
	}

	public static class Coupons {
		/**
		 * Each count stays 0 when the reply does not fill it.
		 */
		int total;
		int surplus;

		public int getTotal() {
			return total;
		}

		public int getSurplus() {
			return surplus;
		}
	}
}
