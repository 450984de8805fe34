/*
 * Calls ServerUrl.URL_USER_LOGOUT without setting params, so this class adds no request
 * parameters.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.ServerUrl;
import com.quanora.bussiness.http.base.OtherHttpTask;

/**
 * 
 * 登出任务
 */
public class LogOutTask extends OtherHttpTask<String> {

	@Override
	protected String getUrl() {
		return ServerUrl.URL_USER_LOGOUT;
	}

	@Override
	protected String parser(String resp) {
		return null;
	}
	
}
