/* Stand-in for OkGo (com.lzy.okgo), written from this app's calls; hands on to OkHttp. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** Result callback of a request; every method except convertResponse runs on the main thread. */
public interface Callback<T> {

    /** Turns the raw OkHttp response into the body type; runs on the network thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    /** Called after onSuccess or onError. */
    void onFinish();
}
