/*
 * Wraps one bean, fixed at construction, for subclasses in this package.
 */
package com.fenvelin.old.views;

public abstract class BaseView<T> {
	private final T bean;

	BaseView(T bean) {
		this.bean = bean;
	}

	public T getBean() {
		return bean;
	}

}
