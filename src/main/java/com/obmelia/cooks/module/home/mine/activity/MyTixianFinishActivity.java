/*
 * Confirmation screen shown after a withdrawal application succeeds; its only action is the button
 * that closes it.
 */
package com.obmelia.cooks.module.home.mine.activity;

import butterknife.BindView;
import butterknife.OnClick;

import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.widget.StateButton;

public class MyTixianFinishActivity extends BaseActivity  {

    @BindView(R.id.btn_finish)
    StateButton btnFinish;

    @Override
    public int setLayout() {
        return R.layout.activity_my_tixian_finish;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Closing here returns to whatever screen lies below, because the withdrawal screen finished
     * itself when it opened this one.
     */
    @OnClick(R.id.btn_finish)
    public void onClick() {
        finish();
    }
}
