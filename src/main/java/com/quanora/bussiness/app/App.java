/*
 * Sets up app-wide services when the process starts and keeps a static handle to the Application.
 * onCreate stores the instance first, because the message receiver, the image loader setup and the
 * speech utility all read that static field. Chat setup registers a high-priority receiver that
 * looks up each new chat message and unwraps its text body as JSON. Booking-related msg_type
 * values become notifications and spoken announcements through say. The logged-in UserInfo is kept
 * here in memory and is null until setUserInfo is called.
 */
package com.quanora.bussiness.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quanora.bussiness.http.bean.UserInfo;
import com.quanora.bussiness.utils.FlyVoiceUtils;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.utils.NotificationUtil;

public class App extends Application{
    private static App instance;
    private UserInfo userInfo;
    
    @Override
    public void onCreate() {
        super.onCreate();
        setInstance(this);
        this.initEMChar();
        this.initImageLoader(instance);
        SpeechUtility.createUtility(App.instance, "appid=YOUR_IFLYTEK_APP_ID");
    }
    
    private void initEMChar() {
        EMChat.getInstance().init(this);
          
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // Auto-accepting invitations and the chat library's own notifications are switched off, so
        // the receiver below is what posts notifications.
        options.setAcceptInvitationAlways(false);
        options.setNotificationEnable(false);
        options.setShowNotificationInBackgroud(false);
          
        BroadcastReceiver msgReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context contexr, Intent intent) {
				String msgId = intent.getStringExtra("msgid");
		        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		        LoggerUtil.i("APP", "message:"+message);
		        // Text bodies render as txt:"..." so this prefix test limits handling to text
		        // messages; the replace removes every occurrence of txt:" in the string, not only
		        // the leading one.
		        if (message.getBody().toString().startsWith("txt:")) {
		        	String msg=message.getBody().toString().replace("txt:\"", "");
					LoggerUtil.i("App", "onReceive  msg:"+msg);
					// Only payloads mentioning msg_type are parsed. Types 1, 2 and 3 post a
					// notification and speak its ticker, type 8 only speaks, and any other type is
					// ignored, as is a payload that is not a JSON object with a numeric msg_type.
					if(msg.contains("msg_type")){
						JSONObject obj;
						int msgType;
						try {
							// The last character is cut off before parsing, expected to be the
							// quote closing the body text: txt:"{"msg_type":2,"room_name":"A"}"
							// becomes {"msg_type":2,"room_name":"A"}.
							obj=JSON.parseObject(msg.substring(0, msg.length()-1));
							msgType=obj.getIntValue("msg_type");
						} catch (RuntimeException e) {
							return;
						}
						String roomName=obj.getString("room_name");
						if(msgType==1){
							String title="订单消息";
							String content="客户预订了包间"+roomName;
							String ticker="客户预订了包间"+roomName;
							NotificationUtil.notifyNewMessageGroup(instance, title, content, ticker);
							say(ticker);
						}
						if(msgType==2){
							String title="提醒消息";
							String content=roomName+"预订时间快到了，请提醒用户";
							String ticker=roomName+"预订时间快到了，请提醒用户";
							NotificationUtil.notifyNewMessageGroup(instance, title, content, ticker);
							say(ticker);
						}
						if(msgType==3){
							String title="提醒消息";
							String content=roomName+"预订时间过了，请处理";
							String ticker=roomName+"预订时间过了，请处理";
							NotificationUtil.notifyNewMessageGroup(instance, title, content, ticker);
							say(ticker);
						}
						if(msgType==8){
							say("您有新的订单消息需要处理");
						}
					}
		        }
			}
		};
		IntentFilter intentFilter = new IntentFilter(
		EMChatManager.getInstance().getNewMessageBroadcastAction());
		// A priority this high puts this receiver ahead of lower-priority receivers for the same
		// action when the broadcast is delivered in order.
		intentFilter.setPriority(99999);
		registerReceiver(msgReceiver, intentFilter);
    }
    
	/**
	 * Each call builds a new FlyVoiceUtils and initialises it before speaking; nothing is reused
	 * between announcements.
	 */
	private void say(String text){
		FlyVoiceUtils mFlyVoiceUtils=new FlyVoiceUtils(instance);
		mFlyVoiceUtils.init();
		mFlyVoiceUtils.startVoice(text);
	}
    
    public static App getInstance() {
        return instance;
    }
    
    public static void setInstance(App instance) {
        App.instance = instance;
    }
    
    private void initImageLoader(Context context) {
        
        // The memory cache gets one eighth of the heap limit, or 2 MB if the limit reads as 0; a
        // 256 MB limit gives a 32 MB cache.
        int memClass = (int) Runtime.getRuntime().maxMemory();
        if (memClass == 0) {
            memClass = 2 * 1024 * 1024;
        }
        else {
            memClass = memClass / 8;
        }
        // Images held in memory are capped at 480x800 with one size per image, the disk cache
        // holds 50 MB in at most 200 MD5-named files, and LIFO loads the most recently queued
        // image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(new LruMemoryCache(memClass))
                .memoryCacheExtraOptions(480, 800).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(200).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        
        ImageLoader.getInstance().init(config);
        
    }
    
    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    
}
