/*
 * Second step of setting a trading password: the user enters the digits again, and only a match
 * with the value passed in the Transaction_Psw extra enables the finish button. A click posts the
 * confirmed value as trader_passwd. On success, is_trader_password is set to "1" in the stored
 * user JSON and the screen closes. The progress dialog shown on the click is dismissed in the
 * request's onFinish.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.StateButton;
import com.obmelia.cooks.widget.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TicketDetailActivity extends BaseActivity {
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;
    @BindView(R.id.ticket_btn_finish)
    StateButton ticketBtnFinish;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    /**
     * psd is the first entry, taken from the intent. psd2 is set only when a complete second entry
     * equals psd, and it is the value postPswd sends.
     */
    private String psd, psd2;
    private SPUtils spUtils;
    private UserBean.DataEntity dataEntity;
    private String is_trader_password;

    @Override
    public int setLayout() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("设置交易密码");
        spUtils = MyApplication.getSP();
    }

    @Override
    public void initView() {
        // With no extras, psd stays null; onComplete then ignores every entry and the button stays
        // disabled.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            psd = bundle.getString("Transaction_Psw");
        }
        LogUtils.d("TAG", "第一次交易密码传值");
        String userData = spUtils.getString("com.obmelia.cooks.user");
        if (!StringUtils.isEmpty(userData)) {
            LogUtils.d("TAG", "个人信息：" + userData);
            dataEntity = JSON.parseObject(userData, UserBean.DataEntity.class);
        }
    }

    @Override
    public void initEvent() {
        verificationcodeview.setmEtInputType(VerificationCodeView.VCInputType.NUMBERPASSWORD);
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // With psd "123456", entering 123456 enables the button, while 123455 shows the
                // mismatch toast and leaves the button as it was.
                if (!TextUtils.isEmpty(psd)) {
                    if (content.equals(psd)) {
                        psd2 = content;
                        //在按钮颜色变化及使按钮的点击事件生效
                        ticketBtnFinish.setEnabled(true);
                    } else {
                        ToastUtils.showShort("您输入的两次密码不一致");
                    }
                }
            }

            @Override
            public void onChange() {
                // Any edit disables the button again, so a code that once matched cannot be
                // changed and then submitted.
                ticketBtnFinish.setEnabled(false);

            }
        });
    }

    @OnClick({R.id.title_tvl_l, R.id.ticket_btn_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.ticket_btn_finish:
                // The dialog opened here is closed in onFinish of the request that postPswd
                // starts.
                UIUtils.showCompressDialog(this);
                postPswd();
                break;

        }
    }

    public void postPswd() {

        Map<String, String> params = new HashMap<>();
        // psd2 is set only after a match, and the button that leads here is enabled only then.
        params.put("trader_passwd", psd2);
        JSONObject jsonObject = new JSONObject(params);
        OkGoUtils.OkGoPost(TicketDetailActivity.this, API.URL_POST_CHANGE_PSWD, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                ToastUtils.showShort("设置成功");
                // Updates the cached user under the same key that the other screens read. This is
                // skipped when no user JSON was found at startup.
                if (null != dataEntity) {
                    dataEntity.setIs_trader_password("1");
                    String data = MyUtils.beanToJSONString(dataEntity);
                    LogUtils.d("TAG", "data::" + data);
                    spUtils.put("com.obmelia.cooks.user", data);
                }
                finish();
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

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }
        });
    }
}
