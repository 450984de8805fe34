/*
 * Login screen: it fills in the user name stored after the last successful login, posts the typed
 * credentials through LoginTask, and on success stores the first returned user in App and
 * broadcasts action_user_login. It then logs into the chat server with the IM account carried by
 * that user. The SDK callback hands the chat result to a Handler with what 1 for success or 0 for
 * failure. Both outcomes, and a missing IM account, lead on to MainTabActivity.
 */
package com.quanora.bussiness.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quanora.bussiness.R;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.UserInfo;
import com.quanora.bussiness.http.task.LoginTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.utils.PrefersUtil;
import com.quanora.bussiness.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity
{

	private EditText mEditUser  ;
	private EditText mEditPsw  ;

	private Button mBtnLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean isHideActionbar()
	{
		return true;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_login);

		// Read from the "userName" key, which is written only after a successful login, not from
		// the "user_name" key saved on each attempt.
		String defUser =PrefersUtil.getInstance().getStrValue("userName");
		mEditUser = (EditText) findViewById(R.id.et_user);
		mEditPsw = (EditText) findViewById(R.id.et_psw);
		if (!TextUtils.isEmpty(defUser))
		{
			mEditUser.setText(defUser);
			// The password field always starts empty, even though the typed password is saved
			// under "password".
			mEditPsw.setText("");
		}

		mBtnLogin = (Button) findViewById(R.id.bt_login);
		mBtnLogin.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				String userName = mEditUser.getText().toString();
				String psw = mEditPsw.getText().toString();
				// TextUtils.isEmpty checks only for null or zero length, so input made of spaces
				// passes this check.
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw))
				{
					LoginTask task = new LoginTask(userName, psw);
					// Saved before the request is sent, so these values remain even when the login
					// fails.
					PrefersUtil.getInstance().setValue("user_name",userName);
					PrefersUtil.getInstance().setValue("password",psw);
					task.setParserType( UserInfo.class);
					task.setCallBack(new IHttpResponseHandler<List<UserInfo>>()
					{
						@Override
						public void onSuccess(int status, Header[] heades, List<UserInfo> result)
						{
							// Only the first user in the result is used, and the list is taken to
							// have at least one entry.
							App.getInstance().setUserInfo(result.get(0));
							BroadCastUtil.sendBroadCast(LoginActivity.this,
									"action_user_login");
							PrefersUtil.getInstance().setValue("userName",result.get(0).getUser_name());
							loginEMChar(result.get(0).getIm_user_name(),
									result.get(0).getIm_user_pwd());
						}

						@Override
						public void onStart()
						{
							// Shown in onStart and dismissed in onFinish, so the dialog covers the
							// whole request.
							showProgreessDialog("登录中...");
						}

						@Override
						public void onFinish()
						{
							dismissProgressDialog();
						}

						@Override
						public void onError(int statusCode, String content)
						{
							ToastUtil.showMessage(LoginActivity.this, content);
						}

						@Override
						public void onDataError(int status, Object object)
						{
							ToastUtil.showMessage(LoginActivity.this, object.toString());
						}
					});
					task.doPost(LoginActivity.this);
				}
				else
				{
					ToastUtil.showMessage(LoginActivity.this, "请输入用户名或密码");
				}

			}
		});

	}
	/**
	 * Built with no Looper argument, so it runs on the thread that creates the activity, which
	 * lets the chat SDK callbacks reach the UI through it.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				// On failure the SDK error text is shown, and the user still goes on to the main
				// tabs without chat.
				showToastMsg("登录环信失败 = "+msg.obj.toString());
				ActivityUtil.next(mActivity, MainTabActivity.class, true);
				break;
			case 1:
				ActivityUtil.next(mActivity, MainTabActivity.class, true);
				break;
			}
		};
	};

	private void loginEMChar(String userName, String password)
	{
		LoggerUtil.i("test", "loginEMChar  userName:" + userName);
		// 调用sdk登陆方法登陆聊天服务器
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))
		{
			// Without IM credentials the chat login is skipped and the user goes straight to the
			// main tabs.
			showToastMsg("没有可用的环信帐号");
			ActivityUtil.next(mActivity, MainTabActivity.class, true);
		}
		else
		{
			EMChatManager.getInstance().login(userName, password, new EMCallBack()
			{

				@Override
				public void onSuccess()
				{
					Log.i("test", "onSuccess");
					// The SDK callback does no UI work itself; it posts to the handler, and case 1
					// there opens the main tabs.
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onProgress(int progress, String status)
				{
					Log.i("test", "onProgress  progress:" + progress);
				}

				@Override
				public void onError(int code, String message)
				{
					Log.i("test", "onError message:" + message);
					// The error text travels in obj and is read back by case 0 of the handler.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = message;
					handler.sendMessage(msg);
				}
			});
		}
	}

	@Override
	protected void initExtras()
	{
	}

	@Override
	protected void initActionBar()
	{
	}

}
