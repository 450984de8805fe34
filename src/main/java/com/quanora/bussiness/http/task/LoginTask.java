/*
 * Sends credentials to ServerUrl.URL_USER_LOGIN. The constructor puts them into the inherited
 * params under the keys userName and userPassword, and getUrl names the endpoint.
 */
package com.quanora.bussiness.http.task;

import com.loopj.android.http.RequestParams;
import com.quanora.bussiness.http.ServerUrl;
import com.quanora.bussiness.http.base.OtherHttpTask;
import com.quanora.bussiness.http.bean.UserInfo;

import java.util.List;

/**
 * 
 * 登录
 */
public class LoginTask extends OtherHttpTask<List<UserInfo>> {

	public LoginTask(String userName, String password) {
		params = new RequestParams();
		params.add("userName", userName);
		params.add("userPassword", password);
	}
	
	@Override
	protected String getUrl() {
		return ServerUrl.URL_USER_LOGIN;
	}

	@Override
	protected List<UserInfo> parser(String resp) {
		return null;
	}
	
}
