/*
 * Carries a Summary payload on top of the state and message of ViewResult. Summary is a plain
 * mutable holder whose four package-visible int fields read as zero until they are set.
 */
package com.fenvelin.old.views.result;

public class OrderSummaryResult extends ViewResult {
	private Summary data;

	public Summary getData() {
		return data;
	}

	public void setData(Summary data) {
		this.data = data;
	}

	/**
	 * Holds completeOrder, depostAmount, totalAmount and unfinishedOrder, each exposed through a
	 * getter and setter pair.
	 */
	public static class Summary {
		int completeOrder;
		int depostAmount;
		int totalAmount;
		int unfinishedOrder;

		public int getCompleteOrder() {
			return completeOrder;
		}

		public void setCompleteOrder(int completeOrder) {
			this.completeOrder = completeOrder;
		}

		public int getDepostAmount() {
			return depostAmount;
		}

		public void setDepostAmount(int depostAmount) {
			this.depostAmount = depostAmount;
		}

		public int getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(int totalAmount) {
			this.totalAmount = totalAmount;
		}

		public int getUnfinishedOrder() {
			return unfinishedOrder;
		}

		public void setUnfinishedOrder(int unfinishedOrder) {
			this.unfinishedOrder = unfinishedOrder;
		}
	}
}
