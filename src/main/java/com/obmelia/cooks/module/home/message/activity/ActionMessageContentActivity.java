/*
 * Shows one system notice or activity notice in detail. initTitle sets up the toolbar and reads
 * the notice id from the launching intent's extras. initEvent then shows the shared loading dialog
 * and requests the detail by appending that id to the content URL. On success, the title, time and
 * body views are filled from the response's "data" object and a MessageCountEvent is posted.
 * onFinish dismisses the loading dialog, and the left toolbar button closes the screen.
 */
package com.obmelia.cooks.module.home.message.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.MessageCountEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统消息、活动消息详情
 */
public class ActionMessageContentActivity extends BaseActivity {
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.action_content_title)
    TextView actionContentTitle;
    @BindView(R.id.action_content_time)
    TextView actionContentTime;
    @BindView(R.id.action_content_text)
    TextView actionContentText;

    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    /**
     * Stays 0 when the intent has no extras or no "message_action" key, and 0 is then appended to
     * the URL as the id.
     */
    private int messageId;

    @Override
    public int setLayout() {
        return R.layout.activity_action_message_content;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("消息详情");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            messageId = extras.getInt("message_action");
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {
        // The dialog is closed again in the request's onFinish callback.
        UIUtils.showCompressDialog(this);
        loadData();
    }

    public void loadData() {
        OkGoUtils.OkGoGet(this, API.URL_GET_MESSAGELIST_CONTENT + messageId, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "消息详情" + body);
                // A missing "data" object leaves the three text views with their layout text, but
                // the count event below is still posted.
                JSONObject data = JSON.parseObject(body).getJSONObject("data");
                if (data != null) {
                    actionContentTitle.setText(data.getString("title"));
                    actionContentTime.setText(data.getString("ctime"));
                    actionContentText.setText(data.getString("content"));
                }
                // The notice is now read, so the unread count is reloaded.
                EventBus.getDefault().post(new MessageCountEvent("数量"));
            }

            @Override
            public void onCodeError(String status, String error) {
                //接口返回状态码错误
            }

            @Override
            public void onError() {
                //出错，参数有误，请求超时等
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {
                //接口返回数据为空
            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }
        });
    }

    /**
     * Bound to the left toolbar container; closing returns no result to the caller.
     */
    @OnClick({R.id.title_tvl_l})
    public void onClick() {
        finish();
    }
}
