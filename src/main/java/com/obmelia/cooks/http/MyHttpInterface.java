/*
 * Outcome callbacks that OkGoUtils invokes for each response it handles.
 */
package com.obmelia.cooks.http;

public interface MyHttpInterface {
    void onSuccess(String body);

    void onEmpty();

    void onError();

    void onFinish();

    void onCodeError(String errorCode, String errorMsg);
}
