/*
 * Withdrawal screen where the user enters an amount, picks or reuses a bank card and confirms with
 * a transaction password. initTitle must run before initView, because initView reads the spUtils
 * field that initTitle sets. The available balance arrives through a sticky EventBus message. The
 * amount field's watcher enables the submit button only for amounts of at least 100 and trims
 * input to two decimals. Submitting opens a password dialog whose result is sent by initData, and
 * a successful reply writes the new balance back into the cached user JSON.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.BankListBean;
import com.obmelia.cooks.bean.TixianBean;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.BindEventBus;
import com.obmelia.cooks.eventbus.MessageEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.StateButton;
import com.obmelia.cooks.widget.passworlddialog.PayFragment;
import com.obmelia.cooks.widget.passworlddialog.PayPwdView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@BindEventBus
public class MyTixianActivity extends BaseActivity {

    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.deposit_money_remain)
    TextView depositMoneyRemain;
    @BindView(R.id.deposit_money_user)
    TextView depositMoneyUser;
    @BindView(R.id.deposit_money_edit)
    EditText depositMoneyEdit;
    @BindView(R.id.deposit_money_all)
    TextView depositMoneyAll;
    @BindView(R.id.deposit_login)
    StateButton depositLogin;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.tixian_layout)
    LinearLayout tixianLayout;
    @BindView(R.id.tv_tixian_add)
    TextView tvTixianAdd;
    private PayFragment fragment;
    private SPUtils spUtils;
    /**
     * Balance text from the last received message event; the "all" button copies it into the
     * amount field.
     */
    private String balance;
    private String is_trader_password;
    /**
     * Card returned by MyBindCardActivity; when present it is used in place of bank_data in the
     * withdrawal request.
     */
    private BankListBean.DataEntity bindCardData;
    private UserBean.DataEntity dataEntity;
    private static final int REQUESTCODE = 666;
    /**
     * Bank details from the cached user profile, used when no card was picked on this screen.
     */
    private UserBean.DataBank bank_data;

    @Override
    public int setLayout() {
        return R.layout.activity_my_tixian;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("我的提现");
        spUtils = MyApplication.getSP();
    }

    @Override
    public void initView() {
        String userData = spUtils.getString("com.obmelia.cooks.user");
        if (!StringUtils.isEmpty(userData)) {
            LogUtils.d("TAG", "个人信息：" + userData);
            dataEntity = JSON.parseObject(userData, UserBean.DataEntity.class);
            if (dataEntity != null) {
                bank_data = dataEntity.getBank_data();
                // When the cached profile already has a bank, its name fills the card label and
                // the add prompt is hidden. The submit button checks that label before opening the
                // password dialog.
                if (bank_data != null) {
                    depositMoneyUser.setText(bank_data.getBank_name());
                    tvTixianAdd.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initEvent() {
        depositMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone decimal point is not yet an amount.
                if (!TextUtils.isEmpty(depositMoneyEdit.getText().toString())
                        && !".".equals(depositMoneyEdit.getText().toString())) {
                    Double money = Double.parseDouble(depositMoneyEdit.getText().toString());
                    // The threshold is inclusive: "100" enables the button, while "99.99" keeps it
                    // disabled.
                    if (money >= 100) {
                        depositLogin.setEnabled(true);
                    } else {
                        depositLogin.setEnabled(false);
                    }
                } else {
                    depositLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();

                int posDot = temp.indexOf(".");

                // A result of -1 means no dot and 0 means a leading dot; neither is trimmed.
                if (posDot <= 0) return;

                // More than two digits after the dot deletes the third one. For example, in
                // "12.345" the dot is at 2, so 6-2-1 = 3 and delete(5,6) gives "12.34". The edit
                // re-enters the watcher, which then finds two digits and stops.
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }


    /**
     * Because the subscription is sticky and runs on the main thread, it can receive a balance
     * posted before this screen subscribed and update the view directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        if (event != null) {
            Log.d("TAG", "收到消息：【" + event.getMessage() + "】");
            balance = event.getMessage();
            depositMoneyRemain.setText(balance + "元");
        }
    }

    @OnClick({R.id.title_tvl_l, R.id.deposit_money_all, R.id.deposit_login, R.id.tixian_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.tixian_layout:
                Intent intent = new Intent(this, MyBindCardActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.deposit_money_all:
                depositMoneyEdit.setText(balance);
                break;
            case R.id.deposit_login:
                // A non-empty card label means either the cached profile or a picked card has
                // supplied bank details, which initData needs.
                if (!StringUtils.isEmpty(depositMoneyUser.getText().toString())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_content", "提现:\u00a5 " + depositMoneyEdit.getText().toString());
                    fragment = new PayFragment();
                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), "Pay");
                    // The entered password is passed to initData once the password view reports
                    // that input is complete.
                    fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                        @Override
                        public void onInputFinish(String result) {
                            LogUtils.d("TAG", "交易密码");
                            initData(result);
                        }
                    });
                } else {
                    ToastUtils.showShort("请您先添加银行卡");
                }
                break;
        }
    }

    private void initData(String code) {
        Map<String, String> params = new HashMap<>();
        // The amount is sent as the raw text in the field, which the watcher has already limited
        // to two decimals.
        params.put("amount", depositMoneyEdit.getText().toString());
        params.put("trader_passwd", code);
        if (bindCardData != null) {
            params.put("bank_name", bindCardData.getBank_name());
            params.put("bank_user", bindCardData.getBank_user());
            params.put("bank_no", bindCardData.getBank_no());
        } else {
            params.put("bank_name", bank_data.getBank_name());
            params.put("bank_user", bank_data.getBank_user());
            params.put("bank_no", bank_data.getBank_no());
        }
        JSONObject jsonObject = new JSONObject(params);
        LogUtils.d("TAG", "提现：" + params.get("amount"));
        OkGoUtils.OkGoPost(this, API.URL_POST_APPLYCASH, jsonObject, new MyHttpInterface() {
            @Override
            public void onEmpty() {

            }


            @Override
            public void onSuccess(String body) {
                TixianBean tixianBean = JSON.parseObject(body, TixianBean.class);
                TixianBean.DataEntity data = tixianBean.getData();
                if (data != null) {
                    // Writing the new balance back into the cached user JSON keeps other readers
                    // of that key in step with the server.
                    dataEntity.setBalance(data.getBalance());
                    String databean = MyUtils.beanToJSONString(dataEntity);
                    LogUtils.d("TAG", "data::" + databean);
                    spUtils.put("com.obmelia.cooks.user", databean);
                }
                ToastUtils.showShort("申请成功");
                ActivityUtils.startActivity(MyTixianFinishActivity.class);
                finish();
            }

            @Override
            public void onError() {
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onCodeError(String status, String error) {

            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
                // The password dialog is closed whatever the outcome, so a failed request needs a
                // fresh tap to retry.
                fragment.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("TAG", "requestCode" + requestCode);
        LogUtils.d("TAG", "resultCode" + resultCode);
        // Both result code 666 and RESULT_CANCELED are accepted, and the card is only taken when
        // an Intent came back.
        if (requestCode == REQUESTCODE && (resultCode == 666 || resultCode == RESULT_CANCELED)) {
            if (data != null) {
                bindCardData = (BankListBean.DataEntity) data.getSerializableExtra("BindCardName");
                depositMoneyUser.setText(bindCardData.getBank_name());
                tvTixianAdd.setVisibility(View.GONE);
            }
        }
    }
}
