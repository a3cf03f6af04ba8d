/*
 * Starts activities and finishes them by class, working from one shared static list of live
 * activities kept oldest first. Start calls that are given no Context use the newest activity that
 * is not finishing, or the application Context when there is none. Every start path ends in the
 * private overload that builds the Intent.
 */
package com.obmelia.cooks.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmelia.cooks.app.MyApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * des：Activity 跳转、关闭（栈由 MyApplication 的生命周期回调维护）
 */
public class ActivityUtils {

    /**
     * Live activities, oldest first; MyApplication adds, moves and removes them.
     */
    private static final List<Activity> mActivityList = new LinkedList<>();

    private ActivityUtils() {
    }

    public static List<Activity> getActivityList() {
        // Returns the list field itself, not a copy, so changes made through it change what these
        // methods read.
        return mActivityList;
    }

    public static void startActivity(Class<?> clz) {
        startActivity((Bundle) null, clz);
    }

    /**
     * The extras arrive as the started activity's getIntent().getExtras().
     */
    public static void startActivity(Bundle extras, Class<?> clz) {
        Activity top = getTopActivity();
        // With no live activity, the application Context is used, and the private overload then
        // adds FLAG_ACTIVITY_NEW_TASK.
        Context context = top != null ? top : MyApplication.getmApplication().getContext();
        startActivity(context, extras, clz);
    }

    public static void startActivity(Activity activity, Class<?> clz) {
        startActivity(activity, null, clz);
    }

    /**
     * Finishes every live instance of clz.
     */
    public static void finishActivity(Class<?> clz) {
        // Loops over a snapshot, so changes to mActivityList during finish() cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            // The match is on the exact class, so subclasses of clz stay open, and activities
            // already finishing are skipped.
            if (activity.getClass().equals(clz) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static void startActivity(Context context, Bundle extras, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The most recent activity that is not finishing, or null.
     */
    private static Activity getTopActivity() {
        // Walks from the newest end: for A, B, C with C finishing, B is returned.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
