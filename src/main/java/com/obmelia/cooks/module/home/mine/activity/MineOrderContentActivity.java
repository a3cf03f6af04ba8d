/*
 * Shows the detail page of one order in a WebView and lets the user move the order on through a
 * single bottom button. initTitle reads the order id, phone number, title text and a serialized
 * order entry from the launching intent. initView builds the detail URL from that order id and the
 * stored user token, so initTitle must run first. The button's label and request type both come
 * from the entry's order_state/single_state pair. A click posts the matching type to the
 * order-state endpoint, and on success the entry and button move to the next step and a String
 * event is posted on EventBus. Page script can also call back through a JavaScript bridge to offer
 * dialing the order's phone number.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.mylhyl.circledialog.CircleDialog;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.MyOrdersBean;
import com.obmelia.cooks.bean.OrderContentBtnBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.StateButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MineOrderContentActivity extends BaseActivity {
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.layout_details)
    LinearLayout layout_details;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.btn_card_add)
    StateButton btnCardAdd;
    @BindView(R.id.layout_order_content)
    RelativeLayout layoutOrderContent;

    /**
     * Read from the intent in initTitle and left at 0 when there are no extras. It is used both in
     * the page URL and by the no-argument postBtnData.
     */
    private int order_id;
    /**
     * Order entry from the intent. Its state pair picks the button label in initTitle and the
     * request type in onClick, and the success callbacks update it so that the next click takes
     * the next branch.
     */
    private MyOrdersBean.DataEntity dataEntity;
    /**
     * Number offered in the dial dialog. When it is null or empty, a call from the page shows a
     * toast instead.
     */
    private String phone;

    @Override
    public int setLayout() {
        return R.layout.activity_mine_order_content;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getInt("order_id");
            phone = bundle.getString("order_phone");
            String order_state_name = bundle.getString("order_state");
            dataEntity = (MyOrdersBean.DataEntity) bundle.getSerializable("message_data");
            if (!StringUtils.isEmpty(order_state_name)) {
                mTitlec.setText(order_state_name);
            }
            // Only three state pairs make the bottom layout visible. For any other pair, or when
            // there is no entry, the layout keeps whatever visibility the layout file gives it.
            if (dataEntity != null) {
                int order_state = dataEntity.getOrder_state();
                int single_state = dataEntity.getSingle_state();
                // Example: state 4 with single_state 1 shows "服务完成". State 2/0 shows "开始接单". State
                // 2/1 shows "开始服务", enabled only when is_service is 1 and disabled when it is 0.
                if (order_state == 4 && single_state == 1) {
                    layoutOrderContent.setVisibility(View.VISIBLE);
                    btnCardAdd.setText("服务完成");
                } else if (order_state == 2 && single_state == 0) {
                    layoutOrderContent.setVisibility(View.VISIBLE);
                    btnCardAdd.setText("开始接单");
                } else if (order_state == 2 && single_state == 1) {
                    layoutOrderContent.setVisibility(View.VISIBLE);
                    btnCardAdd.setText("开始服务");
                    if (dataEntity.getIs_service() == 0) {
                        btnCardAdd.setEnabled(false);
                    } else if (dataEntity.getIs_service() == 1) {
                        btnCardAdd.setEnabled(true);
                    }
                }

            }

        }
    }

    @Override
    public void initView() {
        // The URL is plain concatenation: the endpoint, then the order id, then whatever
        // MyUtils.Token returns for the stored user token.
        final String detailUrl = API.URL_GET_ORDER_CONTENT + order_id + MyUtils.Token(MyApplication.getSP().getString("user_token"));
        // The host is captured once so the WebViewClient below can compare each link against it. A
        // URL with no host gives null, and then every link is handed to the system.
        final String detailHost = Uri.parse(detailUrl).getHost();
        webview.loadUrl(detailUrl);

        WebSettings webSettings = webview.getSettings();
        // JavaScript must be on for page scripts to reach the "android" bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);
        // Page scripts reach this object as window.android, and they can call only its methods
        // annotated with @JavascriptInterface.
        webview.addJavascriptInterface(myJavaScriptInterface, "android");

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with an http or https scheme on the detail host load in this WebView.
                // Anything else, such as a tel: link or another site, goes to an ACTION_VIEW
                // intent, and if no app can open it the failure is only logged. Returning true in
                // both cases stops the WebView from loading the URL on its own.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                        && detailHost != null && detailHost.equalsIgnoreCase(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.d("TAG", "无法打开链接" + url);
                    }
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the progress bar is hidden and the details layout is shown. Below 100 the
                // bar shows the current percentage, so a new page load brings the bar back.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                    layout_details.setVisibility(View.VISIBLE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.title_tvl_l, R.id.btn_card_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.btn_card_add:
                // The loading dialog is shown before the request and dismissed in that request's
                // onFinish.
                UIUtils.showCompressDialog(this);
                // Example: pair 4/1 posts type "3" with the order_id from the intent. Pair 2/0
                // posts type "1" and pair 2/1 posts type "2", both with the entry's own order id.
                if (dataEntity.getOrder_state() == 4 && dataEntity.getSingle_state() == 1) {
                    postBtnData();
                } else if (dataEntity.getOrder_state() == 2 && dataEntity.getSingle_state() == 0) {
                    postBtnData(dataEntity.getOrder_id() + "", "1");
                } else if (dataEntity.getOrder_state() == 2 && dataEntity.getSingle_state() == 1) {
                    postBtnData(dataEntity.getOrder_id() + "", "2");
                }
                break;
        }
    }

    /**
     * Posts type "3" for the intent's order_id. On success it shows a toast and closes the
     * activity. A code error or empty reply ends only with the dialog being dismissed in onFinish.
     */
    public void postBtnData() {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id + "");
        params.put("type", "3");//3 服务完成
        JSONObject jsonObject = new JSONObject(params);
        LogUtils.d("TAG", "消息订单详情按钮：" + params);
        OkGoUtils.OkGoPost(MineOrderContentActivity.this, API.URL_POST_ORDERSTATE, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "服务完成" + body);
                ToastUtils.showShort("已完成该订单服务");
                finish();
            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }

            @Override
            public void onCodeError(String status, String error) {

            }

            @Override
            public void onError() {
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    /**
     * Posts the given id and type to the order-state endpoint. What happens on success depends on
     * type, and a type other than "1" or "2" only gets the log line.
     */
    public void postBtnData(String id, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", id);
        params.put("type", type);
        JSONObject jsonObject = new JSONObject(params);
        LogUtils.d("TAG", "消息订单详情按钮：" + params);
        OkGoUtils.OkGoPost(MineOrderContentActivity.this, API.URL_POST_ORDERSTATE, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "开始接单" + body);
                if (type.equals("1")) {//接单后更新数据
                    // For type "1" the response is parsed into OrderContentBtnBean. If its data is
                    // present, the data's is_service sets whether the button is enabled; without
                    // data nothing changes on screen.
                    OrderContentBtnBean btnBean = JSON.parseObject(body, OrderContentBtnBean.class);
                    OrderContentBtnBean.DataEntity data = btnBean.getData();
                    if (data != null) {
                        // The refresh notice is posted as a plain String event on the default
                        // EventBus.
                        EventBus.getDefault().post("刷新订单");
                        // Moving the entry to 2/1 makes the next click in onClick take the type
                        // "2" branch.
                        dataEntity.setOrder_state(2);
                        dataEntity.setSingle_state(1);
                        btnCardAdd.setText("开始服务");
                        if (data.getIs_service() == 0) {
                            btnCardAdd.setEnabled(false);
                        } else if (data.getIs_service() == 1) {
                            btnCardAdd.setEnabled(true);
                        }
                    }
                } else if (type.equals("2")) {//开始服务
                    EventBus.getDefault().post("刷新订单");
                    // Moving the entry to 4/1 makes the next click call the no-argument
                    // postBtnData, which sends type 3.
                    dataEntity.setOrder_state(4);//服务完成
                    dataEntity.setSingle_state(1);
                    btnCardAdd.setText("服务完成");
                }
            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }

            @Override
            public void onCodeError(String status, String error) {

            }

            @Override
            public void onError() {
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    // 自定义一个JS调用的java类
    public class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 弹出拨打电话对话框
         */
        @JavascriptInterface
        public void chatWithExpert(String k) {
            // The argument from the page is only logged. The number dialed always comes from the
            // phone field read in initTitle.
            LogUtils.d("TAG", "点击电话" + k);
            if (!TextUtils.isEmpty(phone)) {
                new CircleDialog.Builder(MineOrderContentActivity.this)
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true)
                        .setTitle("拨打电话")
                        .setText(phone)
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            } else {
                ToastUtils.showShort("暂无电话信息哦！");
            }
        }
    }

    /**
     * 监听屏幕上返回键，返回上一页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView's history. When there is no history it
        // finishes the activity and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
