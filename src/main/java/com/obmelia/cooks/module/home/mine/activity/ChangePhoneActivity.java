/*
 * Changes the account phone number in two steps: request an SMS code for the new number, then
 * submit the number with that code. Both fields feed one watcher that enables the submit button. A
 * successful code request swaps the send button for a resend button driven by a countdown timer. A
 * successful change posts a MessageEvent carrying the new number and closes the screen. Each
 * request shows a progress dialog that its onFinish closes, or that EditPhone closes when the
 * number fails validation.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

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
import com.obmelia.cooks.eventbus.MessageEvent;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.RegexUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.EditTextWithDelete;
import com.obmelia.cooks.widget.MyCountDownTimer;
import com.obmelia.cooks.widget.StateButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edit_login_phone)
    EditTextWithDelete mEditAccount;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.edit_login_yan)
    EditTextWithDelete mEditCode;
    @BindView(R.id.sbtn_login)
    StateButton sbtnLogin;
    @BindView(R.id.btn_reg_vercode)
    TextView btnRegVercode;//获取短信
    @BindView(R.id.btn_reg_dao)
    TextView btnRegDao;
    /**
     * Created anew on each successful code request; onDestroy cancels the latest one.
     */
    private MyCountDownTimer mCountDownTimer;

    /**
     * 输入框事件监听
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
            // This runs after every edit, so the button state always matches the current contents
            // of both fields.
            enableLoginBtn();//更新按钮状态
        }
    };

    /**
     * 设置布局
     *
     * @return 布局id
     */
    @Override
    public int setLayout() {
        return R.layout.activity_change_phone;
    }

    /**
     * 初始化标题
     */
    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("更换手机号");
    }

    /**
     * 初始化控件的数据
     */
    @Override
    public void initView() {
        //添加监听事件
        mEditAccount.addTextChangedListener(textWatcher);
        mEditCode.addTextChangedListener(textWatcher);
        // Losing focus clears all compound drawables on the field, such as a trailing icon shown
        // while it is focused.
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
     * 初始化事件
     */
    @Override
    public void initEvent() {

    }

    /**
     * 当输入框一个为空时，禁用提交按钮
     */
    private void enableLoginBtn() {
        // The raw length is checked without trimming, so a field holding only a space still
        // enables the button. Values are trimmed only when they are sent.
        sbtnLogin.setEnabled(mEditAccount.getText().length() != 0 &&
                mEditCode.getText().length() != 0);
    }

    @OnClick({R.id.title_tvl_l, R.id.btn_reg_vercode, R.id.btn_reg_dao, R.id.sbtn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            // The original send button and the resend button shown after a successful send run the
            // same validation and request.
            case R.id.btn_reg_vercode:
                String codeAccount = mEditAccount.getText().toString().trim();
                // EditPhone returns true when the number is invalid. The dialog is opened only
                // after the number passes, and httpCode closes it when done.
                if (!EditPhone()) {
                    UIUtils.showCompressDialog(ChangePhoneActivity.this);
                    httpCode(codeAccount);
                }
                break;
            case R.id.btn_reg_dao:
                String codeAccount1 = mEditAccount.getText().toString().trim();
                if (!EditPhone()) {
                    UIUtils.showCompressDialog(ChangePhoneActivity.this);
                    httpCode(codeAccount1);
                }
                break;
            case R.id.sbtn_login:
                // Here the dialog opens before any check. httpChangePhone runs EditPhone first,
                // which closes the dialog again when the number is empty or malformed.
                UIUtils.showCompressDialog(ChangePhoneActivity.this);
                httpChangePhone();
                break;
        }
    }

    /**
     * Returns true to cancel: when the number is empty or is not an exact mobile match, it shows
     * the reason and closes any open progress dialog. Returns false when the number is valid.
     */
    public boolean EditPhone() {
        boolean cancel = false;
        if (TextUtils.isEmpty(mEditAccount.getText().toString().trim())) {
            ToastUtils.showShort("请输入您的手机号");
            UIUtils.dismissCompressDialog();
            cancel = true;
        } else if (!RegexUtils.isMobileExact(mEditAccount.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的手机号");
            UIUtils.dismissCompressDialog();
            cancel = true;
        }
        return cancel;
    }

    /**
     * 获取验证码
     */
    private void httpCode(final String account) {
        // The request body is a JSON object with the mobile number and the code type for changing
        // a mobile number.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", account);
        params.put("type", Contents.CODE_TYPE_UPDATE_MOBILE);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(API.URL_POST_SENDMOBILE)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (!StringUtils.isEmpty(body)) {
                            LogUtils.d("TAG", "获取验证码信息" + body);
                            CommonBean mBean = JSON.parseObject(body, CommonBean.class);
                            // Any status other than success counts as a failure, and the server's
                            // error text is shown only if it is not empty.
                            if (StringUtils.equals(mBean.getStatus(), Contents.STATUS_SUCCESS)) {
                                // After a successful send, the initial button is hidden for good
                                // and the resend button takes its place.
                                btnRegVercode.setVisibility(View.GONE);
                                btnRegDao.setVisibility(View.VISIBLE);
                                // The duration and tick interval come from Contents; every
                                // successful send starts a fresh timer.
                                mCountDownTimer = new MyCountDownTimer(Contents.millisInFuture, Contents.countDownInterval) {
                                    @Override
                                    public void onFinish() {
                                        // When the countdown ends, the resend button becomes
                                        // clickable again and its text asks the user to request a
                                        // new code.
                                        btnRegDao.setText("重新获取验证码");
                                        btnRegDao.setClickable(true);
                                    }

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        btnRegDao.setClickable(false);
                                        // Milliseconds are shown as whole seconds by integer
                                        // division, so for example 59999 ms shows as 59.
                                        btnRegDao.setText((millisUntilFinished / 1000) + "秒未收到?");
                                    }
                                };
                                mCountDownTimer.start();
                                ToastUtils.showShort("发送验证码成功!");
                            } else {
                                String error = mBean.getError();
                                if (!StringUtils.isEmpty(error)) {
                                    ToastUtils.showShort(error);
                                }
                            }
                        } else {
                            // An empty body counts as a data error, which is separate from a
                            // network failure in onError.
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
                        // The dialog is closed on every outcome, whether the request succeeded or
                        // failed.
                        UIUtils.dismissCompressDialog();
                    }
                });
    }


    /**
     * 更换手机号
     */
    private void httpChangePhone() {
        // The code field is sent as entered after trimming; only the phone number is validated on
        // the client.
        if (!EditPhone()) {
            final String mobile = mEditAccount.getText().toString().trim();
            String code = mEditCode.getText().toString().trim();
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("code", code);
            JSONObject jsonObject = new JSONObject(params);
            // The change request is authorised by appending the saved user token to the URL
            // through MyUtils.Token.
            OkGo.<String>post(API.URL_POST_CHANGE_PHONE + MyUtils.Token(MyApplication.getSP().getString("user_token")))
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            LogUtils.d("TAG", "更改手机号：" + body);
                            if (!StringUtils.isEmpty(body)) {
                                UserBean mUser = JSON.parseObject(body, UserBean.class);
                                if (StringUtils.equals(mUser.getStatus(), Contents.STATUS_SUCCESS)) {
                                    // The new number is broadcast before the screen closes, so
                                    // screens that subscribe to MessageEvent can update the number
                                    // they show.
                                    EventBus.getDefault().post(new MessageEvent(mobile));
                                    finish();
                                    ToastUtils.showShort("修改成功");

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
                            // Closes the dialog opened in onClick, whatever the request's outcome.
                            UIUtils.dismissCompressDialog();
                        }
                    });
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
