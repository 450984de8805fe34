/*
 * Shows the home panel: the signed-in user's name, clickable zones that open the new-order list
 * and order management, and a logout zone. A local broadcast receiver lives from onCreate to
 * onDestroy. It swaps the new-order icon between two drawables depending on whether the action is
 * new_order or not_new_order. Logout posts a LogOutTask and, only on success, clears the session
 * and opens LoginActivity. The request's start and finish callbacks show and hide a progress
 * dialog around it.
 */
package com.quanora.bussiness.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quanora.bussiness.R;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.task.LogOutTask;
import com.quanora.bussiness.ui.activity.LoginActivity;
import com.quanora.bussiness.ui.activity.order.NewOrderListActivity;
import com.quanora.bussiness.ui.activity.order.OrderManagerActivity;
import com.quanora.bussiness.ui.fragment.base.BaseSlidngFragment;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.PrefersUtil;

import org.apache.http.Header;

public class HomeFragment extends BaseSlidngFragment {
	private ViewGroup mOrderZone, mOrderManagerZone, mLogoutZone;
	private TextView mTxtName;
	private ImageView mImgNewOrder;
	/**
	 * Kept as a field so that onDestroy unregisters the same instance that onCreate registered
	 * with LocalBroadcastManager.
	 */
	private BroadcastReceiver mBroadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate rather than onCreateView keeps the receiver across view
		// recreation; it stays registered until onDestroy.
		registerBroadcastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		initView(view);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterBroadcastReceiver();
	}

	private void initView(View view) {
		mTxtName = (TextView) view.findViewById(R.id.tv_name);
		// The name is set only when App already holds user info; otherwise the layout's own text
		// for tv_name stays.
		if (App.getInstance().getUserInfo() != null) {
			mTxtName.setText(App.getInstance().getUserInfo().getUser_name());
		}
		mOrderZone = (ViewGroup) view.findViewById(R.id.ll_order);
		mOrderZone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.next(getActivity(), NewOrderListActivity.class);
			}
		});
		
		mImgNewOrder = (ImageView) view.findViewById(R.id.iv_new_order);
		
		mOrderManagerZone = (ViewGroup) view.findViewById(R.id.order_manager_zone);
		mOrderManagerZone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.next(getActivity(), OrderManagerActivity.class);
			}
		});
		// The order-manager zone is hidden when the view is built, so its click listener only
		// matters if the zone is made visible later.
		mOrderManagerZone.setVisibility(View.GONE);
		mLogoutZone = (ViewGroup) view.findViewById(R.id.ll_logout);
		mLogoutZone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequestLogoutTask();
			}
		});
	}

	/**
	 * Builds a LogOutTask whose response body is parsed as a plain String, attaches the lifecycle
	 * callbacks, then posts it with the hosting activity.
	 */
	private void httpRequestLogoutTask() {
		LogOutTask logoutTask = new LogOutTask();
		logoutTask.setParserType(String.class);
		logoutTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String object) {
				// Session teardown order: in-memory user info, then the stored user_name and
				// password preferences, then the chat SDK logout, and only after all of that the
				// jump to LoginActivity.
				App.getInstance().setUserInfo(null);
				PrefersUtil.getInstance().removeSpf("user_name");
				PrefersUtil.getInstance().removeSpf("password");
				EMChatManager.getInstance().logout();
				ActivityUtil.next(getActivity(), LoginActivity.class, true);
			}

			@Override
			public void onStart() {
				// onStart and onFinish bracket the request, so the dialog opened here is dismissed
				// whether the request succeeds or fails.
				showProgreessDialog("正在退出中，请稍等");
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int errorNo, String strMsg) {
				// On either error callback only a toast is shown; none of the success steps run,
				// so user info and stored preferences stay as they were.
				showToastMsg(strMsg);
			}

			@Override
			public void onDataError(int errorNo, Object obj) {
				showToastMsg(obj.toString());
			}
		});
		logoutTask.doPost(getActivity());
	}
	
	private void registerBroadcastReceiver() {
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter admits only new_order and not_new_order, so the else branch handles
				// not_new_order and restores the plain order-list icon.
				if ("new_order".equals(intent.getAction()))
					mImgNewOrder.setImageResource(R.drawable.icon_yd1);
				else
					mImgNewOrder.setImageResource(R.drawable.icon_order_list);

			}
		};
		// One filter carries both actions, so a single receiver handles setting and clearing the
		// new-order indicator.
		IntentFilter filter = new IntentFilter("new_order");
		filter.addAction("not_new_order");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);
	}
	
	private void unRegisterBroadcastReceiver() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
	}

}
