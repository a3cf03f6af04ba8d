/*
 * Renders the full content of a ScrollView into a bitmap, writes it to a PNG file and reports the
 * outcome with a toast.
 */
package com.obmelia.cooks.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ScrollView;

import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * des：截图（ScrollView 全部内容）并保存到图片目录
 */
public class ScreenshotUtils {

    private ScreenshotUtils() {
    }

    /**
     * Draws the whole content of the ScrollView, saves it as a PNG and returns the Bitmap.
     */
    public static Bitmap getBitmapByView(Activity activity, ScrollView scrollView) {
        // The bitmap height is the sum of the children's heights, not the visible height, so
        // content scrolled off screen is captured too.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Clamped to 1 because Bitmap.createBitmap rejects a zero size, which a view that has not
        // been laid out would give.
        int width = Math.max(scrollView.getWidth(), 1);
        height = Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first, so areas the view leaves transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);

        // Uses the app-specific external pictures folder, or internal files when external storage
        // is unavailable and the call returns null.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The millisecond timestamp in the name keeps successive captures from overwriting each
        // other.
        File file = new File(dir, "cooks_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            ToastUtils.showShort("图片已保存" + file.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.d("TAG", "图片保存失败：" + e.getMessage());
            ToastUtils.showShort("图片保存失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is returned even when saving failed.
        return bitmap;
    }
}
