/*
 * Drives SMS-code sign-in. The login button is enabled only while both the phone field and the
 * code field have text. The code button posts the number to request a code and then starts a
 * countdown. The login button posts the number, the code and a stored device id. Before the first
 * login the user must accept an agreement shown in a WebView dialog, and acceptance is remembered
 * in preferences under "xieyi". A successful login copies the returned user fields into
 * preferences, opens the home screen and closes this one.
 */
package com.obmelia.cooks.module.login;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.CommonBean;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.config.Contents;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.StatusBarUtil;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.RegexUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.EditTextWithDelete;
import com.obmelia.cooks.widget.MyCountDownTimer;
import com.obmelia.cooks.widget.StateButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {
    @BindView(R.id.sbtn_login)
    StateButton mStateButton;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.edit_login_account)
    EditTextWithDelete mEditAccount;
    @BindView(R.id.edit_login_yan)
    EditTextWithDelete mEditCode;
    /**
     * Shown until a code has been sent; a successful send hides it so btnRegDao can show the
     * countdown in its place.
     */
    @BindView(R.id.btn_reg_vercode)
    RelativeLayout btnRegVercode;
    /**
     * Countdown label. It shares the code-request click case with btnRegVercode, but it is
     * clickable only before the first tick and after the countdown finishes.
     */
    @BindView(R.id.btn_reg_dao)
    TextView btnRegDao;
    /**
     * Holds the most recently started countdown so onDestroy can cancel it; it stays null until a
     * code request succeeds.
     */
    private MyCountDownTimer mCountDownTimer;

    /**
     * Application-wide preferences store, assigned in initTitle. It holds the agreement flag, the
     * device registration id and the saved user fields.
     */
    private SPUtils mSPUtils;


    /**
     * Shared by both input fields, so an edit in either one re-evaluates whether login may be
     * enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            enableLoginBtn();
        }
    };


    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initTitle() {
        StatusBarUtil.darkMode(this);
        // onClick and saveUser both read this store, so it must be assigned before any click can
        // arrive.
        mSPUtils = MyApplication.getSP();
    }

    @Override
    public void initView() {


    }

    @Override
    public void initEvent() {
        mEditAccount.addTextChangedListener(textWatcher);
        mEditCode.addTextChangedListener(textWatcher);
        // Once a field loses focus, all of its compound drawables are removed.
        mEditAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mEditAccount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
        mEditCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mEditCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

    }

    /**
     * Enables login only while both fields hold at least one character. Lengths are not trimmed
     * here, so a field holding only spaces still counts as filled.
     */
    private void enableLoginBtn() {
        mStateButton.setEnabled(mEditAccount.getText().length() != 0 &&
                mEditCode.getText().length() != 0);
    }
    @OnClick({R.id.tv_xieyi,R.id.btn_reg_vercode,R.id.btn_reg_dao,
            R.id.sbtn_login})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_xieyi:
                loadXieYi();
                break;
            // The countdown label falls through to the code request, so tapping it after the
            // countdown ends sends the code again.
            case R.id.btn_reg_dao:
            case R.id.btn_reg_vercode://验证码
                String account = mEditAccount.getText().toString().trim();
                // EditPhone returns true to mean stop, so the code request and its progress dialog
                // happen only on false.
                if(!EditPhone()){
                    UIUtils.showCompressDialog(this);
                    httpCode(account);
                }
                break;
            case R.id.sbtn_login://登录
                // Any non-empty stored value counts as accepted. The only writer shown is the
                // agree button in loadXie.
                String s = mSPUtils.getString("xieyi");
                if(StringUtils.isEmpty(s)){
                    //再次跳出加载网页
                    loadXie();
                    return;
                }
                // The progress dialog is shown before httpLogin. If httpLogin's own phone check
                // rejects the number, that check dismisses the dialog again.
                UIUtils.showCompressDialog(this);
                httpLogin();
                break;
        }

    }

    /**
     * 初始加载协议
     */
    public void loadXie(){
        // Inflates the agreement layout, loads the agreement page into its WebView and shows it in
        // a cancelable dialog. Disagreeing or cancelling only closes the dialog. Agreeing stores
        // the acceptance flag and starts the login at once.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_login_xiey,null,false);
        ProgressBar progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        WebView webview = (WebView) view.findViewById(R.id.webview);
        loadwebView(webview,progressBar1);
        new AlertDialog.Builder(this).setCancelable(true)
                .setView(view).setNegativeButton("不同意",null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSPUtils.put("xieyi","同意");
                        UIUtils.showCompressDialog(LoginActivity.this);
                        httpLogin();
                    }
                }).show();
    }
    /**加载厨师协议*/
    public void loadXieYi(){
        // Shows the same agreement dialog as loadXie, but both buttons only close it and nothing
        // is stored, so reading the agreement here does not unlock login.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_login_xiey,null,false);
        ProgressBar progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        WebView webview = (WebView) view.findViewById(R.id.webview);
        loadwebView(webview,progressBar1);
        new AlertDialog.Builder(this).setCancelable(true)
                .setView(view).setNegativeButton("不同意",null)
                .setPositiveButton("同意", null).show();
    }
    /**
     * Points the given WebView at the agreement URL and enables JavaScript, a wide viewport fitted
     * to the screen, and pinch zoom without on-screen controls. It also ties the progress bar to
     * page loading.
     */
    public void loadwebView(WebView webview,final ProgressBar progressBar1){
        webview.loadUrl(API.URL_GET_XIEY);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);

        //设置WebViewClient
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link opens inside this same WebView rather than in another app;
                // returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }
        });

        //进度条
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is complete and the bar is removed. Any lower value shows the
                // bar at that percentage, so a new navigation brings it back.
                if (newProgress==100){
                    progressBar1.setVisibility(View.GONE);
                }else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });
    }


    /**
     * 判断输入信息
     * @return
     */
    public boolean EditPhone(){
        // Returns true when the trimmed number is empty or fails RegexUtils.isMobileExact; each of
        // these cases shows a toast and dismisses the progress dialog. Returns false only for a
        // number that may be sent.
        boolean cancel = true;

        if(TextUtils.isEmpty(mEditAccount.getText().toString().trim())){
            ToastUtils.showShort("请输入您的手机号");
            UIUtils.dismissCompressDialog();
        }else if(!RegexUtils.isMobileExact(mEditAccount.getText().toString().trim())){
            ToastUtils.showShort("请输入正确的手机号");
            UIUtils.dismissCompressDialog();
        }else{
            cancel = false;
        }
        return cancel;
    }
    /**
     * -获取验证码
     */
    private void httpCode(String account) {
        // Posts the mobile number and the login code type as a JSON body. On a success status it
        // swaps the code button for the countdown label and starts the countdown; otherwise it
        // shows the server's error text if there is one.
        Map<String , String> params  = new HashMap<>();
        params.put("mobile",account);
        params.put("type", Contents.CODE_TYPE_LOGIN);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(API.URL_POST_SENDMOBILE)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if(!StringUtils.isEmpty(body)){
                            LogUtils.d("TAG","获取验证码信息"+body);
                            // The body is parsed only when it is non-empty; an empty body gets the
                            // generic data-error toast instead.
                            CommonBean mBean = JSON.parseObject(body,CommonBean.class);
                            if(StringUtils.equals(mBean.getStatus(), Contents.STATUS_SUCCESS)){
                                //获取验证码成功
                                btnRegVercode.setVisibility(View.GONE);//验证码
                                btnRegDao.setVisibility(View.VISIBLE);//倒计时
                                // Each tick shows the whole seconds left by integer division; for
                                // example, 59500 ms remaining displays 59. The label stays
                                // unclickable until onFinish switches it to the resend text and
                                // makes it clickable.
                                mCountDownTimer = new MyCountDownTimer(Contents.millisInFuture, Contents.countDownInterval) {
                                          @Override
                                          public void onFinish() {
                                              btnRegDao.setText("重新获取验证码");
                                              btnRegDao.setClickable(true);
                                          }
                                          @Override
                                          public void onTick(long millisUntilFinished) {
                                              btnRegDao.setClickable(false);
                                              btnRegDao.setText(millisUntilFinished / 1000 + "秒未收到?");
                                          }
                                      };
                                mCountDownTimer.start();
                                ToastUtils.showShort("发送验证码成功!");
                            }else{
                                // A failed status that carries no error text shows nothing.
                                String error = mBean.getError();
                                if(!StringUtils.isEmpty(error)){
                                    ToastUtils.showShort(error);
                                }
                            }
                        }else{
                            ToastUtils.showShort(R.string.http_data_error);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(R.string.http_error);
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after either onSuccess or onError, so the progress
                        // dialog is closed on both outcomes.
                        super.onFinish();
                        UIUtils.dismissCompressDialog();
                    }
                });
    }

    private void httpLogin() {
        String mobile = mEditAccount.getText().toString().trim();
        // Only the phone number is checked below; the code is sent as typed, trimmed.
        String code = mEditCode.getText().toString().trim();
        // This check also covers the path that starts from the agree button, which skips onClick's
        // login case.
        if(!EditPhone()) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("code", code);
            // The device id is the JPush registration id that saveUser stored on an earlier
            // successful login.
            params.put("device_id",mSPUtils.getString("registrationId"));//设备号
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(API.URL_POST_LOGIN + MyUtils.Token(""))
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            if (!StringUtils.isEmpty(body)) {
                                UserBean mUser = JSON.parseObject(body, UserBean.class);
                                if (StringUtils.equals(mUser.getStatus(), Contents.STATUS_SUCCESS)) {
                                    // A success status without a data object leaves the user on
                                    // this screen with no message.
                                    if (mUser.getData() != null) {
                                        saveUser(mUser.getData());
                                    }
                                } else {
                                    String error = mUser.getError();
                                    if (!StringUtils.isEmpty(error)) {
                                        ToastUtils.showShort(error);
                                    }
                                }
                            } else {
                                ToastUtils.showShort(R.string.http_data_error);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtils.showShort(R.string.http_error);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            UIUtils.dismissCompressDialog();
                        }
                    });
        }
    }

    /**
     * When the store is null nothing is saved and no navigation happens. Otherwise the whole user
     * entity is serialized under one key, the token and the current JPush registration id are
     * stored, and then each profile field is written under its own key.
     */
    private void saveUser(UserBean.DataEntity data) {
        if(mSPUtils != null) {
            String databean = MyUtils.beanToJSONString(data);
            //1、保存信息
            mSPUtils.put("com.obmelia.cooks.user", databean);
            mSPUtils.put("user_token", data.getToken());//token
            // Read fresh from JPush and saved, so the next login request sends it as device_id.
            String registrationId = JPushInterface.getRegistrationID(this);
            LogUtils.d("TAG","REGISTRATIONID==="+registrationId);
            mSPUtils.put("registrationId",registrationId);//registrationId
            mSPUtils.put("avatar", data.getAvatar_id());

            mSPUtils.put("truename", data.getTruename());
            mSPUtils.put("mobile", data.getMobile());
            mSPUtils.put("idcard", data.getIdcard());

            mSPUtils.put("identity_card_positive", data.getIdentity_card_positive_id());
            mSPUtils.put("identity_card_opposite", data.getIdentity_card_opposite_id());
            mSPUtils.put("health_card_photo", data.getHealth_card_photo_id());
            mSPUtils.put("cooks_card_photo", data.getCooks_card_photo_id());

            mSPUtils.put("banner", data.getBanner_ids());
            mSPUtils.put("person_style", data.getPerson_style_ids());
            mSPUtils.put("person_sign", data.getPerson_sign());//个性签名
            mSPUtils.put("title",data.getTitle());
            mSPUtils.put("adept",data.getAdept());

            mSPUtils.put("recommend_code", data.getOther_recommend_code());//推荐人ID
            //2、进入首页
            ActivityUtils.startActivity(HomeActivity.class);
            // Finishing removes the login screen, so pressing back from the home screen does not
            // return here.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The count-down writes to the bound views, which go with the screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
