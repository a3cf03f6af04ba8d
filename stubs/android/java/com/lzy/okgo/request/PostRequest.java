/* Stand-in for OkGo (com.lzy.okgo), written from this app's calls; hands on to OkHttp. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A POST request with either a JSON body ({@code upJson}) or a multipart/form-data body holding the
 * file parts given with {@code params(String, File)}.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private String mJson;
    private final Map<String, File> mFileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        mJson = jsonObject.toString();
        return this;
    }

    public PostRequest<T> upJson(String json) {
        mJson = json;
        return this;
    }

    /** The body is multipart whenever file parts were added, so the flag needs no state. */
    public PostRequest<T> isMultipart(boolean isMultipart) {
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        mFileParams.put(key, file);
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body;
        if (!mFileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, File> entry : mFileParams.entrySet()) {
                File file = entry.getValue();
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = contentType == null ? MEDIA_TYPE_STREAM : MediaType.parse(contentType);
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            body = builder.build();
        } else if (mJson != null) {
            body = RequestBody.create(MEDIA_TYPE_JSON, mJson);
        } else {
            body = new FormBody.Builder().build();
        }
        return new okhttp3.Request.Builder().url(mUrl).tag(mTag).post(body).build();
    }
}
