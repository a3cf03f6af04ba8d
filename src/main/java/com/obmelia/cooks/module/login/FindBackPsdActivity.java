/*
 * Password-recovery screen that asks for a phone number and a verification code and then moves on
 * to the password screen. One shared TextWatcher checks both fields again after every edit and
 * enables the submit button only when both hold text. When a field loses focus, its compound
 * drawables are cleared. The submit button opens RegPswActivity without using the entered values.
 * The two title views close the screen.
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
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.widget.EditTextWithDelete;
import com.obmelia.cooks.widget.StateButton;

public class FindBackPsdActivity extends BaseActivity {
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.title_tvl)
    TextView mTitlel;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.edit_login_phone)
    EditTextWithDelete editLoginPhone;
    @BindView(R.id.edit_login_yan)
    EditTextWithDelete editLoginYan;
    @BindView(R.id.btn_reg_vercode)
    TextView btnRegVercode;
    @BindView(R.id.btn_reg_dao)
    TextView btnRegDao;
    @BindView(R.id.sbtn_login)
    StateButton mStateButton;
    /**
     * Set as the background of the left title view in initTitle.
     */
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @Override
    public int setLayout() {
        return R.layout.activity_find_back_psd;
    }

    @Override
    public void initTitle() {
        // Sets a dark status bar before the toolbar is set up.
        StatusBarUtil.darkMode(this);
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);

    }

    @Override
    public void initView() {

    }



    @Override
    public void initEvent() {
        // Both fields share one watcher, so an edit in either one checks both fields again.
        editLoginPhone.addTextChangedListener(textWatcher);
        editLoginYan.addTextChangedListener(textWatcher);

        editLoginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Clears all four compound drawables when focus leaves the field. Nothing in
                    // this class puts them back.
                    editLoginPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
        editLoginYan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    editLoginYan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override  //文本改变前
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override  //文本改变时
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override  //文本改变后
        public void afterTextChanged(Editable s) {
            enableLoginBtn();

        }
    };

    private void enableLoginBtn() {
        // Only the length is checked: a single space counts as input, and neither the phone format
        // nor the code is checked here.
        mStateButton.setEnabled(editLoginPhone.getText().length()!=0 && editLoginYan.getText().length()!=0);
    }

    /**
     * One handler is bound to four view ids, and the switch picks the action by the clicked view's
     * id.
     */
    @OnClick({R.id.sbtn_login, R.id.title_tvl,R.id.title_tvl_l,R.id.iv_login_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sbtn_login:
                // Opens the password screen with no extras, so the phone number and code typed
                // here are not passed on.
                ActivityUtils.startActivity(this,RegPswActivity.class);
                break;
               // Both left title views close this screen.
               case R.id.title_tvl:
               case R.id.title_tvl_l:
                   finish();
                break;
        }
    }
}
