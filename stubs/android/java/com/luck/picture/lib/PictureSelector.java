// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector (image picker / camera), written from the
// app's callers: create(Activity), openGallery(int), openCamera(int) and obtainMultipleResult(Intent).
// It hands on to the device's own picker (ACTION_GET_CONTENT) and camera (ACTION_IMAGE_CAPTURE). Each returned
// image is copied to a local file in the app's cache dir; that copy is the item's path, and also its compressed
// path (isCompressed() true) when compress(true) was asked, and its cut path whether or not enableCrop(true) was
// asked (the screens draw picked images by getCutPath()). The copy is not re-encoded or cropped.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PictureSelector {

    private static final String TAG = "PictureSelector";
    private static final String DIR_NAME = "PictureSelector";

    // Options of the last forResult(), read by obtainMultipleResult().
    private static Context sContext;
    private static boolean sCompress;
    private static int sMaxSelectNum = 1;

    private final WeakReference<Activity> mActivity;

    private PictureSelector(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    static synchronized void remember(Activity activity, boolean compress, int maxSelectNum) {
        sContext = activity.getApplicationContext();
        sCompress = compress;
        sMaxSelectNum = Math.max(1, maxSelectNum);
    }

    /**
     * Turns the picker's result (data.getData(), data.getClipData(), or the camera's thumbnail in the "data"
     * extra) into LocalMedia items, at most as many as maxSelectNum allowed. Never null.
     */
    public static synchronized List<LocalMedia> obtainMultipleResult(Intent data) {
        // PictureSelector reads the chosen items from extras of the result intent. Here, they are
        // rebuilt from the returned uris plus the static options of the last forResult. So if the
        // process was restarted in between, sContext is null, and each item keeps its uri string
        // as path with no cut or compress path.
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        if (data == null) {
            return result;
        }
        Set<Uri> uris = new LinkedHashSet<Uri>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= sMaxSelectNum) {
                break;
            }
            result.add(fromUri(uri, result.size()));
        }
        // No output uri is passed to ACTION_IMAGE_CAPTURE, so the camera returns only the small
        // thumbnail bitmap in the "data" extra, and that is what gets saved. PictureSelector's own
        // camera flow writes the full-size photo to a file.
        if (uris.isEmpty()) {
            Bundle extras = data.getExtras();
            Object thumbnail = extras == null ? null : extras.get("data");
            if (thumbnail instanceof Bitmap) {
                result.add(fromBitmap((Bitmap) thumbnail));
            }
        }
        return result;
    }

    private static LocalMedia fromUri(Uri uri, int index) {
        String type = null;
        File copy = null;
        if (sContext != null) {
            ContentResolver resolver = sContext.getContentResolver();
            try {
                type = resolver.getType(uri);
            } catch (RuntimeException e) {
                type = null;
            }
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File file = newFile(index, ext == null ? "jpg" : ext);
            try (InputStream in = resolver.openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("no content for " + uri);
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                copy = file;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot copy " + uri, e);
                file.delete();
            }
        }
        return toMedia(copy == null ? uri.toString() : copy.getAbsolutePath(), copy,
                type == null ? "image/jpeg" : type);
    }

    private static LocalMedia fromBitmap(Bitmap bitmap) {
        File copy = null;
        if (sContext != null) {
            File file = newFile(0, "jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("cannot encode the camera image");
                }
                copy = file;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot save the camera image", e);
                file.delete();
            }
        }
        return toMedia(copy == null ? "" : copy.getAbsolutePath(), copy, "image/jpeg");
    }

    private static LocalMedia toMedia(String path, File copy, String pictureType) {
        LocalMedia media = new LocalMedia(path, 0, PictureMimeType.ofImage(), pictureType);
        if (copy != null) {
            if (sCompress) {
                media.setCompressed(true);
                media.setCompressPath(copy.getAbsolutePath());
            }
            media.setCutPath(copy.getAbsolutePath());
        }
        return media;
    }

    private static File newFile(int index, String ext) {
        File dir = new File(sContext.getCacheDir(), DIR_NAME);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + ext);
    }
}
