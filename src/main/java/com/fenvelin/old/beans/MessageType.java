/*
 * Two message categories, each keeping its display label in package-private name.
 */
package com.fenvelin.old.beans;

public enum MessageType {
	BUSINESS("订单消息"), 
	COMMON("系统消息");
	MessageType(String showName){
		this.name = showName;
	}
	
	String name;
}
