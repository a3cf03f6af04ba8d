/* Stand-in for OkGo (com.lzy.okgo), written from this app's calls; hands on to OkHttp. */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

/** Delivers the response body as a String. Subclasses implement onSuccess. */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public abstract void onSuccess(Response<String> response);

    @Override
    public void onError(Response<String> response) {
        Throwable e = response.getException();
        Log.w("OkGo", "request failed: " + e, e);
    }

    @Override
    public void onFinish() {
    }
}
