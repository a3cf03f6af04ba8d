package com.obmelia.cooks.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.obmelia.cooks.utils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * des：图片加载（网络地址用 OkHttp，本地路径读文件），后台解码后在主线程显示
 */
public class ImageLoader {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageLoader mInstance;

    /**
     * At most three images are fetched or decoded at once; further requests wait in the queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Decoded bitmaps by source and target size, up to 1/8 of the heap.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        // Each entry is counted by its pixel bytes, so the cache limit is in bytes. For example, a
        // 100x100 ARGB_8888 bitmap counts as 40000.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * An http(s) URL or a local path (also file:// or content://); empty leaves the view as is.
     */
    public void displayImage(Context context, String url, ImageView imageView) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A view that has not been laid out reports a size of 0 and falls back to half the screen,
        // for example 540 on a 1080px-wide screen.
        int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : dm.widthPixels / 2;
        int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight() : dm.heightPixels / 2;
        load(context, url, imageView, reqWidth, reqHeight);
    }

    public void displayImage(Context context, int resId, ImageView imageView) {
        // Setting the tag to the resource id makes any pending URL load for this view fail its tag
        // check, so that result is dropped.
        imageView.setTag(resId);
        imageView.setImageResource(resId);
    }

    /**
     * For certificate previews shown across the screen width.
     */
    public void displayMatchImage(Context context, String url, ImageView imageView) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The target is the full screen size, whatever the view's own size is.
        load(context, url, imageView, dm.widthPixels, dm.heightPixels);
    }

    private void load(Context context, final String source, final ImageView imageView, int reqWidth, int reqHeight) {
        // Null or blank sources return before the tag is set, so an earlier pending load for this
        // view can still complete into it.
        if (source == null || source.trim().length() == 0) {
            return;
        }
        // The last requested source wins; a late result for an older one is dropped.
        imageView.setTag(source);
        // The same source at different sizes is cached separately, for example "a.jpg#540x960" and
        // "a.jpg#1080x1920".
        final String key = source + "#" + reqWidth + "x" + reqHeight;
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Clamped to at least 1, because decode's sampling loop compares against these values and
        // would never stop doubling for a target of 0.
        final int width = Math.max(reqWidth, 1);
        final int height = Math.max(reqHeight, 1);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = readBytes(appContext, source);
                    if (data != null) {
                        bitmap = decode(data, width, height);
                    }
                } catch (Exception e) {
                    // Any exception from reading or decoding is only logged, and the view keeps
                    // whatever it already showed.
                    LogUtils.d("TAG", "图片加载失败：" + source + " " + e);
                }
                if (bitmap == null) {
                    return;
                }
                // The bitmap is cached even if the view has since moved on to another source, so a
                // later request for this one hits the cache.
                mCache.put(key, bitmap);
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // This tag check on the main thread drops the result if the view was
                        // rebound in the meantime, such as a recycled list row now showing another
                        // URL.
                        if (source.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private byte[] readBytes(Context context, String source) throws IOException {
        String lower = source.toLowerCase();
        // The scheme test is case-insensitive through the lower-cased copy, while the original
        // string is used for the request itself.
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Request request = new Request.Builder().url(source).build();
            // A blocking call; readBytes is only reached from load's pool task, never from the
            // main thread.
            Response response = mClient.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                // A non-2xx response or a missing body returns null, which load treats as no
                // image.
                if (!response.isSuccessful() || body == null) {
                    LogUtils.d("TAG", "图片加载失败：" + source + " " + response.code());
                    return null;
                }
                return body.bytes();
            } finally {
                // Closing the response in finally releases the connection on every path, including
                // after body.bytes().
                response.close();
            }
        }
        InputStream in;
        // Both URI forms go through the content resolver; anything else is opened as a filesystem
        // path.
        if (lower.startsWith("content://") || lower.startsWith("file://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(source));
        } else {
            in = new FileInputStream(source);
        }
        // openInputStream can return null, which results in no image.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Decodes, sampled down by powers of two while both sides stay at least the requested size.
     */
    private static Bitmap decode(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // The bounds-only decode fills outWidth and outHeight without allocating pixels. If the
        // data is not a recognisable image they stay non-positive and the sample size stays 1.
        if (options.outWidth > 0 && options.outHeight > 0) {
            // Example: a 4000x3000 image for a 540x960 target. Halving to 2000x1500 still covers
            // the target. Halving again to 1000x750 falls short on height, so sampleSize ends at
            // 2.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
