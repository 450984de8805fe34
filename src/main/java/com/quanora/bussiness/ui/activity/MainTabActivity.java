/*
 * Shows a pull-to-refresh list of rooms from the server, filtered by a room status and a room area
 * picked from one shared drop-down popup, inside a sliding menu that hosts a HomeFragment.
 * onCreate builds the menu, views and popup, loads both dictionary lists, requests rooms,
 * registers the receivers and then asks for pending new orders. Filter picks are kept in
 * mSelectedStaus and mSelectedRoomType, which httpRequestRoomStatus reads on every reload. Reloads
 * come from picks, pull-to-refresh, a title tap, chat messages and local order broadcasts. A chat
 * message of type 8 also opens the new-order screen, and the left icon tracks whether new orders
 * exist.
 */
package com.quanora.bussiness.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.quanora.bussiness.R;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.KeyValue;
import com.quanora.bussiness.http.bean.NewOrder;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.task.QueryNewOrderTask;
import com.quanora.bussiness.http.task.QueryRoomStatusAndInfoTask;
import com.quanora.bussiness.http.task.QueryRoomStatusTask;
import com.quanora.bussiness.manager.DictManager;
import com.quanora.bussiness.ui.activity.message.MessageActivity;
import com.quanora.bussiness.ui.activity.order.NewOrderActivity;
import com.quanora.bussiness.ui.activity.order.SelectTimeActivity;
import com.quanora.bussiness.ui.activity.search.SearchUsableActivity;
import com.quanora.bussiness.ui.fragment.HomeFragment;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.utils.DensityUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.views.adapter.HomeRoomStatuAdapter;
import com.quanora.bussiness.views.common.CommonAlertDialog;
import com.quanora.bussiness.views.widget.QuanoraSelectItemView;
import com.quanora.bussiness.views.widget.QuanoraSelectItemView.OnActionListener;
import com.quanora.bussiness.views.widget.TextRightImageView;
import com.quanora.bussiness.views.xlistview.XListView;
import com.quanora.bussiness.views.xlistview.XListView.IXListViewListener;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class MainTabActivity extends SlidingFragmentActivity implements OnClickListener {
	private static final String TAG = "MainTabActivity";
	private ImageView mImgLeft;
	private ImageView mImgMsg;
	private PopupWindow mSelectRoomTypePopupWindow;
	private HomeFragment mFrag;
	private TextRightImageView mStatusView;
	private TextRightImageView mRoomTypeView;
	private QuanoraSelectItemView mSelectView;

	private List<KeyValue> mRoomTypeList;
	private XListView mXListView;
	private PopAdapter roomTypeAdaper;
	private HomeRoomStatuAdapter mAdapter;
	private int mCurrentPage;
	private CommonAlertDialog mExitDialog;
	private List<KeyValue> mRoomStatusList;
	private BroadcastReceiver mOrderNumReciver;
	private BroadcastReceiver mOrderReciver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initSlidMenu(savedInstanceState);

		initViews();
		initPopuWindow();

		initPopData();

		httpRequestRoomStatus();

		registBroadCastReciver();

		httpRequestNewOrderData();
	}

	/**
	 * Registers three receivers, each undone in onDestroy: the chat new-message broadcast, local
	 * order-change actions (which reload rooms), and "sure_order" (which re-queries new orders).
	 */
	private void registBroadCastReciver() {

		msgReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context contexr, Intent intent) {
				LoggerUtil.i(TAG, "onReceive ");
				String msgId = intent.getStringExtra("msgid");
				// 接收透传消息
				EMMessage message = EMChatManager.getInstance().getMessage(msgId);

				// Only text bodies are handled. For a body like txt:"{"msg_type":8,...}", the
				// replace strips every txt:" and the substring drops the final quote, leaving
				// {"msg_type":8,...} for the JSON parser.
				if (message.getBody().toString().startsWith("txt:")) {
					String msg = message.getBody().toString().replace("txt:\"", "");

					if (msg.contains("msg_type")) {
						// Any text message that mentions msg_type reloads the room list, whether
						// or not it parses.
						httpRequestRoomStatus();
						msg = msg.substring(0, msg.length() - 1);
						if (msg != null) {
							JSONObject obj = null;
							int msgType = 0;
							try {
								obj = JSON.parseObject(msg);
								msgType = obj.getIntValue("msg_type");
							} catch (RuntimeException e) {
								// Not a JSON object with a numeric msg_type: only the reload above.
							}
							if (obj != null) {

								LoggerUtil.i(TAG, "obj :" + obj);

								// Type 8 marks the new-order indicator, both by broadcast and on
								// the left icon, then opens NewOrderActivity with the same JSON
								// parsed as a NewOrder.
								if (msgType == 8) {

									BroadCastUtil.sendBroadCast(MainTabActivity.this, "new_order");
									mImgLeft.setImageResource(R.drawable.icon_category);

									NewOrder newOrder = JSON.parseObject(msg, NewOrder.class);
									Intent intent1 = new Intent(MainTabActivity.this, NewOrderActivity.class);
									intent1.putExtra("new_order", newOrder);
									startActivity(intent1);

								}

							}
						}
					}
				}

			}
		};
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Highest priority, so for an ordered broadcast this receiver runs before any receiver
		// with a lower priority.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(msgReceiver, intentFilter);


		mOrderReciver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				httpRequestRoomStatus();
			}

		};
		// Any of these order actions only triggers a room reload. Repeated addAction calls with
		// the same name do not change which broadcasts match.
		IntentFilter filter = new IntentFilter("action_cancle_order");
		filter.addAction("action_add_now_order_success");
		filter.addAction("action_finish_order_success");
		filter.addAction("action_add_order_success");

		filter.addAction("action_add_now_order_success");
		filter.addAction("action_finish_order_success");
		filter.addAction("action_add_order_success");

		LocalBroadcastManager.getInstance(MainTabActivity.this).registerReceiver(mOrderReciver, filter);

		mOrderNumReciver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				httpRequestNewOrderData();
			}

		};
		IntentFilter filter1 = new IntentFilter("sure_order");
		LocalBroadcastManager.getInstance(MainTabActivity.this).registerReceiver(mOrderNumReciver, filter1);

	}

	private BroadcastReceiver msgReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
		LocalBroadcastManager.getInstance(MainTabActivity.this).unregisterReceiver(mOrderReciver);
		LocalBroadcastManager.getInstance(MainTabActivity.this).unregisterReceiver(mOrderNumReciver);
	}

	/**
	 * Null until the user picks a status, in which case httpRequestRoomStatus sends no status
	 * filter.
	 */
	private KeyValue mSelectedStaus;
	private KeyValue mSelectedRoomType;

	/**
	 * Appends a "no limit" entry (id "9999", sort 9999) to both dictionary lists; the same object
	 * is added to each. Each saved position starts at that entry's index: with four areas it is 4.
	 */
	private void initPopData() {
		mRoomTypeList = DictManager.getInstanse().getDictItemKeyValue("roomArea");
		KeyValue keyValuNo = new KeyValue();
		keyValuNo.setId("9999");
		keyValuNo.setValue("不限");
		keyValuNo.setSort(9999);
		mRoomTypeList.add(keyValuNo);
		mSelectionRoom = mRoomTypeList.size() - 1;

		mRoomStatusList = DictManager.getInstanse().getDictItemKeyValue("roomStatus");
		mRoomStatusList.add(keyValuNo);
		mSelectionStatus = mRoomStatusList.size() - 1;
	}

	/**
	 * initPopData has not run yet here, so the adapter gets a null list and shows no rows. Each
	 * filter click later gives it the real list.
	 */
	private void initPopuWindow() {
		mSelectView = new QuanoraSelectItemView(this);
		mSelectRoomTypePopupWindow = new PopupWindow(mSelectView);
		mSelectRoomTypePopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mSelectRoomTypePopupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		roomTypeAdaper = new PopAdapter();

		roomTypeAdaper.setData(mRoomTypeList, mSelectionRoom);

		mSelectView.setAdapter(roomTypeAdaper);

		mSelectRoomTypePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.tans));
		mSelectRoomTypePopupWindow.setTouchable(true);
		mSelectRoomTypePopupWindow.setFocusable(true);
		mSelectRoomTypePopupWindow.setOutsideTouchable(false);
		// Closing the popup in any way clears the selected look on both header views.
		mSelectRoomTypePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mStatusView.setNoSelection();
				mRoomTypeView.setNoSelection();
			}
		});
	}

	/**
	 * Sends the current filter ids. A null selection sends null, and the "no limit" entry sends
	 * "9999". A success replaces the adapter's rows. onFinish always ends the pull-to-refresh
	 * spinner, and errors leave the list unchanged.
	 */
	private void httpRequestRoomStatus() {
		String status = null;
		if (mSelectedStaus != null) {
			status = mSelectedStaus.getId();
		}

		String type = null;
		if (mSelectedRoomType != null) {
			type = mSelectedRoomType.getId();
		}

		LoggerUtil.i(TAG, "httpRequestRoomStatus  mSelectedStaus:" + mSelectedStaus);

		QueryRoomStatusAndInfoTask task = new QueryRoomStatusAndInfoTask(type, status

				);
		task.setParserType(QueryRoomStatusTask.TYPE_OBJ_LIST, RoomInfo.class);
		task.setCallBack(new IHttpResponseHandler<List<RoomInfo>>() {
			@Override
			public void onSuccess(int status, Header[] heades, List<RoomInfo> result) {
				mAdapter.setData(result);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				mXListView.onRefreshComplete();
			}

			@Override
			public void onDataError(int status, Object object) {
			}

			@Override
			public void onError(int statusCode, String content) {
			} 
		});
		task.doPost(this);
	}

	/**
	 * On a fresh start, adds a new HomeFragment to the menu frame. After recreation the fragment
	 * manager has restored it, so it is only looked up, and no second copy is added.
	 */
	private void initSlidMenu(Bundle savedInstanceState) {
		setBehindContentView(R.layout.menu_frame);
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new HomeFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (HomeFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}
		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.session_1);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.session_2);
		sm.setFadeDegree(0.35f);
		// Full-screen touch mode lets a swipe anywhere on the content open the menu. sm is kept
		// for the left icon's click.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	private void initViews() {
		mImgLeft = (ImageView) findViewById(R.id.iv_left);
		mImgLeft.setOnClickListener(this);
		TextView mTxtTitle = (TextView) findViewById(R.id.tv_quanora);
		if (App.getInstance().getUserInfo() != null) {
			mTxtTitle.setText(App.getInstance().getUserInfo().getQuanora_name());
		}
		// Tapping the title resets both filters to a fresh "no limit" entry and restores the
		// default header labels. Both saved positions become 9999, so the popup highlights no row
		// until the next pick. Then rooms are reloaded.
		mTxtTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyValue keyValuNo = new KeyValue();
				keyValuNo.setId("9999");
				keyValuNo.setValue("不限");
				keyValuNo.setSort(9999);
				mSelectedStaus = keyValuNo;
				mSelectedRoomType = keyValuNo;
				mStatusView.setNoSelection("当前状态");
				mRoomTypeView.setNoSelection("包间类型");
				mSelectionStatus = 9999;
				mSelectionRoom = 9999;
				mCurrentPage = 0;
				httpRequestRoomStatus();
			}
		});

		mImgMsg = (ImageView) findViewById(R.id.iv_msg);

		mImgMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the message screen swaps the icon back to its plain image.
				mImgMsg.setImageResource(R.drawable.icon_messages);

				startActivity(new Intent(MainTabActivity.this, MessageActivity.class));
			}
		});

		ImageView mImageSearch = (ImageView) findViewById(R.id.iv_search);
		mImageSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 搜索
				startActivity(new Intent(MainTabActivity.this, SearchUsableActivity.class));

			}
		});
		mXListView = (XListView) findViewById(R.id.lv_list);
		mAdapter = new HomeRoomStatuAdapter(this);
		// Only pull-to-refresh is used: load-more is off, and a refresh simply re-runs the room
		// query.
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(false);
		mXListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				mCurrentPage = 0;
				mXListView.setPullLoadEnable(false);
				httpRequestRoomStatus();
			}

			@Override
			public void onLoadMore() {
			}
		});
		// Pauses image loading while the list scrolls or flings.
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mXListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选择时间的界面
				Intent intent = new Intent(MainTabActivity.this, SelectTimeActivity.class);
				// Reads the item through the parent's adapter, so the click position is looked up
				// in the adapter the list view reports.
				RoomInfo info = (RoomInfo) parent.getAdapter().getItem(position);
				intent.putExtra("room_info", info);
				startActivity(intent);
			}
		});
		mXListView.setAdapter(mAdapter);
		// 包间
		mStatusView = (TextRightImageView) findViewById(R.id.view_room_status);
		mStatusView.setName("当前状态");
		mStatusView.setOnClickListener(this);

		mRoomTypeView = (TextRightImageView) findViewById(R.id.view_room_type);
		mRoomTypeView.setName("包间类型");
		mRoomTypeView.setOnClickListener(this);
	}

	/**
	 * Positions in the sorted popup lists that PopAdapter highlights. 9999 matches no row, so
	 * nothing is highlighted.
	 */
	private int mSelectionRoom;
	private int mSelectionStatus;
	private SlidingMenu sm;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_room_status:
			mStatusView.setSelection();
			mSelectView.setOnActionListener(new OnActionListener() {

				@Override
				public void onSelected(KeyValue keyValue, int pos) {
					if (keyValue != null) {
						mSelectedStaus = keyValue;
						// Picking "no limit" shows the header's default label instead of the entry
						// text.
						if ("不限".equals(keyValue.getValue())) {
							mStatusView.setSelection("当前状态");
						} else {
							mStatusView.setSelection(keyValue.getValue());
						}
						mSelectionStatus = pos;
						mSelectRoomTypePopupWindow.dismiss();
						mCurrentPage = 0;
						httpRequestRoomStatus();
					}
				}

				@Override
				public void onClose() {
					mSelectRoomTypePopupWindow.dismiss();
					mStatusView.setNoSelection();
				}
			});
			roomTypeAdaper.setData(mRoomStatusList, mSelectionStatus);
			// Clicking while the popup is open closes it, and onDismiss then clears the highlight
			// set just above.
			if (mSelectRoomTypePopupWindow.isShowing()) {
				mSelectRoomTypePopupWindow.dismiss();
			} else {
				mSelectRoomTypePopupWindow.showAsDropDown(mRoomTypeView, 0, 0);
			}
			// Scrolls the popup list back to its first row.
			mSelectView.setSelection(0);
			break;
		case R.id.view_room_type:
			LoggerUtil.i(TAG, "onClick  mRoomTypeView");
			mRoomTypeView.setSelection();
			mSelectView.setOnActionListener(new OnActionListener() {

				@Override
				public void onSelected(KeyValue keyValue, int pos) {

					if (keyValue != null) {
						mSelectedRoomType = keyValue;
						if ("不限".equals(keyValue.getValue())) {
							mRoomTypeView.setSelection("包间类型");
						} else {
							mRoomTypeView.setSelection(keyValue.getValue());
						}
						mSelectionRoom = pos;
						mSelectRoomTypePopupWindow.dismiss();
						mCurrentPage = 0;

						httpRequestRoomStatus();
					}

				}

				@Override
				public void onClose() {
					mSelectRoomTypePopupWindow.dismiss();
					mRoomTypeView.setNoSelection();
				}
			});
			roomTypeAdaper.setData(mRoomTypeList, mSelectionRoom);
			if (mSelectRoomTypePopupWindow.isShowing()) {
				mSelectRoomTypePopupWindow.dismiss();
			} else {
				mSelectRoomTypePopupWindow.showAsDropDown(mRoomTypeView, 0, 0);
			}
			mSelectView.setSelection(0);
			break;
		case R.id.iv_left:
			sm.showMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		mExitDialog = new CommonAlertDialog(this);
		mExitDialog.setMessage(R.string.txt_exit);
		mExitDialog.setNegativeButton(R.string.txt_cancle, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mExitDialog.dismiss();
			}
		});
		mExitDialog.setPositiveButton(R.string.txt_sure_ok, new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity.this.finish();
				System.exit(0);
			}
		});
	}

	/**
	 * Single-choice list for the filter popup. The row at mSelecton is drawn highlighted, and no
	 * row is when the position is out of range, as with 9999.
	 */
	private class PopAdapter extends BaseAdapter {
		private List<KeyValue> data;
		private int mSelecton;

		public void setData(List<KeyValue> data, int selection) {
			if (data != null) {
				// Sorts the caller's list in place, so mRoomTypeList and mRoomStatusList are reordered.
				// The saved selection positions refer to this sorted order.
				Collections.sort(data);
			}

			this.data = data;
			this.mSelecton = selection;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int posotion, View arg1, ViewGroup arg2) {
			// Builds a new 40dp-high row on every call rather than reusing arg1.
			TextView text = new TextView(MainTabActivity.this);
			text.setText(data.get(posotion).getValue());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(MainTabActivity.this, 40));
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setLayoutParams(params);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			text.setTextColor(0xff666666);
			text.setBackgroundColor(Color.WHITE);
			if (mSelecton == posotion) {
				text.setTextColor(0xff3dbe8a);
				text.setBackgroundColor(0xffeeeeee);
			}
			text.setPadding(DensityUtil.dip2px(MainTabActivity.this, 13f), 0, 0, 0);
			return text;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. Picks are passed on by position and KeyValue, not by id.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public int getCount() {
			// A null list, such as the one set during initPopuWindow, shows as an empty popup.
			return data == null ? 0 : data.size();
		}

	}

	/**
	 * Asks the server for pending new orders. A non-empty result broadcasts "new_order" and shows
	 * the category icon on the left button. An empty or null result broadcasts "not_new_order" and
	 * restores the menu icon. Errors leave the icon as it was.
	 */
	private void httpRequestNewOrderData() {
		QueryNewOrderTask task = new QueryNewOrderTask();
		task.setParserType(QueryNewOrderTask.TYPE_OBJ_LIST, NewOrder.class);
		task.setCallBack(new IHttpResponseHandler<List<NewOrder>>() {
			@Override
			public void onSuccess(int status, Header[] heades, List<NewOrder> result) {
				if (result != null && result.size() > 0) {
					BroadCastUtil.sendBroadCast(MainTabActivity.this, "new_order");
					mImgLeft.setImageResource(R.drawable.icon_category);
				} else {
					mImgLeft.setImageResource(R.drawable.icon_menu);
					BroadCastUtil.sendBroadCast(MainTabActivity.this, "not_new_order");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onDataError(int status, Object object) {

			}

			@Override
			public void onError(int statusCode, String content) {
			}
		});
		task.doPost(this);
	}

}
