/*
 * Maps numeric order status codes to states and their display text. code4State scans values() in
 * order and returns the first match. Any unmatched code, such as 12, yields OTHER, whose code is
 * -1.
 */
package com.fenvelin.old.beans;

public enum OrderState {
	
	FINISH(0,"已完成"), 
	PAY_DEPOSIT(1,"待付订金"),
	PAY_FINISHED(2,"待订金到账"),
	WAITE_CONFIRM(3,"等待确认"),
	BOOKING(4,"等待服务"),
	APPLY_CANCEL(5,"申请取消"),
	CONFIRM_CANCEL(6,"确认取消"),
	REFUNDING(7,"退款中"),
	REFUNDED(8,"退款完成"),
	CANCELED(9,"订单已取消"),
	REFUND_FAIL(10,"退款失败"),
	EDITED_WAITE_CONFIRM(11,"等待确认"),
	OTHER(-1,"未知")
	;
	
	public String show;
	public int code;
	OrderState(int _code,String _name){
		this.show = _name;
		this.code = _code;
	}
	
	public static OrderState code4State(int code){
		for (OrderState oState : OrderState.values()) {
			if(oState.code == code){
				return oState;
			}
		}
		return OTHER;
	}
}
