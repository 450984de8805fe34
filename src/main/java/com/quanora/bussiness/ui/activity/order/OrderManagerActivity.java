/*
 * Shows the current user's orders in a pull-to-refresh list that can be filtered by date and by
 * room. Both filter tabs share one popup, one select view and one PopListAdapter; each tab click
 * swaps in its own option list and listener before showing the popup. Choosing an option stores a
 * filter field and re-runs the order query with both current filters. onCreate builds the popup
 * before it fills the date options and starts the room and order requests, because the room
 * callback notifies the popup adapter. Tapping an order opens EditOrderDetailActivity with that
 * order's id.
 */
package com.quanora.bussiness.ui.activity.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.KeyValue;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.http.task.QueryOrderForLittleSisterTask;
import com.quanora.bussiness.http.task.QueryRoomListByQuanoraIdTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.views.adapter.OrderManagerListAdapter;
import com.quanora.bussiness.views.adapter.PopListAdapter;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.widget.DataLoadingLayout;
import com.quanora.bussiness.views.widget.QuanoraSelectItemView;
import com.quanora.bussiness.views.widget.QuanoraSelectItemView.OnActionListener;
import com.quanora.bussiness.views.widget.TextRightImageView;
import com.quanora.bussiness.views.xlistview.XListEmptyView;
import com.quanora.bussiness.views.xlistview.XListView;
import com.quanora.bussiness.views.xlistview.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 订单管理
 * 
 */
public class OrderManagerActivity extends BaseActivity {

	private DataLoadingLayout mDataLoadingLayout;
	/** 时间选项 */
	private TextRightImageView mTabTime;
	/** 房间选项 */
	private TextRightImageView mTabRoom;

	private PopupWindow mPopupWindow;
	private QuanoraSelectItemView mSelectView;
	private PopListAdapter mPopListAdapter;
	private OrderManagerListAdapter mOrderManagerListAdapter;
	private XListView mXListView;
	/**
	 * Date options: 15 dated entries followed by a "不限" entry. The list is filled by
	 * initSelectDate.
	 */
	private List<KeyValue> mDateKeyValueList = new ArrayList<KeyValue>();
	/**
	 * Room options, appended to by the room request's success callback. That request runs once,
	 * from onCreate.
	 */
	private List<KeyValue> mRoomKeyValueList = new ArrayList<KeyValue>();

	/** 时间过滤条件 */
	private String mFilterOrderTime;
	/** 房间过滤条件 */
	private String mFilterRoomName;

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
		commonActionBar
				.setActionBarTitle(R.string.txt_title_order_manager);
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						btnBackOnClick();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_manager);
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.view_loading);
		mTabTime = (TextRightImageView) findViewById(R.id.tab_time);
		mTabTime.setName("选择时间");
		mTabTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelectTimeOnClick();
			}
		});
		mTabRoom = (TextRightImageView) findViewById(R.id.tab_room);
		mTabRoom.setName("选择房间");
		mTabRoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelectRoomNameOnClick();
			}
		});
		mXListView = (XListView) findViewById(R.id.list_view);
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo("暂无订单");

		mXListView.setEmptyView(xListEmptyView);
		mXListView.setPullRefreshEnable(true);
		// Only pull-to-refresh is used; load-more is off, so onLoadMore stays empty.
		mXListView.setPullLoadEnable(false); // 不需要加载
		mXListView.setAutoRefreshEnable(false);
		mXListView.setAutoLoadMoreEnable(false);

		mXListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Passes false, so a failed refresh shows a toast and leaves the list on screen
				// instead of switching to the failure layout.
				httpRequestQueryOrderForLittleSisterTask(false);
			}

			@Override
			public void onLoadMore() {

			}
		});

		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read back from the list's own adapter and cast to RoomOrderInfo, the
				// type OrderManagerListAdapter is filled with.
				Adapter adapter = parent.getAdapter();
				RoomOrderInfo roomOrderInfo = (RoomOrderInfo) adapter
						.getItem(position);
				Bundle bundle = new Bundle();
				// The order id travels under the "order_id" key of the bundle.
				bundle.putString("order_id", roomOrderInfo.getOrder_id());
				ActivityUtil.next(mActivity,
						EditOrderDetailActivity.class, bundle);
			}
		});
		mOrderManagerListAdapter = new OrderManagerListAdapter(mActivity);
		mXListView.setAdapter(mOrderManagerListAdapter);
	}

	/**
	 * Rebinds the shared select view to date mode: it installs the date listener, which replaces
	 * any room listener, then loads the date list and the saved position into the adapter. Tapping
	 * the tab while the popup is open closes it instead.
	 */
	protected void itemSelectTimeOnClick() {
		mTabTime.setSelection();
		mSelectView.setOnActionListener(new OnActionListener() {

			@Override
			public void onSelected(KeyValue keyValue, int pos) {
				if (keyValue != null) {
					// The "不限" entry clears the date filter to null; any other entry stores its
					// id, a yyyy-MM-dd string, as the filter.
					if ("不限".equals(keyValue.getValue())) {
						mTabTime.setNoSelection("选择时间");
						mFilterOrderTime = null;
					} else {
						mFilterOrderTime = keyValue.getId();
						mTabTime.setSelection(keyValue.getValue());
					}
					// The position is saved so that reopening the popup highlights the last
					// choice.
					mSelectionTime = pos;
					mPopupWindow.dismiss();
					// Passes true, so a filter change shows the full loading layout and reports
					// errors in it.
					httpRequestQueryOrderForLittleSisterTask(true);
				}
			}

			@Override
			public void onClose() {
				mPopupWindow.dismiss();
				mTabTime.setNoSelection();
			}
		});
		mPopListAdapter.setList(mDateKeyValueList);
		mPopListAdapter.setSelecton(mSelectionTime);
		mSelectView.getListView().setSelection(mSelectionTime);
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAsDropDown(mTabTime, 0, 0);
		}
	}

	/**
	 * Same flow as the time tab, but it uses the room list and room position. The stored filter is
	 * the entry's id, which the room callback sets to the room name.
	 */
	protected void itemSelectRoomNameOnClick() {
		mTabRoom.setSelection();
		mSelectView.setOnActionListener(new OnActionListener() {

			@Override
			public void onSelected(KeyValue keyValue, int pos) {
				if (keyValue != null) {
					if ("不限".equals(keyValue.getValue())) {
						mTabRoom.setNoSelection("选择房间");
						mFilterRoomName = null;
					} else {
						mFilterRoomName = keyValue.getId();
						mTabRoom.setSelection(keyValue.getValue());
					}
					// mSelectionRoom starts at -1, so no room row is highlighted until one has
					// been chosen.
					mSelectionRoom = pos;
					mPopupWindow.dismiss();
					httpRequestQueryOrderForLittleSisterTask(true);
				}
			}

			@Override
			public void onClose() {
				mPopupWindow.dismiss();
				mTabRoom.setNoSelection();
			}
		});
		mPopListAdapter.setList(mRoomKeyValueList);
		mPopListAdapter.setSelecton(mSelectionRoom);
		mSelectView.getListView().setSelection(mSelectionRoom);
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAsDropDown(mTabRoom, 0, 0);
		}
	}

	private void btnBackOnClick() {
		ActivityUtil.finish(mActivity);
	}

	/**
	 * 7 is the index of today in the date list: roll -7 fills index 0, so roll 0 lands at index 7.
	 */
	private int mSelectionTime = 7;
	private int mSelectionRoom = -1;

	/*
	 * 初始化PopupWindow
	 */
	@SuppressLint("InlinedApi")
	private void initPopuWindow() {
		// One select view, adapter and popup are created here and reused by both tabs for the life
		// of the activity.
		mSelectView = new QuanoraSelectItemView(mActivity);
		mPopListAdapter = new PopListAdapter(mActivity);
		mSelectView.setAdapter(mPopListAdapter);
		mPopupWindow = new PopupWindow(mSelectView);
		// 设置弹出窗体的宽和高
		// 如果传入具体值则直接是具体值。也可以传入wrap_content和fill_parent
		// 前者表示大小刚好包裹住内容，后者表示占满全屏。
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的背景
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.tans));
		// 设置可以触摸
		mPopupWindow.setTouchable(true);
		// 设置可以点击弹出框外的地方关闭弹出框
		// 设置此参数获得焦点
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);

		// The popup does not record which tab opened it, so on dismiss setNoSelection is called on
		// both tabs.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mTabTime.setNoSelection();
				mTabRoom.setNoSelection();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the room request below, whose success callback calls
		// mPopListAdapter.notifyDataSetChanged.
		initPopuWindow();
		initSelectDate();
		httpRequestQueryRoomListByQuanoraIdTask();
		// The first order query runs with both filters still null and shows the loading layout.
		httpRequestQueryOrderForLittleSisterTask(true);
	}

	private void httpRequestQueryRoomListByQuanoraIdTask() {
		QueryRoomListByQuanoraIdTask queryRoomListByQuanoraIdTask = new QueryRoomListByQuanoraIdTask();
		queryRoomListByQuanoraIdTask
				.setParserType(QueryRoomListByQuanoraIdTask.TYPE_OBJ_LIST);
		// The request gets two parser settings: a list result type and the RoomInfo element class.
		queryRoomListByQuanoraIdTask.setParserType(RoomInfo.class);
		queryRoomListByQuanoraIdTask
				.setCallBack(new IHttpResponseHandler<List<RoomInfo>>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onDataError(int errorCode, Object msg) {
					}

					@Override
					public void onError(int statusCode, String content) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							List<RoomInfo> roomInfoList) {

						LoggerUtil.d(TAG, "roomInfoList = " + roomInfoList);
						if (roomInfoList != null && roomInfoList.size() > 0) {
							// Each room becomes one entry: id = room name, label = name plus a
							// size tag for area codes 0 to 3. Any other code adds no tag. For
							// example, room "A1" with area 2 gives id "A1" and label "A1（大包间）".
							for (RoomInfo roomInfo : roomInfoList) {
								KeyValue keyValue = new KeyValue();
								keyValue.setId(roomInfo.getRoom_name());
								String area = "";
								switch (roomInfo.getArea()) {
								case 0:
									area = "（小包间）";
									break;
								case 1:
									area = "（中包间）";
									break;

								case 2:
									area = "（大包间）";
									break;
								case 3:
									area = "（豪包间）";
									break;
								default:
									break;
								}
								keyValue.setValue(roomInfo.getRoom_name()
										+ area);
								mRoomKeyValueList.add(keyValue);
							}
							// The "不限" entry goes last, and only when at least one room was added.
							// Its id "9999" is never used as a filter, because selecting it clears
							// mFilterRoomName.
							if (mRoomKeyValueList.size() > 0) {
								KeyValue keyValue = new KeyValue();
								keyValue.setId("9999");
								keyValue.setValue("不限");
								keyValue.setSort(9999);
								mRoomKeyValueList.add(keyValue);
							}

						}
						// Runs even when no rooms came back. The room popup shows this same list
						// object, so an open room popup is redrawn; an open time popup keeps its rows.
						mPopListAdapter.notifyDataSetChanged();
					}
				});
		queryRoomListByQuanoraIdTask.doPost(mActivity);
	}

	/**
	 * Builds 15 entries, from 7 days before today to 7 days after. The id is yyyy-MM-dd for the
	 * query and the label is "MM 月 dd 日 " for display. clear() first keeps a repeated call from
	 * adding duplicates.
	 */
	private void initSelectDate() {

		mDateKeyValueList.clear();
		for (int roll = -7; roll < 8; roll++) {
			// A fresh calendar is created each pass, so each offset counts from now rather than
			// from the previous entry.
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.add(Calendar.DAY_OF_YEAR, roll);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM 月 dd 日 ",
					Locale.getDefault());
			KeyValue keyValue = new KeyValue();
			keyValue.setId(dateFormat.format(calendar.getTime()));
			keyValue.setValue(dateFormat2.format(calendar.getTime()));
			mDateKeyValueList.add(keyValue);
		}
		// Index 7 is roll 0, so its date label is replaced by "今天" while its id keeps today's
		// yyyy-MM-dd.
		mDateKeyValueList.get(7).setValue("今天");

		// "不限" ends up at index 15, after all dated entries.
		KeyValue keyValue = new KeyValue();
		keyValue.setId("9999");
		keyValue.setValue("不限");
		keyValue.setSort(9999);
		mDateKeyValueList.add(keyValue);
	}

	/**
	 * 订单管理查询
	 * 
	 * @param showLoadingView
	 */
	private void httpRequestQueryOrderForLittleSisterTask(
			final boolean showLoadingView) {
		// Room filter first, then date filter; either can be null when its tab is set to "不限" or
		// was never chosen.
		QueryOrderForLittleSisterTask queryOrderForLittleSisterTask = new QueryOrderForLittleSisterTask(
				mFilterRoomName,
				mFilterOrderTime);
		queryOrderForLittleSisterTask.setParserType(
				QueryOrderForLittleSisterTask.TYPE_OBJ_LIST,
				RoomOrderInfo.class);
		queryOrderForLittleSisterTask
				.setCallBack(new IHttpResponseHandler<List<RoomOrderInfo>>() {

					@Override
					public void onStart() {
						// showLoadingView is true for the first load and for filter changes, and
						// false for pull-to-refresh, where the list header already shows progress.
						if (showLoadingView) {
							mDataLoadingLayout.showDataLoading();
						}
					}

					@Override
					public void onFinish() {
						// The refresh header is reset here rather than in the success or error
						// callbacks.
						mXListView.onRefreshComplete();
					}

					@Override
					public void onDataError(int errorCode, Object msg) {
						// With the loading layout in use, the message replaces the content as a
						// failure state; on refresh it appears only as a toast.
						if (showLoadingView) {
							mDataLoadingLayout.showDataLoadFailed(msg
									.toString());
						} else {
							showToastMsg(msg.toString());
						}
					}

					@Override
					public void onError(int statusCode, String content) {
						if (showLoadingView) {
							mDataLoadingLayout.showDataLoadFailed(content);
						} else {
							showToastMsg(content);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							List<RoomOrderInfo> result) {
						LoggerUtil.d(TAG, "result = " + result);
						if (showLoadingView) {
							mDataLoadingLayout.showDataLoadSuccess();
						}
						// The adapter's list is replaced with the new result rather than appended
						// to.
						mOrderManagerListAdapter.setList(result);
					}
				});
		queryOrderForLittleSisterTask.doPost(mActivity);
	}
}
