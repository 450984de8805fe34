/*
 * Runs the app's startup sequence behind a splash layout, with each step started from the previous
 * step's callback so that the steps never overlap. The two dictionary requests fill DictManager
 * and then hand off to checkVersion, where the update agent's result decides when the splash
 * leaves. mIsFirstStart chooses between WelcomeActivity and a login with the saved phone and
 * password. A successful login stores the user on App and then logs into the chat SDK, whose
 * outcome comes back through handler and ends on MainTabActivity.
 */
package com.quanora.bussiness.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quanora.bussiness.R;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.DictItem;
import com.quanora.bussiness.http.bean.DictRoot;
import com.quanora.bussiness.http.bean.UserInfo;
import com.quanora.bussiness.http.task.LoginTask;
import com.quanora.bussiness.http.task.QueryAllDictsTask;
import com.quanora.bussiness.http.task.QueryhAllDictItemsTask;
import com.quanora.bussiness.manager.DictManager;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.utils.PrefersUtil;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

import org.apache.http.Header;

/**
 * Startup chain: dictionary roots, then dictionary items, then the update check, then welcome
 * pages, saved-credential login or the login screen. If either dictionary request fails, the start
 * goes on to the update check without it.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Filled from the "is_first" preference and read only by toNextActivity; WelcomeActivity sets
     * that preference to false after its last page.
     */
    private boolean mIsFirstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash leaves only once one of the dictionary callbacks below reaches checkVersion.
        httpRequestDataDicts();

    }

    @Override
    protected void initExtras() {
        // Defaults to true, so an install with no stored key goes to the welcome pages first.
        mIsFirstStart = PrefersUtil.getInstance().getBooleanValue("is_first", true);
    }

    @Override
    protected boolean isHideActionbar() {
        return true;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    /**
     * Wi-Fi only. Any button in the update dialog goes on as with no update: welcome pages,
     * saved-credential login or the login screen.
     */
    private void checkVersion() {
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        // The status passed to the dialog listener is not read, so every button leads to the same
        // next step.
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                toNextActivity();
                finish();
            }
        });
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                LoggerUtil.i(TAG, "onUpdateReturned updateInfo.version:" + (updateInfo != null ? updateInfo.version : null));
                // A status other than 0 to 3 starts nothing, and the splash stays on screen. A null
                // response (time out, no network) goes on as with no update.
                if (updateInfo != null) {
                    String version = updateInfo.version; // 版本号
                    boolean isIgonre = UmengUpdateAgent.isIgnore(SplashActivity.this, updateInfo);
                    switch (updateStatus) {
                        // An update only shows the dialog, and the splash stays until a button
                        // there fires the dialog listener registered above.
                        case 0: // has update
                            //更新弹窗
                            UmengUpdateAgent.showUpdateDialog(SplashActivity.this, updateInfo);
                            break;
                        case 1: // has no update
                        case 2: // none wifi
                        case 3: // time out
                            // The next screen is started from this activity before it is finished.
                            toNextActivity();
                            finish();
                            break;
                    }
                } else {
                    toNextActivity();
                    finish();
                }
            }
        });
        // Both listeners are registered before this call, so the check's result and any dialog
        // buttons reach them.
        UmengUpdateAgent.forceUpdate(this);
    }

    private void httpRequestLogin() {
        // Credentials saved under "user_name" and "password"; a missing value comes back as null
        // here.
        String phone = PrefersUtil.getInstance().getStrValue("user_name");
        String psw = PrefersUtil.getInstance().getStrValue("password");
        // Only null is rejected, so empty strings are still sent to the login request.
        if (phone != null && psw != null) {
            LoginTask loginTask = new LoginTask(phone, psw);
            loginTask.setParserType(UserInfo.class);
            loginTask.setCallBack(new IHttpResponseHandler<List<UserInfo>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int status, Header[] heades, List<UserInfo> result) {
                    // The first element of the result list is taken as the logged-in user.
                    App.getInstance().setUserInfo(result.get(0));
                    // Stored under "userName", a different key from the "user_name" read for the
                    // login.
                    PrefersUtil.getInstance().setValue("userName", result.get(0).getUser_name());
                    // The chat account comes from the login response, not from the saved
                    // preferences.
                    loginEMChar(result.get(0).getIm_user_name(), result.get(0).getIm_user_pwd());
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(int statusCode, String content) {
                    // Both failure paths open LoginActivity without finishing the splash.
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }

                @Override
                public void onDataError(int status, Object object) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
            });
            loginTask.doPost(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void httpRequestDataDicts() {
        LoggerUtil.i(TAG, "httpRequestDataDicts");
        QueryAllDictsTask queryAllDictsTask = new QueryAllDictsTask();
        // The list parser type makes the callback receive a List of DictRoot.
        queryAllDictsTask.setParserType(QueryAllDictsTask.TYPE_OBJ_LIST, DictRoot.class);
        queryAllDictsTask.setCallBack(new IHttpResponseHandler<List<DictRoot>>() {
            @Override
            public void onStart() {
                LoggerUtil.i(TAG, "QueryAllDictsTask onStart");
            }

            @Override
            public void onSuccess(int status, Header[] heades, List<DictRoot> dictRootList) {
                LoggerUtil.i(TAG, "QueryAllDictsTask onSuccess status = " + status + " Object = " + dictRootList);
                LoggerUtil.i(TAG, "QueryAllDictsTask onSuccess List<DictRoot> = " + dictRootList);
                // Roots are stored before the item request starts, so they stay in DictManager
                // even if that request fails.
                DictManager.getInstanse().setDictRoot(dictRootList);
                // Items are requested only after the roots succeed; if the roots fail, neither set
                // is stored and the chain jumps to checkVersion.
                QueryhAllDictItemsTask queryhAllDictItemsTask = new QueryhAllDictItemsTask();
                // The handler is raw, so the result arrives as Object and is cast to a DictItem
                // list in onSuccess.
                queryhAllDictItemsTask.setCallBack(new IHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        LoggerUtil.i(TAG, "QueryhAllDictItemsTask onStart");
                    }

                    @Override
                    public void onSuccess(int status, Header[] heades, Object object) {
                        LoggerUtil.i(TAG, "QueryhAllDictItemsTask onSuccess status = " + status + " Object = " + object);
                        // The unchecked cast relies on the DictItem parser type set on this task
                        // before doPost.
                        List<DictItem> dictList = (List<DictItem>) object;
                        LoggerUtil.i(TAG, "dict onSuccess List<DictItem> = " + dictList);
                        DictManager.getInstanse().setDictItem(dictList);
                        checkVersion();
                    }

                    @Override
                    public void onFinish() {
                        LoggerUtil.i(TAG, "QueryhAllDictItemsTask onFinish");
                    }

                    // Success, onError and onDataError each call checkVersion, so the update check
                    // runs whatever the item request returns.
                    @Override
                    public void onError(int statusCode, String content) {
                        LoggerUtil.i(TAG, "QueryhAllDictItemsTask onError statusCode = " + statusCode + " content = " + content);
                        checkVersion();
                    }

                    @Override
                    public void onDataError(int status, Object object) {
                        LoggerUtil.i(TAG, "QueryhAllDictItemsTask onDataError status = " + status + " Object = " + object);
                        checkVersion();
                    }
                });
                queryhAllDictItemsTask.setParserType(DictItem.class);
                queryhAllDictItemsTask.doPost(SplashActivity.this);

            }

            @Override
            public void onFinish() {
                LoggerUtil.i(TAG, "QueryAllDictsTask onFinish");
            }

            @Override
            public void onError(int statusCode, String content) {
                LoggerUtil.i(TAG, "QueryAllDictsTask onError statusCode = " + statusCode + " content = " + content);
                checkVersion();
            }

            @Override
            public void onDataError(int status, Object object) {
                LoggerUtil.i(TAG, "QueryAllDictsTask onDataError status = " + status + " Object = " + object);
                checkVersion();
            }
        });
        queryAllDictsTask.doPost(this);
    }

    /**
     * Does not finish the splash itself; the update callbacks call finish right after it.
     */
    private void toNextActivity() {
        if (mIsFirstStart) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            httpRequestLogin();
        }
    }

    /**
     * Called only after the server login succeeds, and every path through it ends on
     * MainTabActivity.
     */
    private void loginEMChar(String userName, String password) {
        LoggerUtil.i("test", "loginEMChar  userName:" + userName);
        // The chat login is skipped when either value is empty.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            showToastMsg("没有可用的环信帐号");
            ActivityUtil.next(mActivity, MainTabActivity.class, true);
            return;
        }
        // The callbacks do no UI work and only post to handler: what 1 means success, and what 0
        // means failure with the error text in obj.
        EMChatManager.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("test", "onSuccess");
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.i("test", "onProgress  progress:" + progress);
            }

            @Override
            public void onError(int code, String message) {
                Log.i("test", "onError message:" + message);
                Message msg=new Message();
                msg.what=0;
                msg.obj=message;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created with no Looper argument while the activity is being built, so its messages are
     * handled on the main thread.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Both codes open MainTabActivity, and code 0 first shows a toast with the error text,
            // so a failed chat login does not block entry.
            switch (msg.what){
                case 0:
                    showToastMsg("登录环信失败 = "+msg.obj.toString());
                    ActivityUtil.next(mActivity, MainTabActivity.class, true);
                    break;
                case 1:
                    ActivityUtil.next(mActivity, MainTabActivity.class, true);
                    break;
            }
        }
    };

}
