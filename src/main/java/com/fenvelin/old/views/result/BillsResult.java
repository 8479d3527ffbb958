package com.fenvelin.old.views.result;

/**
 * Reply of coupon/bills/get.do: the worker's last coupon purchase, data null when none.
 */
public class BillsResult extends ViewResult {
	/**
	 * Callers must check for null first: a worker with no purchase gets no data.
	 */
	private BillInfo data;

	public BillInfo getData() {
		return data;
	}

	public static class BillInfo {
		long ctime;
		int number;

		/**
		 * @return when the coupons were bought, epoch milliseconds
		 */
		public long getCtime() {
			return ctime;
		}

		/**
		 * @return how many coupons were bought
		 */
		public int getNumber() {
			return number;
		}
	}
}
