/*
 * Drives QQ login and QQ or Qzone sharing through one lazily created shared instance. Each public
 * call stores the Activity, builds a fresh Tencent client and BaseUiListener, and hands the
 * listener to the SDK; the getters expose that latest pair. The listener tells the two flows apart
 * by the response. An openid means login, so it sets the token, fetches the user profile and
 * reports it through NotifyMessageManager; no openid counts as a finished share. Each listener
 * outcome ends in myFinish, which toasts and dismisses the dialog that only login shows.
 */
package cn.welronia.glass.share.qqapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.helper.ShareSuccess;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLogin {
	/**
	 * One instance shared by all callers, created on the first getInstance call; each login or
	 * share overwrites its fields.
	 */
	private static QqLogin qqLogin = null;
	private BaseUiListener baseUiListener;			// 回调
	private Tencent tencent;						// 腾讯对象
	/**
	 * Filled from the login response; openid also decides in onComplete whether a response is a
	 * login or a share.
	 */
	private String openid, access_token, expires_in;// openid，access_token返回
	private ProgressDialog dialog;					// lodingDialog提示框
	/**
	 * Activity of the most recent call, used for strings, the dialog and UserInfo, so a later call
	 * replaces it for callbacks still pending.
	 */
	private Activity mContext;

	public Tencent getTencent() {
		return tencent;
	}

	public BaseUiListener getBaseUiListener() {
		return baseUiListener;
	}
	
	public static QqLogin getInstance() {
		if (qqLogin == null)
			qqLogin = new QqLogin();
		return qqLogin;
	}

	/**
	 * 执行授权操作
	 * @param context
	 */
	public void login(Activity context) {
		// Must be stored before showDialog, which builds the dialog from mContext.
		mContext = context;
		showDialog();

		tencent = Tencent.createInstance(QqConstants.APP_ID, context);
		if (tencent == null) {
			myFinish(mContext.getString(R.string.authorization_failed));
		} else {
			baseUiListener = new BaseUiListener(tencent);
			tencent.login(context, QqConstants.SCOPE, baseUiListener);//登录并获取用户信息
		}
	}

	/**
	 * 分享好友
	 * @param context
	 * @param bundle
	 */
	public void shareQQ(Activity context, Bundle bundle) {
		// Share calls don't show the loading dialog, so myFinish dismisses whatever dialog the
		// field still holds, if any, and swallows an exception there.
		mContext = context;
		
		tencent = Tencent.createInstance(QqConstants.APP_ID, context);
		if (tencent == null) {
			myFinish(context.getString(R.string.share_fail));
		} else {
			baseUiListener = new BaseUiListener(tencent);
			//执行QQ分享接口
			tencent.shareToQQ(context, bundle, baseUiListener);
		}
	}

	/**
	 * 分享空间
	 * @param context
	 * @param bundle
	 */
	public void shareQZone(Activity context, Bundle bundle) {
		mContext = context;
		
		tencent = Tencent.createInstance(QqConstants.APP_ID, context);
		if (tencent == null) {
			myFinish(context.getString(R.string.share_fail));
		} else {
			baseUiListener = new BaseUiListener(tencent);
			//执行QZone分享接口
			tencent.shareToQzone(context, bundle, baseUiListener);
		}
	}

	/**
	 * 授权回调监听
	 */
	public class BaseUiListener implements IUiListener {
		Tencent tencent = null;

		public BaseUiListener(Tencent tencent) {
			this.tencent = tencent;
		}

		@Override
		public void onComplete(Object response) {
			// Login and share responses both arrive here; a missing openid makes optString return
			// an empty string, which routes to the share branch.
			JSONObject obj = (JSONObject) response;

			openid = obj.optString("openid");
			if (openid.length() > 0) {
				
				access_token = obj.optString("access_token");
				expires_in = obj.optString("expires_in");
				// The id and token go onto the client first so getQQToken carries them into the
				// profile request below.
				tencent.setOpenId(openid);
				tencent.setAccessToken(access_token, expires_in);
				
				UserInfo mInfo = new UserInfo(mContext, tencent.getQQToken());
				mInfo.getUserInfo(new IUiListener() {
					@Override
					public void onComplete(Object response) {
						try {
							QqUser qqUser = GsonUtil.parseJsonToBean(
									response.toString(), QqUser.class);
							
							// A null nickname throws, and the catch gives the same toast as an
							// empty one.
							if(qqUser.nickname.length() > 0){
								myFinish(mContext.getString(R.string.authorization_success));
								// Runs after the success toast. expires_in must be numeric: "3600"
								// becomes 3600, while a non-numeric value throws here and the
								// catch then shows get_info_failed as well.
								NotifyMessageManager.getInstance().sendMsgAuthed(1, openid, response.toString(), access_token, Integer.valueOf(expires_in));
							} else {
								myFinish(mContext.getString(R.string.get_info_failed));
							}
						} catch (Exception e) {
							myFinish(mContext.getString(R.string.get_info_failed));
						}
					}
					@Override
					public void onError(UiError e) {
						myFinish(e.errorMessage);
					}
					@Override
					public void onCancel() {
						// An empty string makes myFinish skip the toast and only dismiss the
						// dialog.
						myFinish("");
					}
				});
			} else {
				// No openid: the response counts as a completed share, reported through
				// ShareSuccess before the toast.
				new ShareSuccess().sendCode();
				myFinish(mContext.getString(R.string.share_success));
			}
		}
		@Override
		public void onError(UiError e) {
			myFinish(e.errorMessage);
		}
		@Override
		public void onCancel() {
			myFinish("");
		}
	}

	/**
	 * 显示Loading提示框
	 */
	private void showDialog() {
		// A new dialog each time; a previous reference is replaced without being dismissed.
		dialog = new ProgressDialog(mContext);
		// 设置提示框不可消除
		dialog.setCanceledOnTouchOutside(false);
		// 提示框样式为圆圈形
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(mContext.getString(R.string.authing));
		dialog.show();
	}

	/**
	 * 结束框
	 * @param toastStr Toast文字
	 */
	private void myFinish(String toastStr) {
		try {
			// Empty text skips the toast but dismiss still runs; any exception, such as a null
			// dialog after a share call, is ignored.
			if (toastStr.length() > 0)
				ToastUtil.showToast(toastStr);
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

}
