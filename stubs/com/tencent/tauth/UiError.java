/* Stand-in for the QQ SDK (Tencent open SDK), written for this project so the app's QQ sign-in and
   share code runs without QQ: an error answer. The stand-in never fails, so nothing creates one. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
