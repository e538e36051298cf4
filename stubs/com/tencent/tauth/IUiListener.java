/* Stand-in for the QQ SDK (Tencent open SDK), written for this project so the app's QQ sign-in and
   share code runs without QQ: the listener every QQ call answers. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
