/*
 * Shows a new-password form with two fields, a password and its repeat. The submit button is
 * enabled only while both fields hold text. Each field drops its compound drawables when it loses
 * focus, and the toolbar's left view closes the screen.
 */
package com.obmelia.cooks.module.login;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.utils.StatusBarUtil;
import com.obmelia.cooks.widget.EditTextWithDelete;
import com.obmelia.cooks.widget.StateButton;

/**
 * 新密码
 */

public class RegPswActivity extends BaseActivity {


    @BindView(R.id.sbtn_login)
    StateButton mStateButton;
    @BindView(R.id.edit_login_password)
    EditTextWithDelete editLoginPassword;
    @BindView(R.id.edit_login_password_again)
    EditTextWithDelete editLoginPasswordAgain;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Applied in initTitle as the background of the left title view, which this screen uses as its
     * back control.
     */
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;

    /**
     * Shared by both password fields, so typing in either one re-evaluates the button state.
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
        return R.layout.activity_reg_psw;
    }

    @Override
    public void initTitle() {
        StatusBarUtil.darkMode(this);
        initToolBar(mToolbar);
        // Must run after binding, because both mTitlel and titleLeft are injected fields.
        mTitlel.setBackground(titleLeft);
    }

    @Override
    public void initView() {


    }

    @Override
    public void initEvent() {
        editLoginPassword.addTextChangedListener(textWatcher);
        editLoginPasswordAgain.addTextChangedListener(textWatcher);
        // Once a field loses focus, all of its compound drawables are removed.
        editLoginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editLoginPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

        editLoginPasswordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editLoginPasswordAgain.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
    }

    /**
     * Both lengths are untrimmed, so a field holding only spaces counts as filled.
     */
    private void enableLoginBtn() {
        mStateButton.setEnabled(editLoginPassword.getText().length() != 0 && editLoginPasswordAgain.getText().length() != 0);
    }

    @OnClick({R.id.title_tvl_l,R.id.sbtn_login})
    public void onClick(View view){
        switch (view.getId()){
            // The title bar's left view acts as back and closes this screen.
            case R.id.title_tvl_l:
                finish();
                break;
        }
    }
}
