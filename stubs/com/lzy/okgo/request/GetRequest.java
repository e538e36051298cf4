/* Stand-in for the OkGo 2.x HTTP library: a small working replacement written for this project,
 * with only the members the app calls. */
package com.lzy.okgo.request;

import okhttp3.Request;

/** GET: the parameters go into the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(urlWithParams()).tag(tag).get().build();
    }
}
