/*
 * Shows a registration form with five text fields and keeps the submit button enabled only while
 * every field holds text. One watcher is shared by all five fields, so any edit re-evaluates the
 * whole condition. Each field drops its compound drawables when it loses focus, and the toolbar's
 * left view closes the screen.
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
 * 账号注册
 */

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.sbtn_login)
    StateButton mStateButton;

    @BindView(R.id.edit_login_name)
    EditTextWithDelete editLoginName;

    @BindView(R.id.edit_login_phone)
    EditTextWithDelete editLoginPhone;

    @BindView(R.id.edit_login_yan)
    EditTextWithDelete editLoginYan;

    @BindView(R.id.edit_login_psw)
    EditTextWithDelete editLoginPsw;

    @BindView(R.id.edit_login_bao)
    EditTextWithDelete editLoginBao;

    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Set in initTitle as the background of the left title view, which serves as the back control.
     */
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;

    @BindView(R.id.btn_reg_dao)
    TextView btnRegDao;

    @BindView(R.id.btn_reg_vercode)
    TextView btnRegVercode;

    @BindView(R.id.reg_yue)
    TextView regYue;

    /**
     * Shared by all five fields, so an edit in any one of them re-checks every field together.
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
        return R.layout.activity_register;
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

        // Each field gets the same watcher, so the button state always reflects all five fields,
        // whichever one changed.
        editLoginName.addTextChangedListener(textWatcher);
        editLoginPhone.addTextChangedListener(textWatcher);
        editLoginPsw.addTextChangedListener(textWatcher);
        editLoginYan.addTextChangedListener(textWatcher);
        editLoginBao.addTextChangedListener(textWatcher);
        // Once a field loses focus, all of its compound drawables are removed.
        editLoginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editLoginName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
        editLoginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editLoginPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

        editLoginPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editLoginPsw.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

        editLoginYan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editLoginYan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
        editLoginBao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editLoginBao.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
    }


    /**
     * Every field must have at least one character. For example, four filled fields and one empty
     * field leave the button disabled. Lengths are untrimmed, so spaces count as content.
     */
    private void enableLoginBtn() {
        mStateButton.setEnabled(editLoginName.getText().length() != 0 &&
                editLoginPhone.getText().length() != 0 &&
                editLoginPsw.getText().length() != 0 &&
                editLoginYan.getText().length() != 0 &&
                editLoginBao.getText().length() != 0);
    }

    @OnClick({R.id.title_tvl_l, R.id.btn_reg_vercode, R.id.sbtn_login, R.id.reg_yue, R.id.btn_reg_dao})
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's left view acts as back and closes this screen.
            case R.id.title_tvl_l:
                finish();
                break;
        }
    }
}
