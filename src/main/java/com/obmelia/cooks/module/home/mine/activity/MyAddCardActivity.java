/*
 * Collects a card holder's name, card number, phone number and ID number, checks them, and posts
 * them to the add-bank endpoint. A click on the add button shows the loading dialog and runs
 * initData. initData runs the four checks in a fixed order and stops at the first one that fails.
 * Each failing check shows its own toast and dismisses the dialog itself, while a request that is
 * actually sent dismisses it in onFinish. On success the activity closes.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.RegexUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.EditTextWithDelete;
import com.obmelia.cooks.widget.StateButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyAddCardActivity extends BaseActivity {
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.spread_card_name)
    EditTextWithDelete spreadCardName;
    @BindView(R.id.spread_card_num)
    EditTextWithDelete spreadCardNum;
    @BindView(R.id.spread_card_phone)
    EditTextWithDelete spreadCardPhone;
    @BindView(R.id.spread_card_code)
    EditTextWithDelete spreadCardCode;
    @BindView(R.id.btn_card_add)
    StateButton btnCardAdd;

    @Override
    public int setLayout() {
        return R.layout.activity_spread_add_card;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("添加银行卡");
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.title_tvl_l, R.id.btn_card_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l://返回
                finish();
                break;
            case R.id.btn_card_add://添加银行卡
                UIUtils.showCompressDialog(this);
                initData();
                break;

        }
    }

    private void initData() {
        // The || chain short-circuits, so only the first failing field's toast appears. For
        // example, an empty name together with a bad phone number shows only the name prompt. Each
        // check returns true when its field is invalid.
        if (EditName()||EditNum()||EditPhone()||EditCard()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Every value is trimmed before it is sent.
        params.put("name", spreadCardName.getText().toString().trim());//持卡人姓名
        params.put("idcard", spreadCardCode.getText().toString().trim());//身份证号
        params.put("mobile", spreadCardPhone.getText().toString().trim());//手机号
        params.put("bank_no", spreadCardNum.getText().toString().trim());//银行卡号
        JSONObject jsonObject = new JSONObject(params);
        // Only the key names are logged, not the values that were entered.
        LogUtils.d("TAG", "添加银行卡：" + params.keySet());
        OkGoUtils.OkGoPost(this, API.URL_POST_ADD_BANK, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                ToastUtils.showShort("添加成功");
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
     * 验证姓名
     */
    public boolean EditName() {
        // Returns true on an empty field, which tells initData to stop, and dismisses the dialog
        // itself because no request will follow.
        if (TextUtils.isEmpty(spreadCardName.getText().toString())) {
            ToastUtils.showShort("请输入您的姓名");
            UIUtils.dismissCompressDialog();
            return true;
        }
        return false;
    }

    /**
     * 验证银行卡号
     */
    public boolean EditNum() {
        if (TextUtils.isEmpty(spreadCardNum.getText().toString())) {
            ToastUtils.showShort("请输入您的卡号");
            UIUtils.dismissCompressDialog();
            return true;
        }
        return false;
    }

    /**
     * 验证手机号
     */
    public boolean EditPhone() {
        // The phone number is trimmed before both the empty check and RegexUtils.isMobileExact, so
        // surrounding spaces affect neither test.
        if (TextUtils.isEmpty(spreadCardPhone.getText().toString().trim())) {
            ToastUtils.showShort("请输入您的手机号");
            UIUtils.dismissCompressDialog();
            return true;
        } else if (!RegexUtils.isMobileExact(spreadCardPhone.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的手机号");
            UIUtils.dismissCompressDialog();
            return true;
        }
        return false;
    }

    /**
     * 验证身份证号
     */
    public boolean EditCard() {
        // The empty check uses the raw text, while the format check runs RegexUtils.isIDCard18 on
        // the trimmed text.
        if (TextUtils.isEmpty(spreadCardCode.getText().toString())) {
            ToastUtils.showShort("请输入您的身份证号");
            UIUtils.dismissCompressDialog();
            return true;
        } else if (!RegexUtils.isIDCard18(spreadCardCode.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的身份证号");
            UIUtils.dismissCompressDialog();
            return true;
        }
        return false;
    }
}
