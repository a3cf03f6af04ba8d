/*
 * Shows the details of one order message and lets the user act on it. The order id comes from
 * intent extras, or from a push JSON payload that overrides it. `loadContentData` fetches the
 * order by id, fills the text views, and decides which of the two action buttons to show. A button
 * tap posts the order id with type "1" or "2". On success it posts a sticky `NoticeEvent` "3",
 * then either swaps to the start button or closes the screen. `multipleStatusView` reflects
 * loading, content, empty and no-network states, and its retry reruns the fetch.
 */
package com.obmelia.cooks.module.home.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.classic.common.MultipleStatusView;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.MessageContentBean;
import com.obmelia.cooks.bean.MessageOrderContentBean;
import com.obmelia.cooks.bean.OrderContentBtnBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.NoticeEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.StateButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderMessageContentActivity extends BaseActivity {

    /**
     * Id appended to the detail URL; filled from the "order_id" extra and overwritten when a push
     * payload carries an order id.
     */
    private String orderID;
    /**
     * Raw push JSON from the "push_message" extra, parsed by `loadData`; stays null when the
     * activity starts without extras.
     */
    private String pushMessage;

    @Override
    public int setLayout() {
        return R.layout.activiry_message_order;
    }


    @Override
    public void initTitle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderID = extras.getString("order_id");
            pushMessage = extras.getString("push_message");
        }
    }

    @Override
    public void initView() {

        multipleStatusView.setOnRetryClickListener(onRetryClickListener);

    }

    @Override
    public void initEvent() {

        // Only a non-empty push payload is parsed; the detail fetch below runs either way, using
        // whatever `orderID` holds at this point.
        if (!StringUtils.isEmpty(pushMessage)) {
            LogUtils.d("TAG", "我的消息订单列表详情" + pushMessage);
            loadData(pushMessage);
        }
        multipleStatusView.showLoading();
        loadContentData();
    }

    private MessageOrderContentBean.DataEntity dataPushEntity;

    public void loadData(String data) {//获取推送
        // The parsed payload is used only for its order id, which the `+ ""` turns into text
        // before it drives a fresh detail fetch.
        dataPushEntity = JSON.parseObject(data, MessageOrderContentBean.DataEntity.class);
        if (dataPushEntity != null) {
            orderID = dataPushEntity.getOrder_id() + "";
            LogUtils.d("推送的orderid" + orderID);
            multipleStatusView.showLoading();
            loadContentData();
        }
    }

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.message_content_save)
    ImageView messageContentSave;
    @BindView(R.id.message_content_time)
    TextView messageContentTime;
    @BindView(R.id.message_content_msg)
    TextView messageContentMsg;
    @BindView(R.id.message_content_type)
    TextView messageContentType;
    @BindView(R.id.message_content_address)
    TextView messageContentAddress;
    @BindView(R.id.sbtn_ok)
    StateButton sbtn_ok;
    @BindView(R.id.sbtn_start)
    StateButton sbtn_start;

    /**
     * Both action buttons depend on `dataEntity` from a successful detail load, so taps before
     * that do nothing; the progress dialog opened here is closed in `postBtnData`'s `onFinish`.
     */
    @OnClick({R.id.message_content_save, R.id.sbtn_ok, R.id.sbtn_start})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_content_save:
                finish();
                break;
            case R.id.sbtn_ok:
                if (dataEntity != null) {
                    UIUtils.showCompressDialog(OrderMessageContentActivity.this);
                    // Type "1" is the take-order request.
                    postBtnData(dataEntity.getOrder_id(), "1");
                }
                break;
            case R.id.sbtn_start:
                if (dataEntity != null) {
                    UIUtils.showCompressDialog(OrderMessageContentActivity.this);
                    // Type "2" is the start-fulfilment request.
                    postBtnData(dataEntity.getOrder_id(), "2");
                }
                break;
        }
    }

    private MessageContentBean messageBean;
    /**
     * Last detail payload; its order id, not `orderID`, is what the action buttons send.
     */
    private MessageContentBean.DataEntity dataEntity;

    public void loadContentData() {//订单详情
        // The URL is plain concatenation, so `orderID` must already be set; a null id becomes the
        // text "null" in the path.
        OkGoUtils.OkGoGet(this, API.URL_GET_MESSAGECONTENT + orderID, new MyHttpInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("TAG", "我的消息详情" + result);
                // Content is shown before parsing, so a response without data leaves the views
                // empty and the buttons as laid out.
                multipleStatusView.showContent();
                messageBean = JSON.parseObject(result, MessageContentBean.class);
                dataEntity = messageBean.getData();
                if (dataEntity != null) {
                    messageContentTime.setText(dataEntity.getReciver_time());
                    messageContentMsg.setText(dataEntity.getGname() + " ¥" + dataEntity.getGprice());
                    messageContentType.setText(dataEntity.getService_type());
                    messageContentAddress.setText(dataEntity.getReciver_address());

                    String order_state = dataEntity.getOrder_state();
                    String single_state = dataEntity.getSingle_state();
                    int is_service = dataEntity.getIs_service();
                    // Example: state "2"/"0" shows only the take button; "2"/"1" shows only the
                    // start button, disabled for `is_service` 0 and enabled for 1. Other
                    // combinations leave visibility untouched.
                    if (order_state.equals("2") && single_state.equals("0")) {
                        sbtn_ok.setVisibility(View.VISIBLE);//我去接单
                        sbtn_start.setVisibility(View.GONE);//开始履约
                    } else if (order_state.equals("2") && single_state.equals("1")) {
                        sbtn_ok.setVisibility(View.GONE);
                        sbtn_start.setVisibility(View.VISIBLE);
                        if (is_service == 0) {
                            sbtn_start.setEnabled(false);
                        } else if (is_service == 1) {
                            sbtn_start.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onCodeError(String code, String msg) {
                // A server code error shows the empty view, while a transport error or empty body
                // shows the no-network view.
                multipleStatusView.showEmpty();
            }

            @Override
            public void onError() {
                multipleStatusView.showNoNetwork();
            }

            @Override
            public void onEmpty() {
                multipleStatusView.showNoNetwork();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * `type` is final because the callback reads it to choose the follow-up; the body is JSON like
     * {"order_id":"…","type":"1"}.
     */
    public void postBtnData(String order_id, final String type) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("type", type);
        JSONObject jsonObject = new JSONObject(map);
        LogUtils.d("TAG", "消息订单详情按钮：" + map);
        OkGoUtils.OkGoPost(this, API.URL_POST_ORDERSTATE, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("TAG", "开始接单" + result);
                // After a successful take, the buttons switch the same way as the "2"/"1" detail
                // case, using the `is_service` in this response. The sticky event also reaches
                // subscribers that register later.
                if (type.equals("1")) {
                    OrderContentBtnBean btnBean = JSON.parseObject(result, OrderContentBtnBean.class);
                    OrderContentBtnBean.DataEntity data = btnBean.getData();
                    if (data != null) {
                        EventBus.getDefault().postSticky(new NoticeEvent("3"));
                        sbtn_ok.setVisibility(View.GONE);
                        sbtn_start.setVisibility(View.VISIBLE);
                        if (data.getIs_service() == 0) {
                            sbtn_start.setEnabled(false);
                        } else if (data.getIs_service() == 1) {
                            sbtn_start.setEnabled(true);
                        }
                    }
                } else if (type.equals("2")) {
                    EventBus.getDefault().postSticky(new NoticeEvent("3"));
                    // Start succeeded, so the screen closes after notifying listeners.
                    finish();
                }
            }

            // Code errors and empty responses give no feedback here beyond the dialog closing in
            // `onFinish`.
            @Override
            public void onCodeError(String code, String msg) {

            }

            @Override
            public void onError() {
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in `onClick`, regardless of which result callback ran.
                UIUtils.dismissCompressDialog();
            }
        });
    }

    /**
     * Registered in `initView`; reloads with the current `orderID`, so after a push it retries the
     * pushed order.
     */
    private final View.OnClickListener onRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            multipleStatusView.showLoading();
            loadContentData();
        }
    };


}
