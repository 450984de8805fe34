/*
 * Shows the rooms returned by an availability query as a list and, when one is tapped, opens
 * SelectTimeActivity with that room. The list arrives as a serializable Intent extra that
 * initExtras stores in mRoomInfoList. initViews then hands that field to the adapter, so it must
 * run after initExtras or the adapter receives null.
 */
package com.quanora.bussiness.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.ui.activity.order.SelectTimeActivity;
import com.quanora.bussiness.views.adapter.HomeRoomStatuAdapter;
import com.quanora.bussiness.views.common.CommonActionBar;

import java.util.List;

public class SearchResultActivity extends BaseActivity {
	/**
	 * Intent key under which SearchUsableActivity puts the result list and initExtras reads it
	 * back.
	 */
	public static final String FLAG_SEARCH_RESULT = "search_result";
	private ListView mListView;
	private HomeRoomStatuAdapter mHomeRoomStatuAdapter;
	private List<RoomInfo> mRoomInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initExtras() {
		// Unchecked cast of the extra; if the key is absent this yields null.
		mRoomInfoList = (List<RoomInfo>) this.getIntent().getSerializableExtra(
				FLAG_SEARCH_RESULT);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this.mActivity);
		commonActionBar.setActionBarTitle("预订查询");
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_result);
		mListView = (ListView) findViewById(R.id.lv_list);
		mHomeRoomStatuAdapter = new HomeRoomStatuAdapter(this);
		mHomeRoomStatuAdapter.setData(mRoomInfoList);
		mListView.setAdapter(mHomeRoomStatuAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				Intent intent = new Intent(SearchResultActivity.this,
						SelectTimeActivity.class);
				// The tapped row's RoomInfo comes from the adapter by position and is sent under
				// the key "room_info".
				RoomInfo info = (RoomInfo) parent.getAdapter().getItem(position);
				intent.putExtra("room_info", info);
				startActivity(intent);
			}
		});
	}

}
