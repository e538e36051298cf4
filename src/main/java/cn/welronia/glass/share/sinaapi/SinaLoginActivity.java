/*
 * Runs Weibo login as a short-lived page. onCreate shows a loading dialog and starts SSO
 * authorization, whose result returns through onActivityResult into AuthListener. A valid token
 * triggers a user lookup by uid, and mListener parses the reply and reports the uid, raw JSON,
 * token and expiry through NotifyMessageManager. mAccessToken is shared by the two callbacks and
 * is set before the lookup starts, so mListener can read it. Each callback branch ends in
 * myFinish, which closes the dialog, toasts and finishes the page.
 */
package cn.welronia.glass.share.sinaapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.util.LogUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaLoginActivity extends Activity {

	private ProgressDialog dialog; // lodingDialog提示框
	private SsoHandler mSsoHandler; // 单点登录处理类
	/**
	 * Set in AuthListener.onComplete and read later by mListener for the token and expiry.
	 */
	private Oauth2AccessToken mAccessToken; // 返回的令牌

	// 用户信息接口回调
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// An empty reply and an unparsable user both end with get_info_failed.
			if (!TextUtils.isEmpty(response)) {
				// 调用 User#parse 将JSON串解析成User对象
				User user = User.parse(response);
				if (user != null) {
					LogUtil.d("---", "获取User信息成功，用户昵称：" + user.screen_name);
					myFinish(Utils.getString(R.string.authorization_success));
					// Toast and finish run first; the report follows on the finishing page,
					// passing 3 as first argument where QqLogin passes 1, with the expiry narrowed
					// to int by the cast.
					NotifyMessageManager.getInstance().sendMsgAuthed(
							3,
							user.idstr, response,
							mAccessToken.getToken(),
							(int) mAccessToken.getExpiresTime());
				} else
					myFinish(Utils.getString(R.string.get_info_failed));
			} else
				myFinish(Utils.getString(R.string.get_info_failed));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// The toast text is whatever ErrorInfo.parse builds from the exception message.
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			myFinish(info.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wxentry);

		toAuth();
	}

	private void toAuth() {
		showDialog();
		
		AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 启动微博客户端进行登录授权认证
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * 微博认证授权回调类。 SSO 授权时，需要在 onActivityResult 中调用 mSsoHandler.authorizeCallBack 后，
	 * 该回调才会被执行。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// On an invalid session the failure text gets the returned code appended when present,
			// on a new line after "Obtained the code: ".
			if (mAccessToken.isSessionValid()) {
				// 获取User信息
				UsersAPI mUsersAPI = new UsersAPI(SinaLoginActivity.this,
						"YOUR_WEIBO_APP_KEY", mAccessToken);
				// The uid string is parsed as a long, so a non-numeric uid throws
				// NumberFormatException here.
				mUsersAPI.show(Long.parseLong(mAccessToken.getUid()), mListener);
			} else {
				String code = values.getString("code");
				String message = getString(R.string.authorization_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				myFinish(message);
			}
		}

		@Override
		public void onCancel() {
			myFinish(Utils.getString(R.string.authorization_cancel));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			myFinish(e.getMessage());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登录的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 显示Loading提示框
	 */
	private void showDialog() {
		dialog = new ProgressDialog(this);
		// 设置提示框不可消除
		dialog.setCanceledOnTouchOutside(false);
		// 提示框样式为圆圈形
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(Utils.getString(R.string.authing));
		dialog.show();
	}

	/**
	 * 结束框
	 * 
	 * @param toastStr
	 *            Toast文字
	 */
	private void myFinish(String toastStr) {
		try {
			// Dismiss, toast and finish run in that order in one try; an exception in one step
			// skips the rest and is ignored.
			dialog.dismiss();
			ToastUtil.showToast(toastStr);
			finish();
		} catch (Exception e) {
		}
	}

}
