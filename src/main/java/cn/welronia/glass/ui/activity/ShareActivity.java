/*
 * Shows a share screen that sends one link, title and description to WeChat chats, WeChat Moments,
 * QQ or QQ Zone, or opens SinaShareActivity from the share_sina_iv icon. initParms makes sure a
 * share image exists on disk, writing the bundled shared_img drawable out as a PNG when the file
 * at ShareInfos.imageUrl is missing. QQ and QQ Zone then pass imgDir as the image. Both WeChat
 * options share one lazily created IWXAPI and check installation and API support before they build
 * a web-page message with a 150×150 thumbnail. QQ results come back through onActivityResult,
 * which hands them to the QqLogin listener.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.wxapi.WxConstants;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.share.qqapi.QqLogin;
import cn.welronia.glass.share.shareutils.ShareContentBody;
import cn.welronia.glass.share.shareutils.ShareInfos;
import cn.welronia.glass.share.sinaapi.SinaShareActivity;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Function :分享界面
 */
public class ShareActivity extends BaseActivity {
    @Bind(R.id.share_back_iv)
    ImageView shareBackIv;
    @Bind(R.id.share_sina_iv)
    ImageView shareSinaIv;
    @Bind(R.id.share_wechat_iv)
    ImageView shareWechatIv;
    @Bind(R.id.share_qzone_iv)
    ImageView shareQzoneIv;
    @Bind(R.id.share_qq_iv)
    ImageView shareQqIv;
    @Bind(R.id.share_moment_iv)
    ImageView shareMomentIv;
    /**
     * Created on the first WeChat tap and reused afterwards. Both WeChat share methods call
     * sendReq on it, so they rely on widgetClick having created it first.
     */
    private IWXAPI api;
    /**
     * Image path handed to QQ and QQ Zone; it is reset to an empty string if writing the image
     * file fails.
     */
    private String imgDir = ShareInfos.imageUrl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

    }

    @Override
    public void initParms(Bundle parms) {
        // The image is written only when the file is absent, so an existing file is reused on
        // later visits.
        File file = new File(ShareInfos.imageUrl);
        if(!file.exists()){
            saveImg();
        }
    }

    private void saveImg() {
        Drawable drawable =getResources().getDrawable(R.drawable.shared_img);
        // The cast requires shared_img to load as a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        FileOutputStream fos = null;
        try {
            // Writes into app-private storage under ShareInfos.imgName, and MODE_PRIVATE replaces
            // any earlier file of that name.
            fos = openFileOutput(ShareInfos.imgName, MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            imgDir = "";
        }finally{
            // Flush and close run whether or not compress succeeded, and a failure here also
            // clears imgDir.
            if(fos != null){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    imgDir = "";
                }
            }
        }
    }

    @Override
    public void initWidget() {
        shareBackIv.setOnClickListener(this);
        shareSinaIv.setOnClickListener(this);
        shareWechatIv.setOnClickListener(this);
        shareQzoneIv.setOnClickListener(this);
        shareQqIv.setOnClickListener(this);
        shareMomentIv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.share_back_iv:
                finish();
                break;
            case R.id.share_sina_iv:
                startActivity(SinaShareActivity.class);
                break;
            case R.id.share_wechat_iv:
                // The first tap on either WeChat option creates the API and registers it with
                // WxConstants.APP_ID; later taps skip this step.
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, false);
                    api.registerApp(WxConstants.APP_ID);
                }
                // The checks run in order: a missing app shows the install toast, an app without
                // API support shows the update toast, and only when both checks pass is the share
                // sent.
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast(Utils.getString(R.string.not_installed_wechat));
                }else if(!api.isWXAppSupportAPI()){
                    ToastUtil.showToast(Utils.getString(R.string.please_update_wechat));
                }else{
                    // Chat sharing builds its body with true, while the Moments case below uses
                    // false.
                    shareToWechatSceneSession(new ShareContentBody(true));
                }
                break;
            case R.id.share_qzone_iv:
                shareToQQZone(new ShareContentBody(true));
                break;
            case R.id.share_qq_iv:
                shareToQQ(new ShareContentBody(true));
                break;
            case R.id.share_moment_iv:
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, false);
                    api.registerApp(WxConstants.APP_ID);
                }
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast(Utils.getString(R.string.not_installed_wechat));
                }else if(!api.isWXAppSupportAPI()){
                    ToastUtil.showToast(Utils.getString(R.string.please_update_wechat));
                }else{
                    shareToWechatSceneTimeline(new ShareContentBody(false));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Each finish() plays the slide-out-right exit with no enter animation for the screen
        // below.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every returned result to the Tencent SDK with QqLogin's listener, but only when
        // QqLogin already holds a Tencent instance; otherwise the result is dropped.
        if (QqLogin.getInstance().getTencent() != null) Tencent.handleResultData(data, QqLogin.getInstance().getBaseUiListener());
    }

    //微信分享到会话
    public void shareToWechatSceneSession(@NonNull ShareContentBody message) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl=message.getLink();

        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
        wxMediaMessage.title = message.getTitle();
        wxMediaMessage.description = message.getDescription();
        // The drawable is decoded again here and scaled to exactly 150×150 pixels, ignoring its
        // aspect ratio, before it is PNG-encoded into thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.shared_img);
        thumb=Bitmap.createScaledBitmap(thumb, 150, 150, true);
        wxMediaMessage.thumbData = getBitmapBytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WxConstants.SHARE_TAG;
        req.message = wxMediaMessage;
        // The two WeChat methods are identical except for this scene value: chat session here,
        // Timeline in the method below.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    //微信分享到朋友圈
    public void shareToWechatSceneTimeline(@NonNull ShareContentBody message) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl=message.getLink();

        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
        wxMediaMessage.title = message.getTitle();
        wxMediaMessage.description = message.getDescription();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.shared_img);
        thumb=Bitmap.createScaledBitmap(thumb, 150, 150, true);
        wxMediaMessage.thumbData = getBitmapBytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WxConstants.SHARE_TAG;
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    //Bitmap转Byte
    private byte[] getBitmapBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the whole encoded image is
        // returned as bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    //QQ分享：标题、摘要、点击链接
    public void shareToQQ(@NonNull ShareContentBody body) {
        Bundle param = new Bundle();
        param.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        param.putString(QQShare.SHARE_TO_QQ_TARGET_URL, body.getLink());
        param.putString(QQShare.SHARE_TO_QQ_TITLE, body.getTitle());
        param.putString(QQShare.SHARE_TO_QQ_SUMMARY, body.getDescription());
        param.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgDir);
        param.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        QqLogin.getInstance().shareQQ(this, param);
    }

    //QQZone分享：标题、摘要、点击链接、图片列表
    public void shareToQQZone(@NonNull ShareContentBody body) {
        Bundle param = new Bundle();
        param.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        param.putString(QQShare.SHARE_TO_QQ_TARGET_URL, body.getLink());
        param.putString(QQShare.SHARE_TO_QQ_TITLE, body.getTitle());
        param.putString(QQShare.SHARE_TO_QQ_SUMMARY, body.getDescription());
        ArrayList<String> imageList=new ArrayList<>();
        imageList.add(imgDir);
        // QQ Zone reads the image from a string list under the same key that QQ uses for a single
        // string, and here the list holds only imgDir.
        param.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageList);
        param.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        QqLogin.getInstance().shareQZone(this, param);
    }
}
