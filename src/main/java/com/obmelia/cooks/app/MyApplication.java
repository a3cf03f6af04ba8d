package com.obmelia.cooks.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obmelia.cooks.config.Contents;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.tencent.tinker.entry.DefaultApplicationLike;

import cn.jpush.android.api.JPushInterface;

/**
 * des：Tinker 代理的 Application（由 SampleApplication 通过反射创建），初始化全局工具
 */
public class MyApplication extends DefaultApplicationLike {

    private static MyApplication mApplication;
    private static Handler mHandler;
    private static SPUtils mSPUtils;

    public MyApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                         long applicationStartElapsedTime, long applicationStartMillisTime,
                         Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are set again on every start, so a freshly loaded app never sees the
        // previous one's objects.
        mApplication = this;
        mHandler = new Handler(Looper.getMainLooper());
        mSPUtils = new SPUtils(getContext(), Contents.SPUTILS_NAME);
        //Activity栈
        ActivityUtils.getActivityList().clear();
        getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        //极光推送
        JPushInterface.init(getContext());
        mSPUtils.put(Contents.REGISTRATIONID, JPushInterface.getRegistrationID(getContext()));
    }

    /**
     * The Application (Tinker's SampleApplication) this delegate belongs to.
     */
    public Context getContext() {
        return getApplication();
    }

    public static MyApplication getmApplication() {
        return mApplication;
    }

    /**
     * A Handler on the main looper.
     */
    public static Handler getHandler() {
        return mHandler;
    }

    /**
     * The SharedPreferences named Contents.SPUTILS_NAME.
     */
    public static SPUtils getSP() {
        return mSPUtils;
    }

    /**
     * Keeps ActivityUtils' stack in creation order, the last resumed activity on top.
     */
    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityUtils.getActivityList().remove(activity);
            ActivityUtils.getActivityList().add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (ActivityUtils.getActivityList().remove(activity)) {
                ActivityUtils.getActivityList().add(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityUtils.getActivityList().remove(activity);
        }
    };
}
