/*
 * Shows one order in the my-orders list and carries out the action its button stands for. setData
 * fills the time range, phone number and duration from a RoomOrderInfo and stores the order with a
 * type code; the click listener branches on that code to cancel, confirm or finish the order
 * through HTTP tasks, each reporting success with a toast and a broadcast. Confirming chains a
 * second request that sets the room status, and confirm and finish close the hosting Activity on
 * success. showTimePickerDialog runs the same confirm and finish requests, passing a time picked
 * on a wheel to the tasks.
 */
package com.quanora.bussiness.views.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.http.task.CancleOrderTask;
import com.quanora.bussiness.http.task.FinishOrderTask;
import com.quanora.bussiness.http.task.UpDateRoomStatusTask;
import com.quanora.bussiness.http.task.UpdateOrderTimeToNowTask;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.utils.DateUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.utils.ToastUtil;
import com.quanora.bussiness.views.timepicker.ScreenInfo;
import com.quanora.bussiness.views.timepicker.SelectOrderTimeWheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;

/**
 * 我的订单界面的每一条订单信息
 */
public class OrderView extends LinearLayout {

	/**当前页面标识：0-未接单，1-已接单，2-正在使用中,3-已结束*/
	
	private Context mContext;
	/**
	 * Order and type are read inside the click listener at click time, so a later setData call
	 * changes what an already attached listener does.
	 */
	private RoomOrderInfo mInfo;
	private int mType=0;
	private TextView mTxtTime,mTxtTel,mTxtTimeLen;
	private ImageView mImgBtn;
	
	public OrderView(Context context) {
		super(context);
		initViews(context);
	}
	
	public OrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		mContext=context;
		
		View rootLayout=LayoutInflater.from(context).inflate(R.layout.item_order_info, this);
		mTxtTel=(TextView) rootLayout.findViewById(R.id.tv_tel);
		mTxtTime=(TextView) rootLayout.findViewById(R.id.tv_time);
		mTxtTimeLen=(TextView) rootLayout.findViewById(R.id.tv_time_len);
		mImgBtn=(ImageView) rootLayout.findViewById(R.id.iv_btn);
		
	}

	/**
	 * Expects both order times as a date and a time separated by one space, with at least five
	 * characters of time; begin supplies the date and its HH:mm, end only its HH:mm, so the row
	 * reads date begin-end.
	 */
	public void setData(RoomOrderInfo info,int type){
		
		mInfo=info;
		mType=type;
		
		
		String startData=info.getBegin_order_time();
		
		String[] data=startData.split(" ");
		String strBeginDate=data[0];
		String beginTime=data[1].substring(0, 5);
		
		String time=info.getEnd_order_time();
		String endTime=time.split(" ")[1].substring(0,5);
		
		String strTime=strBeginDate+" "+beginTime+"-"+endTime;
		mTxtTime.setText(strTime);
		mTxtTel.setText(mInfo.getPhone_number());
		
		
		long beg=DateUtil.StringToLong(info.getBegin_order_time());
		long end=DateUtil.StringToLong(info.getEnd_order_time());
		// The duration in milliseconds splits into whole hours and leftover minutes: 5,400,000 ms
		// gives 1 hour plus 1,800,000 ms, which is 30 minutes; a whole number of hours shows no
		// minutes part, while a leftover of only seconds still appends 0 minutes.
		long h=end-beg;
		long hour=h/(3600*1000);
		String show=hour+"小时";
		if(h%(3600*1000)!=0)
		show+=((h%(3600*1000))/(60*1000))+"分";
		
		mTxtTimeLen.setText(show);
		
		// Type 1 swaps the button icon and type 3 hides the button; types 0 and 2 keep the image
		// from the layout.
		if(type==1){
		mImgBtn.setImageResource(R.drawable.icon_sure);
		}
		
		if(type==3)
			mImgBtn.setVisibility(View.GONE);
		
		// A new listener replaces the previous one on every setData, so one click runs one action.
		mImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 取消订单
				if(mType==0){
					// On cancel success the order id is broadcast under action_cancle_order in a
					// Bundle keyed order_id; data and HTTP errors only show a toast.
					CancleOrderTask task=new CancleOrderTask(mInfo.getOrder_id());
					task.setParserType(CancleOrderTask.TYPE_NONE_RETURN);
					task.setCallBack(new IHttpResponseHandler<String>() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, String result) {
							
							ToastUtil.showMessage(mContext, "取消订单成功");
							
							Bundle b=new Bundle();
							b.putString("order_id", mInfo.getOrder_id());
							BroadCastUtil.sendBroadCast(mContext, "action_cancle_order", b);

							
						}

						@Override
						public void onStart() {
							
						}

						@Override
						public void onFinish() {
							
						}

						@Override
						public void onDataError(int errorCode, Object object) {
							ToastUtil.showMessage(mContext, object.toString());
							
						}

						@Override
						public void onError(int statusCode, String content) {
							ToastUtil.showMessage(mContext, content);
						}
					});
					task.doPost(mContext);
				}
				
				//确认可用
				else if(mType==1){
					
					// Confirmation is refused with a toast when the order's end time has already
					// passed; if the end time cannot be parsed the stack trace is printed and the
					// request still goes out.
					String endOrderTime=mInfo.getEnd_order_time();
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date date = sdf.parse(endOrderTime);
						long time=date.getTime();
						long timeNow=System.currentTimeMillis();
						if(time<timeNow){
							ToastUtil.showMessage(mContext, "该订单已经过了结束时间");
							return;
						}
					
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					
					
					// Only after the order time update succeeds is the room status set to 1, which
					// RoomItemStautsView shows as in use; a failure in either request shows
					// nothing to the user.
					UpdateOrderTimeToNowTask task=new UpdateOrderTimeToNowTask(mInfo.getOrder_id());
					task.setParserType(UpdateOrderTimeToNowTask.TYPE_NONE_RETURN);
					task.setCallBack(new IHttpResponseHandler<String>() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, String result) {
							
							UpDateRoomStatusTask task=new UpDateRoomStatusTask(mInfo.getRoom_id()+"", "1");
							task.setParserType(UpDateRoomStatusTask.TYPE_NONE_RETURN);
									task.setCallBack(new IHttpResponseHandler<String>() {

										@Override
										public void onSuccess(int statusCode,Header[] headers,String response) {

											BroadCastUtil.sendBroadCast(mContext, "action_add_now_order_success");

											// The cast needs this view's context to be an
											// Activity; on success the screen closes after the
											// broadcast and toast.
											ToastUtil.showMessage(mContext, "操作成功");
											((Activity)getContext()).finish();
										}
										
										@Override
										public void onStart() {
											
										}
										
										@Override
										public void onFinish() {
											
										}
										
										@Override
										public void onDataError(int errorCode, Object object) {
											
										}
										
										@Override
										public void onError(int statusCode, String content) {
											
										}
									});
									task.doPost(mContext);
								}
						
						
						
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onFinish() {
							
						}
						
						@Override
						public void onDataError(int errorCode, Object object) {
							
						}
						
						@Override
						public void onError(int statusCode, String content) {
							
						}
					});
					task.doPost(mContext);
				}
			
				//点击结束订单
				else if(mType==2){

					// Finishing sends only the order id; on success it toasts, broadcasts and
					// closes the hosting Activity, while errors are ignored.
					FinishOrderTask task=new FinishOrderTask(mInfo.getOrder_id());
					task.setParserType(FinishOrderTask.TYPE_NONE_RETURN);
					task.setCallBack(new IHttpResponseHandler<String>() {

						@Override
						public void onSuccess(int statusCode,Header[] headers,String response) {
							
							ToastUtil.showMessage(mContext, "结束成功");
							BroadCastUtil.sendBroadCast(mContext, "action_finish_order_success");
							((Activity)getContext()).finish();
								
						}
						
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onFinish() {
							
						}
						
						@Override
						public void onDataError(int errorCode, Object object) {
							
						}
						
						@Override
						public void onError(int statusCode, String content) {
							
						}
					});
					task.doPost(mContext);
				
				}
			}
		});
		

	}
	
	/**
	 * Builds a date-time wheel starting at the current year, month, day, hour and minute, shows it
	 * in a dialog pinned full-width to the bottom without dimming, and on confirm repeats the type
	 * 1 or type 2 request with the chosen time.
	 */
	@SuppressWarnings("deprecation")
	private void showTimePickerDialog() {
		View timepickerview = LayoutInflater.from(getContext()).inflate(
				R.layout.wheel_timepicker, null, false);
		
		// ScreenInfo needs an Activity context; its height is handed to the wheel before
		// initDateTimePicker runs.
		ScreenInfo screenInfo = new ScreenInfo((Activity) getContext());
		mWheelMain = new SelectOrderTimeWheelMain(timepickerview, true);
		mWheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed on unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int min=calendar.get(Calendar.MINUTE);
		
		mWheelMain.initDateTimePicker(year, month, day,hour,min);
		final Dialog dialog = new Dialog(getContext(), R.style.DatetimePickerDialog);
		
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(timepickerview);
		dialog.show();
		timepickerview.findViewById(R.id.btn_cancel).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						dialog.cancel();
					}
				});
		timepickerview.findViewById(R.id.btn_ensure).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						
						// The dialog closes before any request starts; for type 0 or 3 nothing
						// else happens beyond the log line.
						dialog.cancel();
						LoggerUtil.i("tr", "select time:"+mWheelMain.getTime());
						
						// 按所选时间确认可用
						if(mType==1){
							
							// Same end-time guard as the button path: a past end time stops here
							// with a toast.
							String endOrderTime=mInfo.getEnd_order_time();
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								Date date = sdf.parse(endOrderTime);
								long time=date.getTime();
								long timeNow=System.currentTimeMillis();
								if(time<timeNow){
									ToastUtil.showMessage(mContext, "该订单已经过了结束时间");
									return;
								}
							
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							
							
							// The picked time from mWheelMain.getTime() goes with the order id;
							// the follow-up room status update and Activity finish match the
							// button path.
							UpdateOrderTimeToNowTask task=new UpdateOrderTimeToNowTask(mInfo.getOrder_id(),mWheelMain.getTime());
							task.setParserType(UpdateOrderTimeToNowTask.TYPE_NONE_RETURN);
							task.setCallBack(new IHttpResponseHandler<String>() {

								@Override
								public void onSuccess(int statusCode, Header[] headers, String result) {
									
									UpDateRoomStatusTask task=new UpDateRoomStatusTask(mInfo.getRoom_id()+"", "1");
									task.setParserType(UpDateRoomStatusTask.TYPE_NONE_RETURN);
											task.setCallBack(new IHttpResponseHandler<String>() {

												@Override
												public void onSuccess(int statusCode,Header[] headers,String response) {

													BroadCastUtil.sendBroadCast(mContext, "action_add_now_order_success");

													ToastUtil.showMessage(mContext, "操作成功");
													((Activity)getContext()).finish();
												}
												
												@Override
												public void onStart() {
													
												}
												
												@Override
												public void onFinish() {
													
												}
												
												@Override
												public void onDataError(int errorCode, Object object) {
													
												}
												
												@Override
												public void onError(int statusCode, String content) {
													
												}
											});
											task.doPost(mContext);
										}
								
								
								
								@Override
								public void onStart() {
									
								}
								
								@Override
								public void onFinish() {
									
								}
								
								@Override
								public void onDataError(int errorCode, Object object) {
									
								}
								
								@Override
								public void onError(int statusCode, String content) {
									
								}
							});
							task.doPost(mContext);
							
							

						}
						//点击结束订单
						else if(mType==2)
						{
							// Finishing with the picked time follows the button path, passing
							// mWheelMain.getTime() as the second argument.
							FinishOrderTask task=new FinishOrderTask(mInfo.getOrder_id(),mWheelMain.getTime());
							task.setParserType(FinishOrderTask.TYPE_NONE_RETURN);
							task.setCallBack(new IHttpResponseHandler<String>() {

								@Override
								public void onSuccess(int statusCode,Header[] headers,String response) {
									
									ToastUtil.showMessage(mContext, "结束成功");
									BroadCastUtil.sendBroadCast(mContext, "action_finish_order_success");
									
									((Activity)getContext()).finish();
										
								}
								
								@Override
								public void onStart() {
									
								}
								
								@Override
								public void onFinish() {
									
								}
								
								@Override
								public void onDataError(int errorCode, Object object) {
									
								}
								
								@Override
								public void onError(int statusCode, String content) {
									
								}
							});
							task.doPost(mContext);
						}
						
						}
						
						
				});
	}

	
	
	/**
	 * Set by showTimePickerDialog and read by its confirm listener; it is null until that dialog
	 * has been built once.
	 */
	private SelectOrderTimeWheelMain mWheelMain;
}
