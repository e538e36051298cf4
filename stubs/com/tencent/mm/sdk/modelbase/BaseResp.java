/* Stand-in for the WeChat SDK (libammsdk), written for this project so the app's sign-in, share and
   pay code runs without WeChat: a response, carried to the app's wxapi activities as Intent extras. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    private static final String KEY_TYPE = "standin_wx_type";
    private static final String KEY_ERRCODE = "standin_wx_errcode";
    private static final String KEY_TRANSACTION = "standin_wx_transaction";

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERRCODE, errCode);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERRCODE);
        transaction = bundle.getString(KEY_TRANSACTION);
    }

    /** The command type a bundle written by toBundle carries, or 0 if it carries none. */
    public static int typeOf(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_TYPE, 0);
    }
}
