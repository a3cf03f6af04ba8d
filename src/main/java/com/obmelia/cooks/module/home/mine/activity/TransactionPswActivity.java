/*
 * First step of setting or changing a trading password: it collects the digits and passes them to
 * TicketDetailActivity for confirmation. The Transaction_type extra, read in initTitle, picks the
 * title, with 1 meaning change; initView reads that value, so initTitle has to run first. Once the
 * code is complete, the value is passed on as Transaction_Psw and this screen finishes.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.widget.VerificationCodeView;

public class TransactionPswActivity extends BaseActivity {
    @BindView(R.id.transation_title)
    TextView transationTitle;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    /**
     * Stays 0 when there are no extras or no such key, which keeps the set-password title.
     */
    private int type;

    @Override
    public int setLayout() {
        return R.layout.activity_transaction_psw;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("设置交易密码");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("Transaction_type");
        }

    }

    @Override
    public void initView() {
        if (type == 1) {
            mTitlec.setText("更改交易密码");
        }
    }

    @Override
    public void initEvent() {
        verificationcodeview.setmEtInputType(VerificationCodeView.VCInputType.NUMBERPASSWORD);
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                Bundle bundle = new Bundle();
                // The key has to match the one TicketDetailActivity reads in initView.
                bundle.putString("Transaction_Psw", content);
                LogUtils.d("TAG", "第一次交易密码");
                ActivityUtils.startActivity(bundle, TicketDetailActivity.class);
                // Finishing here means that going back from the confirmation screen does not
                // return to this first entry.
                finish();
            }

            @Override
            public void onChange() {

            }
        });

    }

    @OnClick(R.id.title_tvl_l)
    public void onClick() {
        finish();
    }
}
