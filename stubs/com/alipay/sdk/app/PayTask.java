/* Stand-in for the Alipay SDK's PayTask, written for this project so the app's Alipay code runs
   without Alipay: pay() answers at once with a result string of the form
   resultStatus={...};memo={...};result={...}. The status is 6001 (the user cancelled: not paid)
   unless a test has set standin.PayStandIn.paid, then 9000 (paid). Like the real one it is called
   off the main thread. */
package com.alipay.sdk.app;

import android.app.Activity;

import standin.PayStandIn;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (PayStandIn.paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={user cancelled};result={}";
    }
}
