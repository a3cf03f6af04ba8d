// Stand-in for MNUpdateAPK's com.maning.updatelibrary.InstallUtils (download and install an APK), written from
// its one caller, MySeetingActivity: new InstallUtils(context, url, saveName, DownloadCallBack), downloadAPK(),
// and the static installAPK(activity, path, fileProviderAuthority, InstallCallBack).
// The APK is downloaded with OkHttp to <cache dir>/update/<saveName> (the FileProvider paths must cover it);
// every DownloadCallBack call is delivered on the main thread.
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an APK through one shared OkHttpClient, created lazily, and opens the system installer
 * for it. downloadAPK reports onStart first and then queues the call; a URL that OkHttp rejects
 * fails at once, without a request. On OkHttp's callback thread, save rejects a non-2xx status or
 * a missing body, then copies the body in 8192-byte chunks. It reports progress only when the
 * length is known, at most every 100 ms, plus the final byte. Any failure deletes the partial file
 * before onFail. installAPK is static and answers its callback synchronously.
 */
public class InstallUtils {

    private static final String DIR_NAME = "update";
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static OkHttpClient sClient;

    private final Context mContext;
    private final String mHttpUrl;
    private final String mSaveName;
    private final DownloadCallBack mDownloadCallBack;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    public InstallUtils(Context context, String httpUrl, String saveName, DownloadCallBack downloadCallBack) {
        mContext = context.getApplicationContext();
        mHttpUrl = httpUrl;
        mSaveName = saveName;
        mDownloadCallBack = downloadCallBack;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** Downloads the APK in the background; onStart, onLoading, onComplete/onFail come on the main thread. */
    public void downloadAPK() {
        final File file = new File(new File(mContext.getCacheDir(), DIR_NAME), mSaveName);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mDownloadCallBack != null) {
                    mDownloadCallBack.onStart();
                }
            }
        });
        Request request;
        try {
            request = new Request.Builder().url(mHttpUrl).build();
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, file);
                } catch (Exception e) {
                    file.delete();
                    fail(e);
                    return;
                } finally {
                    response.close();
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mDownloadCallBack != null) {
                            mDownloadCallBack.onComplete(file.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }

    private void save(Response response, File file) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + mHttpUrl);
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response " + mHttpUrl);
        }
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        final long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (total > 0 && (now - lastReport >= PROGRESS_INTERVAL_MS || current == total)) {
                    lastReport = now;
                    loading(total, current);
                }
            }
        }
    }

    private void loading(final long total, final long current) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mDownloadCallBack != null) {
                    mDownloadCallBack.onLoading(total, current);
                }
            }
        });
    }

    private void fail(final Exception e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mDownloadCallBack != null) {
                    mDownloadCallBack.onFail(e);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Opens the system installer for the APK at filePath through a FileProvider uri (authority as declared in the
     * manifest). onSuccess once the installer has been started, onFail if the file is missing, the provider does
     * not cover it or no installer is there.
     */
    public static void installAPK(Activity activity, String filePath, String authority, InstallCallBack callBack) {
        try {
            File file = new File(filePath);
            if (!file.isFile()) {
                throw new FileNotFoundException(filePath);
            }
            Uri uri = FileProvider.getUriForFile(activity, authority, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
            return;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
