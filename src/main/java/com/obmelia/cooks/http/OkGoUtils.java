/*
 * Sends HTTP requests through OkGo and turns each reply into calls on a MyHttpInterface. The three
 * entry points differ only in method and body: GET with none, POST with a JSONObject, and POST
 * with a ready JSON string. Each appends a postfix built by MyUtils.Token from the stored token
 * and tags the request with the given context. Their handlers match: status "0" calls onSuccess,
 * other statuses call onCodeError after an optional toast, an empty body calls onEmpty, a
 * transport failure calls onError, and OkGo's finish hook forwards to onFinish.
 */
package com.obmelia.cooks.http;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;

import org.json.JSONObject;

import static com.obmelia.cooks.config.Contents.LogTAG;
import static com.obmelia.cooks.config.Contents.STATUS;
import static com.obmelia.cooks.config.Contents.STATUS_EMPTY;
import static com.obmelia.cooks.config.Contents.STATUS_SUCCESS;
import static com.obmelia.cooks.config.Contents.USER_TOKEN;

/**
 * des：请求框架类
 */

public class OkGoUtils {

    /**
     * The URL must already hold any query value, since the postfix goes on after it; for example,
     * URL_GET_ORDERLIST_FINISH + "2" requests page 2 and only then gets the token postfix.
     */
    public static void OkGoGet(Context context, String URL, final MyHttpInterface callback) {
        // The token is read from preferences on every call, so a newly saved token applies to the
        // next request.
        String postfix = MyUtils.Token(MyApplication.getSP().getString(USER_TOKEN));
        // This is logged before the postfix is added, so the log shows the URL without the token
        // part.
        LogUtils.d(LogTAG, "接口:" + URL);
        URL = URL + postfix;
        // Tagging with the context lets all requests started from it be cancelled together through
        // OkGo's tag-based cancel.
        OkGo.<String>get(URL)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (!StringUtils.isEmpty(body)) {
                            try {
                                LogUtils.d(LogTAG, "body" + body);
                                // getString throws if the reply is not a JSON object or lacks a
                                // status field; the catch below swallows that, so the caller gets
                                // no outcome call except onFinish.
                                String state = new JSONObject(body).getString(STATUS);
                                if (StringUtils.equals(state, STATUS_SUCCESS)) {
                                    callback.onSuccess(body);
                                } else {
                                    // The body is parsed again to read the message; a non-success
                                    // reply without an error field throws here, so onCodeError is
                                    // not reached for it.
                                    String error = new JSONObject(body).getString("error");
                                    // The toast is skipped for an empty message and for
                                    // STATUS_EMPTY, so a 1006 reply stays silent on screen while
                                    // onCodeError still receives its code and message.
                                    if (!StringUtils.isEmpty(error)&&!state.equals(STATUS_EMPTY)) {
                                        ToastUtils.showShort(error);
                                    }
                                    callback.onCodeError(state, error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Inside the anonymous callback, this refers to the StringCallback
                                // subclass, not to OkGoUtils.
                                LogUtils.d(LogTAG, "Exception:" + this.getClass().getSimpleName());
                            }
                        } else {
                            // An empty body counts as a data error: a fixed message is toasted
                            // before onEmpty is called.
                            ToastUtils.showShort(UIUtils.getString(R.string.http_data_error));
                            callback.onEmpty();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The superclass handler runs first, then the caller is told of the
                        // failure.
                        super.onError(response);
                        callback.onError();
                    }

                    @Override
                    public void onFinish() {
                        // Forwards OkGo's end-of-request hook, so the caller hears of completion
                        // whichever outcome came before.
                        super.onFinish();
                        callback.onFinish();
                    }
                });

    }


    /**
     * Same flow as OkGoGet, but the JSONObject is sent as the JSON request body via upJson and is
     * also written to the log next to the URL.
     */
    public static void OkGoPost(Context context, String URL, JSONObject map, final MyHttpInterface callback) {
        String postfix = MyUtils.Token(MyApplication.getSP().getString(USER_TOKEN));
        LogUtils.d(LogTAG, "接口:" + URL + "map集合===" + map);
        URL = URL + postfix;
        OkGo.<String>post(URL)
                .tag(context)
                .upJson(map)
                .execute(new StringCallback() {
                    // This handler is identical to OkGoGet's, so a change to one must be copied to
                    // the others.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (!StringUtils.isEmpty(body)) {
                            try {
                                LogUtils.d(LogTAG, "body" + body);
                                String state = new JSONObject(body).getString(STATUS);
                                if (StringUtils.equals(state, STATUS_SUCCESS)) {
                                    callback.onSuccess(body);
                                } else {
                                    String error = new JSONObject(body).getString("error");
                                    if (!StringUtils.isEmpty(error)&&!state.equals(STATUS_EMPTY)) {
                                        ToastUtils.showShort(error);
                                    }
                                    callback.onCodeError(state, error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.d(LogTAG, "Exception:" + this.getClass().getSimpleName());
                            }
                        } else {
                            ToastUtils.showShort(UIUtils.getString(R.string.http_data_error));
                            callback.onEmpty();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }
                });

    }
    /**
     * Variant of OkGoPost for a body already serialized to a JSON string, which upJson sends as
     * given.
     */
    public static void OkGoPostGson(Context context, String URL, String map, final MyHttpInterface callback) {
        String postfix = MyUtils.Token(MyApplication.getSP().getString(USER_TOKEN));
        LogUtils.d(LogTAG, "接口:" + URL + "map集合===" + map);
        URL = URL + postfix;
        OkGo.<String>post(URL)
                .tag(context)
                .upJson(map)
                .execute(new StringCallback() {
                    // Same response handling as the other two methods.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (!StringUtils.isEmpty(body)) {
                            try {
                                LogUtils.d(LogTAG, "body" + body);
                                String state = new JSONObject(body).getString(STATUS);
                                if (StringUtils.equals(state, STATUS_SUCCESS)) {
                                    callback.onSuccess(body);
                                } else {
                                    String error = new JSONObject(body).getString("error");
                                    if (!StringUtils.isEmpty(error)&&!state.equals(STATUS_EMPTY)) {
                                        ToastUtils.showShort(error);
                                    }
                                    callback.onCodeError(state, error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.d(LogTAG, "Exception:" + this.getClass().getSimpleName());
                            }
                        } else {
                            ToastUtils.showShort(UIUtils.getString(R.string.http_data_error));
                            callback.onEmpty();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }
                });

    }
}
