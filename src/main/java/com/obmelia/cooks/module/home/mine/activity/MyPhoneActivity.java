/*
 * Shows the user's current mobile number, taken from a UserBean.DataEntity passed as the
 * serializable extra "user_data". Tapping the button opens ChangePhoneActivity and closes this
 * screen, and the back title closes it. If the intent has no extras, dataEntity stays null and the
 * number field is left unchanged.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.widget.StateButton;

public class MyPhoneActivity extends BaseActivity {


    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mine_btn_phone)
    StateButton mineBtnPhone;
    @BindView(R.id.my_phone)
    TextView myPhone;

    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    private UserBean.DataEntity dataEntity;

    @Override
    public int setLayout() {
        return R.layout.activity_my_phone;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("手机号");
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match the one the starting screen used. A missing key leaves dataEntity
            // null, and initEvent handles that.
            dataEntity = (UserBean.DataEntity) bundle.getSerializable("user_data");
        }
    }

    @Override
    public void initEvent() {
        // Guards against the case where no user data was passed in.
        if (dataEntity != null) {
            myPhone.setText(dataEntity.getMobile());
        }
    }

    @OnClick({R.id.title_tvl_l, R.id.mine_btn_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.mine_btn_phone:
                // finish runs right after the new screen starts, so going back from
                // ChangePhoneActivity skips this screen.
                ActivityUtils.startActivity(ChangePhoneActivity.class);
                finish();
                break;
        }
    }
}
