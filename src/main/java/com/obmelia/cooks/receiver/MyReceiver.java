/*
 * Handles push broadcasts from the JPush SDK. A custom message makes both layout-update managers
 * reload. Opening a notification starts the order-message detail screen and passes on the
 * notification's extra JSON as a string.
 */
package com.obmelia.cooks.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmelia.cooks.module.home.message.activity.OrderMessageContentActivity;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.widget.CooksManager;
import com.obmelia.cooks.widget.CooksManagerFirst;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送接收：新订单的自定义消息刷新订单消息列表和首页订单提醒；点开通知进入订单消息详情
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        LogUtils.d("TAG", "收到推送：" + action);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            //新订单：订单消息列表从第一页重新加载
            CooksManager.getInstance().drawLayoutUpdate();
            //首页订单提醒重新加载
            CooksManagerFirst.getInstance().drawLayoutUpdate();
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // Falls back to an empty string when the intent has no extras. If there are extras but
            // no such key, the value can still be null.
            String extra = bundle == null ? "" : bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.d("TAG", "打开通知：" + extra);
            Bundle pushBundle = new Bundle();
            pushBundle.putString("push_message", extra);
            Intent contentIntent = new Intent(context, OrderMessageContentActivity.class);
            contentIntent.putExtras(pushBundle);
            // Needed because a receiver's Context is not an Activity, so starting an activity from
            // it requires a new task.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(contentIntent);
        }
    }
}
