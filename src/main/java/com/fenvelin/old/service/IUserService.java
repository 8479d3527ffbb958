/*
 * Declares a login call that takes an account and password and returns a ViewResult.
 */
package com.fenvelin.old.service;

import com.fenvelin.old.views.result.ViewResult;

public interface IUserService {

	public ViewResult login(String account, String password);
	
}
