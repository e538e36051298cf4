/* Stand-in for the OkGo 2.x HTTP library: a small working replacement written for this project,
 * with only the members the app calls. */
package com.lzy.okgo.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        String s = response.body().string();
        response.close();
        return s;
    }
}
