/*
 * Lists new booking requests from the server in a pull-to-refresh list and opens NewOrderActivity
 * for a tapped row. The list is fetched in onCreate, on each pull-down, and whenever a local
 * broadcast for "sure_order" or "new_order" arrives, so confirming an order reloads it. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.quanora.bussiness.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.NewOrder;
import com.quanora.bussiness.http.task.QueryNewOrderTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.views.adapter.NewOrderAdapter;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.xlistview.XListView;

import java.util.List;

import org.apache.http.Header;

public class NewOrderListActivity extends BaseActivity {
	private XListView mXListView;
	private NewOrderAdapter mAdapter;
	/**
	 * Created and registered together in registBroadCastManager; onDestroy needs this same
	 * instance to unregister it.
	 */
	private BroadcastReceiver mOrderNumReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpRequestQueryNewOrderTask();
		registBroadCastManager();
	}

	private void registBroadCastManager() {
		// 初始化真实广播接收者
		mOrderNumReciver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The broadcast's extras are ignored, and any matching action simply refetches the
				// whole list.
				httpRequestQueryNewOrderTask();
			}
		};

		// 动态注册广播接收者
		IntentFilter filter1 = new IntentFilter("sure_order");
		filter1.addAction(NewOrderActivity.FLAG_NEW_ORDER);
		// LocalBroadcastManager only delivers broadcasts sent within this app's process.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mOrderNumReciver, filter1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mOrderNumReciver);
	}

	private void httpRequestQueryNewOrderTask() {
		QueryNewOrderTask queryNewOrderTask = new QueryNewOrderTask();
		// The response is parsed as a list of NewOrder objects.
		queryNewOrderTask.setParserType(QueryNewOrderTask.TYPE_OBJ_LIST, NewOrder.class);
		queryNewOrderTask.setCallBack(new IHttpResponseHandler<List<NewOrder>>() {

			@Override
			public void onSuccess(int status, Header[] heades, List<NewOrder> result) {
				// The callbacks use mAdapter and mXListView, which initViews creates, so both must
				// exist before a response returns.
				mAdapter.setData(result);
				// Success, data error and transport error all end the refresh, so the pull-down
				// indicator stops after every request.
				mXListView.onRefreshComplete();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onDataError(int status, Object object) {
				showToastMsg(object.toString());
				mXListView.onRefreshComplete();
			}

			@Override
			public void onError(int statusCode, String content) {
				showToastMsg(content);
				mXListView.onRefreshComplete();
			}
		});
		queryNewOrderTask.doPost(mActivity);
	}

	@Override
	protected void initExtras() {
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mActivity);
		commonActionBar.setActionBarTitle("预订申请");
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewOrderListActivity.this.finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_order_list);
		mXListView = (XListView) findViewById(R.id.lv_list);
		// Only pull-to-refresh is on; load-more and auto load-more are off, which is why
		// onLoadMore does nothing.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(false);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				httpRequestQueryNewOrderTask();
			}

			@Override
			public void onLoadMore() {
			}
		});
		mAdapter = new NewOrderAdapter(mActivity);
		mXListView.setAdapter(mAdapter);

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				NewOrder newOrder = (NewOrder) parent.getAdapter().getItem(position);
				Intent intent = new Intent(mActivity, NewOrderActivity.class);
				// The whole order is passed as an extra, and NewOrderActivity reads it back with
				// getSerializableExtra under the same key.
				intent.putExtra(NewOrderActivity.FLAG_NEW_ORDER, newOrder);
				startActivity(intent);
			}
		});
	}
}
