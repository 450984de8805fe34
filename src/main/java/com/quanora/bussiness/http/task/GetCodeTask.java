/*
 * Sends a phone number to ServerUrl.URL_GET_CODE. The constructor fills the inherited params with
 * phone_number, and getUrl names the endpoint.
 */
package com.quanora.bussiness.http.task;

import com.loopj.android.http.RequestParams;
import com.quanora.bussiness.http.ServerUrl;
import com.quanora.bussiness.http.base.OtherHttpTask;
import com.quanora.bussiness.http.bean.UserInfo;

import java.util.List;

/**
 * 
 * 获取验证码
 * 
 */
public class GetCodeTask extends OtherHttpTask<List<UserInfo>> {

	public GetCodeTask(String phone_number) {
		params = new RequestParams();
		params.add("phone_number", phone_number);
	}
	
	@Override
	protected String getUrl() {
		return ServerUrl.URL_GET_CODE;
	}

	@Override
	protected List<UserInfo> parser(String resp) {
		return null;
	}
	
}
