/*
 * Shares the fixed app content to Weibo from a short-lived page. A fresh start checks that the
 * Weibo client is installed and supports the share API. It then sends one multi-message: the short
 * title as text and a webpage card built from ShareContentBody(true). The client's reply returns
 * through handleWeiboResponse into onResponse, by onNewIntent or by the restored-instance path in
 * onCreate. onResponse toasts by result and always finishes. mWeiboShareAPI is the state these
 * paths share and must exist before any reply is handled.
 */
package cn.welronia.glass.share.sinaapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.welronia.glass.R;
import cn.welronia.glass.share.shareutils.ShareContentBody;
import cn.welronia.glass.util.LogUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;
import cn.welronia.glass.util.helper.ShareSuccess;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 
 * 新浪微博分享页
 * 
 */
public class SinaShareActivity extends Activity implements IWeiboHandler.Response {
	
	/**
	 * Created in toShare or, for a restored page, in onCreate; onNewIntent relies on it already
	 * being set.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	/**
	 * Same object as this; onNewIntent passes it as the response handler.
	 */
	private SinaShareActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wxentry);
		activity = this;

		// A restored instance may be returning from the Weibo client, so its response is handled
		// first; handling it finishes the page, and only a page still open starts a share.
		if (savedInstanceState != null) {
			// 处理微博客户端返回的结果前需先创建分享接口实例
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}

		if (!isFinishing())
			toShare();
	}

	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d("---","onNewIntent");
		mWeiboShareAPI.handleWeiboResponse(intent, activity);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Code 0 reports through ShareSuccess and shows the success toast, code 2 shows the error
		// message, and any other code only closes the page.
		switch (baseResp.errCode) {
		case 0:
			new ShareSuccess().sendCode();
			ToastUtil.showToast(Utils.getString(R.string.share_success));
			break;
		case 2:
			ToastUtil.showToast("Share to Weibo Failure！"+ "Error Message: " + baseResp.errMsg);
			break;
		}
		finish();
	}

	private void toShare() {

		// 创建授权认证信息
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// 注册第三方应用到新浪微博客户端
		mWeiboShareAPI.registerApp();
		
		// Installation is checked before API support; either failure toasts and closes the page
		// without sending anything.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			ToastUtil.showToast(Utils.getString(R.string.not_installed_weibo));
			finish();
		} else if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
			// 微博客户端版本过低，不支持分享接口
			ToastUtil.showToast(Utils.getString(R.string.please_update_weibo));
			finish();
		} else {
			// true selects the short title with the description constant; the drawable argument is
			// null.
			shareSinaWeiboMultiMessage(new ShareContentBody(true), null);
		}
	}

	/**
	 * 第三方向微博客户端分享消息
	 * 
	 * @param shareObj 分享内容
	 * @param bd 未使用的图片
	 */
	private void shareSinaWeiboMultiMessage(ShareContentBody shareObj, Drawable bd) {
		WeiboMultiMessage multiMessage = new WeiboMultiMessage();
		// The text is the title alone, so with ShareContentBody(true) it is the short title.
		multiMessage.textObject = getTextObject(shareObj.getTitle());
		multiMessage.mediaObject = getWebpageObject(shareObj);
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = multiMessage;
		// 发送消息
		mWeiboShareAPI.sendRequest(this, request);
	}

	/** 创建文本消息对象 */
	private TextObject getTextObject(String shareText) {
		TextObject textObject = new TextObject();
		textObject.text = shareText;
		return textObject;
	}

	/** 创建图片消息对象 */
	private ImageObject getImageObject(Drawable d) {
		ImageObject imageObject = new ImageObject();
		BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
		imageObject.setImageObject(bitmapDrawable.getBitmap());
		return imageObject;
	}

	/** 创建多媒体（网页）消息对象 */
	private WebpageObject getWebpageObject(ShareContentBody shareObj) {
		WebpageObject mediaObject = new WebpageObject();
		// identify and description both take the description, so with ShareContentBody(true) each
		// holds the ShareInfos description; with ShareContentBody(false) both would be empty.
		mediaObject.identify = shareObj.getDescription();
		mediaObject.title = shareObj.getTitle();
		mediaObject.description = shareObj.getDescription();
		mediaObject.actionUrl = shareObj.getLink();
		// get_defaultText is not part of SharedMessage, which is why this method takes the
		// concrete ShareContentBody.
		mediaObject.defaultText = shareObj.get_defaultText();

		// 缩略图
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.shared_img);
		// 设置缩略图
		Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumb, 108, 108, true);

		// The thumbnail is the shared_img drawable decoded at full size and then scaled with
		// filtering to 108 by 108 pixels, whatever its aspect ratio.
		mediaObject.setThumbImage(thumbBitmap);

		return mediaObject;
	}
}
