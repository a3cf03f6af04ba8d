/* Stand-in for OkGo (com.lzy.okgo), written from this app's calls; hands on to OkHttp. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/** A GET request; the query string is part of the url. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(mUrl).tag(mTag).get().build();
    }
}
