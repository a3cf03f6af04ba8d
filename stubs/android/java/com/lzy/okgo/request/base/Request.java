/* Stand-in for OkGo (com.lzy.okgo), written from this app's calls; hands on to OkHttp. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Base of the request chain. {@link #execute(Callback)} runs the call on OkHttp's threads and hands
 * the result to the callback on the main thread: onSuccess (2xx) or onError (other status, I/O or
 * conversion failure), then onFinish.
 */
public abstract class Request<T, R extends Request> {

    protected final String mUrl;
    protected Object mTag;

    public Request(String url) {
        mUrl = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    /** Builds the OkHttp request for this chain. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * OkGo calls the callback's onStart before the request is sent. This callback type has no
     * onStart, so the first call a caller gets is onSuccess or onError.
     */
    public void execute(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(handler, callback, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(handler, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        deliverError(handler, callback,
                                new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()));
                        return;
                    }
                    final T body = callback.convertResponse(rawResponse);
                    final Response<T> response = Response.success(body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onSuccess(response);
                            } finally {
                                callback.onFinish();
                            }
                        }
                    });
                } catch (Throwable t) {
                    deliverError(handler, callback, t);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void deliverError(Handler handler, final Callback<T> callback, Throwable e) {
        final Response<T> response = Response.error(e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(response);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
