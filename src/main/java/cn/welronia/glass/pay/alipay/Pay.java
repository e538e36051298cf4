package cn.welronia.glass.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import cn.welronia.glass.api.NotifyMessageManager;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay payment of one order. The constructor builds the order string, signs it with the key from
 * /GetPayKey and hands it to Alipay's PayTask on a worker thread. The result comes back on the main
 * thread, after the constructor has returned: resultStatus 9000 is paid (sendMsgPayed), anything
 * else is not paid (sendMsgNotPayed).
 */
public class Pay {
    private static final int SDK_PAY_FLAG = 1;
    private static final String PAID = "9000";

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                if (PAID.equals(getResultStatus((String) msg.obj))) {
                    NotifyMessageManager.getInstance().sendMsgPayed();
                } else {
                    NotifyMessageManager.getInstance().sendMsgNotPayed();
                }
            }
        }
    };

    public Pay(final Activity activity, String subject, String body, String price, int orderId, String key) {
        String orderInfo = getOrderInfo(subject, body, price, orderId);
        String sign = sign(orderInfo, key);
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private String getOrderInfo(String subject, String body, String price, int orderId) {
        return "out_trade_no=\"" + orderId + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    /**
     * RSA (SHA1) signature of the order string with the PKCS8 key, Base64 and URL encoded; empty
     * when the key is not such a key.
     */
    private String sign(String content, String key) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The value of resultStatus={...} in Alipay's result string. */
    private String getResultStatus(String result) {
        String prefix = "resultStatus={";
        int begin = result.indexOf(prefix);
        if (begin < 0) {
            return "";
        }
        begin += prefix.length();
        return result.substring(begin, result.indexOf("}", begin));
    }
}
