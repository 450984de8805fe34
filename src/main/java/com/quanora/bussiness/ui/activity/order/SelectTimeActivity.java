/*
 * Lets a user pick one of the next eight days and a run of half-hour cells in a time grid for a
 * room, then opens OrderDetailActivity with the start time, end time and duration text. Clicking a
 * day tab stores that day's Calendar and date string and posts a query. The result refills the
 * grid's booked and in-use cells and is kept for the order dialogs. The first tab is clicked
 * programmatically at the end of initViews, so the date fields are set as soon as the views are
 * built. Buttons open cancel, begin-use and end-use dialogs, and local broadcasts from elsewhere
 * re-query the grid, dismiss those dialogs and post a room status code.
 */
package com.quanora.bussiness.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.http.task.QueryRoomOrderTimeTask;
import com.quanora.bussiness.http.task.QueryUsingOrderTask;
import com.quanora.bussiness.http.task.UpDateRoomStatusTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.DensityUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.utils.ToastUtil;
import com.quanora.bussiness.views.adapter.TimeAdapter;
import com.quanora.bussiness.views.common.AddOrderActionBar;
import com.quanora.bussiness.views.common.CommonAlertDialog;
import com.quanora.bussiness.views.common.SelelctOrderAlertDialog;
import com.quanora.bussiness.views.widget.MyGridView;
import com.quanora.bussiness.views.widget.TimeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 选择下单时间的界面
 */
public class SelectTimeActivity extends BaseActivity {

    private static final String TAG = "SelectTimeActivity";

    /**
     * Intent extra key for the Serializable RoomInfo; the submit handler writes the same key as a
     * literal when it forwards the room.
     */
    public static final String FLAG_ROOM_INFO = "room_info";

    /**
     * Room read from the launching Intent; its id goes into every request and its name titles the
     * action bar, so it must be non-null before initActionBar runs.
     */
    private RoomInfo mRoomInfo;

    private LinearLayout mDaysLayout;
    private LinearLayout mWeekLayout;

    private TextView mTxtSelected;

    private MyGridView mGridViewTimes;

    private TimeAdapter mAdapter;
    private TextView mTxtSelectedDate;

    private BroadcastReceiver mBroadcastReceiver;
    private SelelctOrderAlertDialog mCancleOrderDialog;

    /**
     * Room status code last chosen: 1 after begin-use, 2 after cancel or end-use.
     * httpSetRoomStatus posts it only from the add-now-order broadcast (1) and the no-order
     * confirm button (2); the other paths just record it.
     */
    private int mStatus;

    /**
     * Order times from the latest successful date query; null until one succeeds, and passed to
     * the cancel and begin-use dialogs.
     */
    private List<RoomOrderInfo> mRoomOrderList;
    /**
     * Holds whichever begin-use or end-use dialog was created last, so the add-now-order broadcast
     * dismisses either kind.
     */
    private SelelctOrderAlertDialog mOpenDialog;
    /**
     * The Calendar tagged on the selected day tab itself, not a copy; it carries the current time
     * of day plus the tab's day offset.
     */
    private Calendar mSelectedDataCalendar;
    /**
     * Selected day as yyyy-MM-dd, sent to the time query and handed to the adapter together with
     * its result.
     */
    private String mSelectedDateStr;
    /**
     * Duration label such as 1小时30分, built from the grid selection and forwarded to the order
     * screen as time_len.
     */
    private String mSelectedTimeLen;
    
    private CommonAlertDialog mNoOrderDialog;

    /**
     * The local receiver is registered here and unregistered in onDestroy, so broadcasts reach
     * this activity for its whole lifetime.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        registBroadcastReciver();
    }

    /**
     * Builds one receiver for four local actions. Every delivery first re-queries the current
     * day's times and then handles its own action, so a finish-order broadcast queries twice. The
     * add-now-order branch acts only once a begin-use or end-use dialog has been created.
     */
    private void registBroadcastReciver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context arg0, Intent intent ) {
                //提交订单 更新时间的显示
                httpRequestRoomOrderDate();

                //取消订单
                if ( "action_cancle_order".equals( intent.getAction() ) ) {

                    // Only the cancel dialog is dismissed; it stays null until the cancel button
                    // has found orders to show.
                    if(mCancleOrderDialog != null) {
                        mCancleOrderDialog.dismiss();
                    }
                }
                
                //添加当前订单成功
                if("action_add_now_order_success".equals(intent.getAction())) {
                    
                    if(mOpenDialog != null) {
                        mOpenDialog.dismiss();
                        
                        // Begin-use was confirmed elsewhere, so status 1 is posted for this room.
                        mStatus = 1;
                        httpSetRoomStatus(mStatus);
                    }
                }
                
                //结束订单
                if("action_finish_order_success".equals(intent.getAction())) {
                    
                    httpRequestRoomOrderDate();
                }
            }
        };
        // The add-order action is listed only here; it needs no branch, because the re-query at
        // the top of onReceive is its whole handling.
        IntentFilter filter = new IntentFilter( "action_add_order_success" );
        filter.addAction( "action_cancle_order" );
        filter.addAction( "action_add_now_order_success" );
        filter.addAction( "action_finish_order_success" );
        LocalBroadcastManager.getInstance( this ).registerReceiver( mBroadcastReceiver, filter );
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance( this ).unregisterReceiver( mBroadcastReceiver );
        super.onDestroy();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void initExtras() {
        // The launching Intent must carry a RoomInfo under FLAG_ROOM_INFO; without it mRoomInfo
        // stays null and the title lookup in initActionBar fails.
        mRoomInfo = (RoomInfo) getIntent().getSerializableExtra( FLAG_ROOM_INFO );
    }

    @Override
    protected void initActionBar() {
        AddOrderActionBar mActionBar = new AddOrderActionBar( this );
        mActionBar.setActionBarTitle( mRoomInfo.getRoom_name() );

        mActionBar.setLeftImgBtn( R.drawable.ic_common_back, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        //提交订单
        mActionBar.setRightTxtView( R.string.add_order, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                // In the adapter a selection index of 0 means not set, so submit is refused until
                // both a start and an end have been chosen.
                if ( mAdapter.getStartSelectedSelection() == 0 || mAdapter.getEndSelectedSelection() == 0 ) {
                    ToastUtil.showMessage( SelectTimeActivity.this, "请选择时间" );

                }
                else {

                    // Grid items are HH:mm strings; the hour and minute are taken by splitting on
                    // the colon.
                    String startTime = (String)mAdapter.getItem(mAdapter.getStartSelectedSelection());
                    String endTime = (String)mAdapter.getItem(mAdapter.getEndSelectedSelection());
                    
                    // A copy, so the chosen day tab's Calendar keeps its date.
                    Calendar calendar = (Calendar) mSelectedDataCalendar.clone();
                    String[] strStart = startTime.split(":");
                    calendar.set( Calendar.HOUR_OF_DAY, Integer.parseInt(strStart[0]));
                    calendar.set( Calendar.MINUTE, Integer.parseInt(strStart[1]));
                    SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.getDefault() );
                    String strStartTime = format.format( calendar.getTime() );
                    // The pattern stops at minutes, so seconds are appended as text; the start
                    // always ends in :01.
                    strStartTime += ":01";
                    
                    // The same cloned Calendar is reused and moved from the end cell's start time
                    // to the end of that half hour.
                    String[] strEnd = endTime.split(":");
                    calendar.set( Calendar.HOUR_OF_DAY, Integer.parseInt(strEnd[0]));
                    calendar.set( Calendar.MINUTE, Integer.parseInt(strEnd[1]));
                    
                    //最后一个 结束时间为次日零点
                    if(mAdapter.getEndSelectedSelection() == mAdapter.getCount() - 1) {
                        // Choosing the last cell ends the booking at midnight; add carries into
                        // the next day, whereas roll would wrap within the same day.
                        calendar.add( Calendar.DATE, 1 );

                        calendar.set( Calendar.HOUR_OF_DAY, 0 );
                        calendar.set( Calendar.MINUTE, 0 );
                        
                    }else {
                        //半小时 
                        if(mAdapter.getEndSelectedSelection()%2 == 0) {
                            // Even index: roll adds 30 minutes without touching the hour, so a
                            // cell reading 10:00 becomes 10:30.
                            calendar.roll( Calendar.MINUTE, 30 );
                        }else {
                            // Odd index: a cell reading 10:30 has its hour rolled to 11 and then
                            // its minute rolled from 30 to 00, since a minute roll wraps without
                            // carrying; the result is 11:00.
                            calendar.roll( Calendar.HOUR_OF_DAY, 1);
                            calendar.roll( Calendar.MINUTE, 30 );
                        }
                        
                    }
                    String strEndTime = format.format( calendar.getTime() );
                    // End seconds are :00, so cells covering 10:00 to 11:00 are sent as a start
                    // ending 10:00:01 and an end ending 11:00:00.
                    strEndTime += ":00";
                    
                    LoggerUtil.i( TAG, "strStartTime:" + strStartTime );
                    
                    // OrderDetailActivity receives the room, the two yyyy-MM-dd HH:mm:ss strings
                    // and the duration label.
                    Intent intent = new Intent( SelectTimeActivity.this, OrderDetailActivity.class );
                    intent.putExtra( "room_info", mRoomInfo );
                    intent.putExtra( "start_time", strStartTime );
                    intent.putExtra( "end_time", strEndTime );
                    intent.putExtra( "time_len", mSelectedTimeLen );
                    startActivity( intent );

                }
            }
        } );

        mSupportActionBar.setCustomView( mActionBar );
    }

    @Override
    protected void initViews( Bundle savedInstanceState ) {
        setContentView( R.layout.activity_select_time );

        mDaysLayout = (LinearLayout) findViewById( R.id.ll_days );
        mWeekLayout = (LinearLayout) findViewById( R.id.ll_weeks );
        mTxtSelectedDate = (TextView) findViewById( R.id.tv_selected_date );
        mGridViewTimes = (MyGridView) findViewById( R.id.gv_times );
        mAdapter = new TimeAdapter( this );
        mGridViewTimes.setAdapter( mAdapter );
        
        mTxtSelected = (TextView) findViewById( R.id.tv_selected_time );
        
        // Clicks work as a two-step state on the adapter: the first click sets the start, later
        // clicks set or move the end, and clicking the start cell again clears both.
        mGridViewTimes.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long arg3 ) {
                
                //点击同一个时间不动  则表示取消选择时间段
                if(mAdapter.getStartSelectedSelection() == position) {
                    // With no start set, clicking cell 0 also lands here, because 0 is the unset
                    // value.
                    mAdapter.cleanStartAndEnd();
                    mTxtSelected.setText( "" );
                }else {
                    
                    //只有选择了 开始时间 才能选择结束时间  
                    if(mAdapter.getStartSelectedSelection() == 0) {
                        // getChildAt takes a child index, so it returns the cell for this position
                        // only while the grid's first child is item 0.
                        TimeView timeView = (TimeView)parent.getChildAt( position );
                        if(timeView.useAble()) {//时段空闲
                            mAdapter.setStartSelectedSelection( position ); 
                        }else { 
                            ToastUtil.showMessage( SelectTimeActivity.this, "您选择的区间内有正在使用的时段" );
                        }
                        // Returning here leaves the summary text unchanged until an end is chosen.
                        return;
                        
                    }else {
                        
                        //如果选择的区间 为正在使用或者是已下单时间 则给用户提示
                        for( int i = Math.min( mAdapter.getStartSelectedSelection(), position ); i <= Math.max( mAdapter.getStartSelectedSelection(), position ); i++  ) {
                            // Every cell from the start to the clicked one, inclusive and in
                            // either direction, must be usable; one busy cell rejects the click
                            // and keeps the previous end.
                            TimeView child = (TimeView)parent.getChildAt( i );
                            if(!child.useAble()) {
                                ToastUtil.showMessage( SelectTimeActivity.this, "您选择的区间内有正在使用的时段" );
                                return;
                            }
                        } 
                            
                        // A later valid click replaces the end, so the range can grow or shrink
                        // without choosing the start again.
                        mAdapter.setEndSelectedSelection( position );
                        
                    }
                    
                    if( mAdapter.getStartSelectedSelection() != 0 && mAdapter.getEndSelectedSelection() != 0 ) {
                        
                        // The summary runs from the start cell's time to the time of the cell
                        // after the end cell, or to 00:00 when the end is the last cell.
                        String start = (String)mAdapter.getItem( mAdapter.getStartSelectedSelection() );
                        String end = "00:00";
                        if(mAdapter.getEndSelectedSelection() != mAdapter.getCount()-1) {
                            end = (String)mAdapter.getItem(mAdapter.getEndSelectedSelection()+1);
                        }
                        
                        //最小时间单位为30分钟
                        mSelectedTimeLen = "";
                        // diff counts half-hour cells inclusively: start 4 and end 7 give 4 cells,
                        // shown as 2小时; start 4 and end 6 give 3 cells, shown as 1小时30分.
                        int diff = mAdapter.getEndSelectedSelection() + 1 - mAdapter.getStartSelectedSelection();
                        mSelectedTimeLen = diff / 2 + "小时";
                        if(diff % 2 != 0) {
                            // A single cell would read 0小时30分, so the label is replaced by 30分
                            // alone.
                            if(diff != 1) {
                                mSelectedTimeLen += "30分";
                            }else {
                                mSelectedTimeLen = "30分";
                            }
                            
                        }
                        mTxtSelected.setText( start + "-" + end + "(" + mSelectedTimeLen + ")" );
                    }

                    
                }
            }
        } );
        // The day tabs are built last, because their programmatic click uses mAdapter and
        // mTxtSelectedDate, which must already be set.
        initDate();
    }
    
    
    /**
     * 先给出日期以及对应的周
     * @return void
     */
    private void initDate() {

        // One timestamp is shared by all eight tabs; tab i is that moment plus i days, so each
        // keeps the same time of day.
        long nowTime = System.currentTimeMillis();

        for ( int i = 0; i < 8; i++ ) {
            Calendar calendar = Calendar.getInstance();// 获取日历.
            calendar.setTimeInMillis( nowTime );
            calendar.add( Calendar.DATE, i );
            int day = calendar.get( Calendar.DATE );

            TextView txtDay = new TextView( this );
            // Day number in a 25dp square, centred inside an equal-weight cell so the eight days
            // spread evenly, matching the week labels that use the same weight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( DensityUtil.dip2px( this, 25 ),
                                                                              DensityUtil.dip2px( this, 25 ) );

            txtDay.setText( day + "" );
            txtDay.setTextColor( getResources().getColor( R.color.common_color_666666 ) );
            txtDay.setTextSize( 16 );
            txtDay.setGravity( Gravity.CENTER );
            txtDay.setLayoutParams( params );
            txtDay.setTag( calendar );
            
            LinearLayout ll = new LinearLayout( this );
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams( 0,
                                                                              LinearLayout.LayoutParams.WRAP_CONTENT );
            params1.weight = 1;
            ll.setLayoutParams(params1);
            ll.setGravity( Gravity.CENTER );
            ll.addView( txtDay );
            // The label and its wrapper both carry the Calendar; the click handler reads it from
            // the wrapper.
            ll.setTag( calendar );
            ll.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Resets all eight tabs before highlighting the clicked one; this count must
                    // match the loop that creates them, or getChildAt returns null and the casts
                    // fail.
                    for ( int i = 0; i < 8; i++ ) {
                        LinearLayout l = (LinearLayout) mDaysLayout.getChildAt( i );
                        TextView txtView = (TextView) l.getChildAt( 0 );
                        txtView.setBackgroundResource( 0 );
                        txtView.setTextColor(getResources().getColor( R.color.common_color_666666 ));
                    }

                    TextView tv = (TextView) ((LinearLayout)v).getChildAt( 0 );
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource( R.drawable.btn_shape_day );

                    //设置该日的时段状态
                    Calendar c = (Calendar) v.getTag();
                    
                    
                    LoggerUtil.i( TAG, "mAdapter :" + mAdapter + "c:" + c);
                    
                    // The adapter is given only the day of the month, not the full date.
                    mAdapter.setDayTime( c.get(Calendar.DATE) );
                    // Submit takes its date from a copy of this object and sets the hour and minute on the copy.
                    mSelectedDataCalendar = c;
                    
                    //设置选择的时段
                    SimpleDateFormat format = new SimpleDateFormat( "yyyy/MM/dd", Locale.getDefault() );
                    // Display text uses slashes plus the weekday name, for example yyyy/MM/dd 星期三
                    // for a Wednesday, while the request uses the dashed form.
                    String str = format.format( c.getTime() );
                    SimpleDateFormat format1 = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() );
                    mSelectedDateStr = format1.format( c.getTime() );
                    str += " " + getWeekDay( c );
                    mTxtSelectedDate.setText( str );
                    
                    //根据日期 请求最新的时段数据
                    httpRequestRoomOrderDate();
                }
            } );
            mDaysLayout.addView( ll );
            
            TextView txtWeek = new TextView( this );// 星期
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams( 0,
                                                                              LinearLayout.LayoutParams.WRAP_CONTENT );
            params2.weight = 1;
            
            String week = getWeekDay( calendar );
            // getWeekDay always returns a three-character 星期X string, so characters 2 to 3 leave
            // only the day character; 星期三 gives 三.
            week = week.substring( 2, 3 );
            txtWeek.setText( week );
            txtWeek.setTextColor(getResources().getColor( R.color.common_color_666666 ));
            txtWeek.setTextSize( 16 );
            txtWeek.setGravity( Gravity.CENTER );
            txtWeek.setLayoutParams( params2 );

            mWeekLayout.addView( txtWeek );
        }

        //模拟第一个日期默认选中
        mDaysLayout.getChildAt( 0 ).performClick();
    }

   /**
     * 查询房间订单时间 注意 这里查询的是时间
     * @return void
     */
    private void httpRequestRoomOrderDate() {

        // Posts the room id and the selected date. On success the list is kept and the grid is
        // refilled; errors are ignored and leave both as they were. mSelectedDateStr is read again
        // when the response arrives.
        QueryRoomOrderTimeTask task = new QueryRoomOrderTimeTask( mRoomInfo.getRoom_id(), mSelectedDateStr );
        task.setParserType( QueryRoomOrderTimeTask.TYPE_OBJ_LIST, RoomOrderInfo.class );
        task.setCallBack( new IHttpResponseHandler<List<RoomOrderInfo>>() {
            @Override
            public void onSuccess( int status, Header[] heades, List<RoomOrderInfo> result ) {
                // Kept as the source list for the cancel and begin-use dialogs.
                mRoomOrderList = result;
                mAdapter.cleanAll();
                mAdapter.setOrderData( result , mSelectedDateStr);
            }

            @Override
            public void onStart() {
                // A progress dialog covers the request from start to finish.
                showProgreessDialog( "请稍后。。。" );
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onError( int statusCode, String content ) {

            }

            @Override
            public void onDataError( int status, Object object ) {

            }
        } );
        task.doPost( this );
    }

    /**
     * Maps DAY_OF_WEEK to its Chinese name; null and any unmatched value fall back to Monday, so
     * the result is never empty.
     */
    private String getWeekDay( Calendar c ) {

        if ( c == null )
            return "星期一";

        String str = "";
        if ( Calendar.MONDAY == c.get( Calendar.DAY_OF_WEEK ) ) {
            str = "星期一";
        }
        else if ( Calendar.TUESDAY == c.get( Calendar.DAY_OF_WEEK ) ) {
            str = "星期二";
        }
        else if ( Calendar.WEDNESDAY == c.get( Calendar.DAY_OF_WEEK ) ) {
            str = "星期三";
        }
        else if ( Calendar.THURSDAY == c.get( Calendar.DAY_OF_WEEK ) ) {
            str = "星期四";
        }
        else if ( Calendar.FRIDAY == c.get( Calendar.DAY_OF_WEEK ) ) {
            str = "星期五";
        }
        else if ( Calendar.SATURDAY == c.get( Calendar.DAY_OF_WEEK ) ) {
            str = "星期六";
        }
        else if ( Calendar.SUNDAY == c.get( Calendar.DAY_OF_WEEK ) ) {
            str = "星期日";
        }
        else {
            str = "星期一";
        }

        return str;
    }
    
    /**
     * 
     * 取消预定订单
     * @param v
     * @return void
     */
    public void onBtnOpenOrderClick( View v ) {
        
        // Needs order data from the latest date query; an empty or not-yet-loaded list only shows
        // a toast. One cancel dialog is created lazily and refilled with the current list on each
        // click.
        if(mRoomOrderList == null || mRoomOrderList.size() == 0) {
            ToastUtil.showMessage( SelectTimeActivity.this, "没有可以取消的订单" );
        }else {
            if(mCancleOrderDialog == null) {
                mCancleOrderDialog = new SelelctOrderAlertDialog( SelectTimeActivity.this,0 );
            }   
            
            mCancleOrderDialog.setData( mRoomOrderList, mRoomInfo );
            mCancleOrderDialog.show();
            
            // Recorded only; no status request is posted on this path.
            mStatus = 2;
        }
    }

    /**
     * 
     * 点击开始使用
     * @param v
     * @return void
     */
    public void onBtnBeginUseClick( View v ) {
        // A new begin-use dialog is built on every click and stored in mOpenDialog, so the
        // add-now-order broadcast can dismiss it and post status 1.
        mOpenDialog = new SelelctOrderAlertDialog( SelectTimeActivity.this,1 );
        mOpenDialog.setData( mRoomOrderList, mRoomInfo );
        mOpenDialog.show();

        mStatus = 1;
    }
    /**
     * 
     * 点击结束使用
     * @param v
     * @return void
     */
    public void onBtnEndUseClick( View v ) {

        getUsingOrder();
    }

    
    /**
     * 
     * 获取服务器最新的 正在使用中的订单
     * @return void
     */
    private void getUsingOrder() {
        // Asks the server for this room's in-use orders. A null or empty list opens the no-order
        // prompt; otherwise an end-use dialog replaces mOpenDialog. No progress dialog is shown
        // and failures are ignored.
        QueryUsingOrderTask task = new QueryUsingOrderTask( mRoomInfo.getRoom_id() );
        task.setParserType( QueryUsingOrderTask.TYPE_OBJ_LIST, RoomOrderInfo.class );
        task.setCallBack( new IHttpResponseHandler<List<RoomOrderInfo>>() {
            @Override
            public void onSuccess( int status, Header[] heades, List<RoomOrderInfo> result ) {

                if ( result == null || result.size() == 0 ) {
                    
                   showNoOrderDialog();
                }
                else {
                    mOpenDialog = new SelelctOrderAlertDialog( mActivity,2 );
                    mOpenDialog.setData( result, mRoomInfo );
                    mOpenDialog.show();

                    // Recorded only; status 2 is posted from the no-order prompt, not from this
                    // path.
                    mStatus = 2;
                }
            }
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
            @Override
            public void onError( int statusCode, String content ) {

            }

            @Override
            public void onDataError( int status, Object object ) {

            }
        } );
        task.doPost( mActivity );

    }

    /**
     * 设置房间状态
     * @param status
     * @return void
     */
    public void httpSetRoomStatus(int status ) {

        // Sends the room id and status code as strings and reports the outcome by toast: a fixed
        // success message, the error content, or the data-error object's text.
        UpDateRoomStatusTask task = new UpDateRoomStatusTask( mRoomInfo.getRoom_id() + "",
                                                              status + "" );
        task.setParserType( String.class );
        task.setCallBack( new IHttpResponseHandler<String>() {
            // Inside onSuccess, status is the response status and hides the method parameter of
            // the same name.
            @Override
            public void onSuccess( int status, Header[] heades, String result ) {
                ToastUtil.showMessage( SelectTimeActivity.this, "操作成功" );
            }

            @Override
            public void onStart() {
                showProgreessDialog( "处理中..." );

            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onError( int statusCode, String content ) {
                ToastUtil.showMessage( SelectTimeActivity.this, content );

            }

            @Override
            public void onDataError( int status, Object object ) {
                ToastUtil.showMessage( SelectTimeActivity.this, object.toString() );

            }
        } );
        task.doPost( this );
    }
    
    
    /**
     * Builds a new dialog on every call. Cancel only closes it; confirm posts status 2 for the
     * room even though no in-use order was found, then closes it.
     */
    public void showNoOrderDialog() {
        mNoOrderDialog = new CommonAlertDialog( SelectTimeActivity.this );
        mNoOrderDialog.setMessage(R.string.txt_no_order_using);
        mNoOrderDialog.setNegativeButton(R.string.txt_cancle, new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                mNoOrderDialog.dismiss();
            }
        } );
        mNoOrderDialog.setPositiveButton(R.string.txt_sure_ok, new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                mStatus = 2;
                httpSetRoomStatus( mStatus );
                
                mNoOrderDialog.dismiss();
            }
        } );
        mNoOrderDialog.show();
    }
}
