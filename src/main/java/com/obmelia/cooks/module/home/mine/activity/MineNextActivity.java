/*
 * Edits a user's profile extras: favoured cuisine, tag line, signature, and whether showcase and
 * style images have been uploaded. initView fills the fields from an optional "user_data" extra,
 * and the two image rows open MyCooksFcActivity and MyCooksShowActivity with that same record.
 * Those screens report back through plain String events that onMessageHealthy turns into
 * "uploaded" labels. Submit requires a cuisine, saves the three text fields to shared preferences,
 * posts "CooksMore" and closes. EditMessage and loadData validate the full profile fields, post
 * them as JSON, and on success saveUser stores the returned user and token and notifies listeners.
 */
package com.obmelia.cooks.module.home.mine.activity;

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
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.config.Contents;
import com.obmelia.cooks.eventbus.BindEventBus;
import com.obmelia.cooks.eventbus.StateMessageEvent;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 添加个人信息
 */
@BindEventBus
public class MineNextActivity extends BaseActivity {
    /**
     * App-wide preferences taken from MyApplication in initTitle; saveUser stores nothing and
     * keeps the screen open when this is null.
     */
    private SPUtils spUtils;
    /**
     * Maximum signature length, used both by the counter text and the truncation in the watcher.
     */
    private int num = 30;
    /**
     * Record from the "user_data" extra, forwarded unchanged to the two image screens.
     */
    private UserBean.DataEntity dataEntity;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.mine_layout_fc)
    LinearLayout mineLayoutFc;
    @BindView(R.id.mine_fc)
    TextView mineFc;
    @BindView(R.id.mine_edit_cx)
    EditText mineEditCx;
    @BindView(R.id.mine_cooks)
    TextView mineCooks;
    @BindView(R.id.cook_xd_edite)
    EditText cookXdEdite;
    @BindView(R.id.mine_layout_cooks_show)
    LinearLayout mineLayoutCooksShow;
    @BindView(R.id.mine_btn_true)
    StateButton mineBtnSh;

    /**
     * These fields are the request values sent by loadData; EditMessage calls trim() on six of
     * them, so those six must be non-null before it runs.
     */
    private String avatar;//头像
    private String truename;//真实名字
    private String mobile;//用户手机号
    private String idcard;//身份证号码
    private String identity_card_positive;//身份证正面(两张以逗号分隔)
    private String identity_card_opposite;//身份证反面（两张以逗号分隔）
    private String health_card_photo;//健康卡图片（两张以逗号分隔）
    private String cooks_card_photo;//厨师证图片（两张以逗号分隔）
    private String banner;//厨艺展示（六张以逗号分割）
    private String person_style;//个人风格（以逗号分隔）
    private String person_sign;//个性签名
    private String title;//个性标签
    private String adept;//擅长菜系
    private String recommend_code;//推荐码
    @BindView(R.id.mine_edit_cy)
    EditText mineEditCy;
    @BindView(R.id.mine_tv_sum)
    TextView mineTvSum;

    @Override
    public int setLayout() {
        return R.layout.activity_mine_next;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("个人资料");
        spUtils = MyApplication.getSP();
    }

    @Override
    public void initView() {
        //数据初始化
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataEntity = (UserBean.DataEntity) bundle.getSerializable("user_data");
        }
        if (dataEntity != null) {
            // Any banner entry marks the showcase as uploaded; the check assumes getBanner()
            // returns a list, even an empty one.
            if (dataEntity.getBanner().size() > 0) {
                mineFc.setText("已上传(点击重新上传)");
            }

            if (!TextUtils.isEmpty(dataEntity.getAdept())) {
                mineEditCx.setText(dataEntity.getAdept());
            }

            if (!TextUtils.isEmpty(dataEntity.getTitle())) {
                mineEditCy.setText(dataEntity.getTitle());
            }

            // Any person_style entry marks the style images as uploaded, with the same non-null
            // list assumption.
            if (dataEntity.getPerson_style().size() > 0) {
                mineCooks.setText("已上传(点击重新上传)");
            }

            if (!TextUtils.isEmpty(dataEntity.getPerson_sign())) {
                cookXdEdite.setText(dataEntity.getPerson_sign());
                // Seeds the counter from the stored signature, for example a three-character
                // signature shows "3/30".
                mineTvSum.setText(dataEntity.getPerson_sign().length() + "/30");
            }
        }

    }


    /**
     * Receives String events on the main thread; only "CooksFc" and "CooksShow" change labels, and
     * other strings, including the "CooksMore" this screen posts, pass both checks unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageHealthy(String message) {
        if (message != null) {
            Log.d("TAG", "收到上传消息：【" + message + "】");
            if (message.equals("CooksFc")) {
                mineFc.setText("已上传(点击重新上传)");
            } else if (message.equals("CooksShow")) {
                mineCooks.setText("已上传(点击重新上传)");
            }

        }
    }

    @Override
    public void initEvent() {
        // Keeps the signature within num characters and updates the length counter after every
        // edit.
        cookXdEdite.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入的字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the latest text so afterTextChanged can compare its length with the limit.
                wordNum = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // The counter is set before truncation; for a 31st character it shows "31/30"
                // until setText re-runs this method with 30 characters.
                mineTvSum.setText(len + "/" + num);

                selectionStart = cookXdEdite.getSelectionStart();
                selectionEnd = cookXdEdite.getSelectionEnd();
                // Example: with 30 characters and the cursor at the end, typing one more gives a
                // 31..31 selection, so delete(30, 31) removes the character just typed.
                if (wordNum.length() > num) {
                    ToastUtils.showShort("最多输入" + num + "个字哦");
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // Re-setting the text runs this watcher again, but the length is now within
                    // the limit, so it does not delete again.
                    cookXdEdite.setText(s);
                    cookXdEdite.setSelection(tempSelection);//设置光标在最后
                }

            }
        });
    }

    @OnClick({R.id.mine_layout_fc, R.id.mine_layout_cooks_show, R.id.mine_btn_true, R.id.title_tvl_l})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_layout_fc:
                // Passes the current record so the image screen can start from the existing
                // uploads; its result returns as a String event, not as an activity result.
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_data", dataEntity);
                ActivityUtils.startActivity(bundle, MyCooksFcActivity.class);
                break;
            case R.id.mine_layout_cooks_show:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("user_data", dataEntity);
                ActivityUtils.startActivity(bundle1, MyCooksShowActivity.class);
                break;
            case R.id.title_tvl_l:
                finish();
                break;

            case R.id.mine_btn_true://提交
                String adept = mineEditCx.getText().toString().trim();
                // Only the cuisine is required; an empty signature or tag line is still stored,
                // replacing earlier values.
                if (!StringUtils.isEmpty(adept)) {
                    spUtils.put("adept", adept);
                    spUtils.put("person_sign", cookXdEdite.getText().toString().trim());
                    spUtils.put("title", mineEditCy.getText().toString().trim());
                    // Notifies listeners before closing that the profile extras were saved to
                    // preferences.
                    EventBus.getDefault().post("CooksMore");
                    finish();
                } else {
                    ToastUtils.showShort("请填写您的擅长菜系");
                }


                break;

        }
    }


    /**
     * Checks the fields in order: name, ID number, front photo, back photo, cuisine, referral
     * code. At the first empty one it shows a toast, dismisses the progress dialog and returns
     * true; it returns false only when all six pass.
     */
    public boolean EditMessage() {

        if (TextUtils.isEmpty(truename.trim())) {
            ToastUtils.showShort("请填写您的真实姓名");
            UIUtils.dismissCompressDialog();
            return true;
        }
        if (TextUtils.isEmpty(idcard.trim())) {
            ToastUtils.showShort("请填写您的身份证号码");
            UIUtils.dismissCompressDialog();
            return true;
        }
        if (TextUtils.isEmpty(identity_card_positive.trim())) {
            ToastUtils.showShort("请上传您的身份证正面照");
            UIUtils.dismissCompressDialog();
            return true;
        }
        if (TextUtils.isEmpty(identity_card_opposite.trim())) {
            ToastUtils.showShort("请上传您的身份证反面照");
            UIUtils.dismissCompressDialog();
            return true;
        }
        if (TextUtils.isEmpty(adept.trim())) {
            ToastUtils.showShort("请填写您的擅长菜系");
            UIUtils.dismissCompressDialog();
            return true;
        }
        if (TextUtils.isEmpty(recommend_code.trim())) {
            ToastUtils.showShort("请填写您的推荐码");
            UIUtils.dismissCompressDialog();
            return true;
        }


        return false;
    }

    //提交
    public void loadData() {
        //获取用户数据
        Map<String, String> params = new HashMap<String, String>();
        params.put("avatar", avatar);//头像
        params.put("truename", truename);//真实名字
        params.put("mobile", mobile);//用户手机号
        params.put("idcard", idcard);//身份证号码
        params.put("identity_card_positive", identity_card_positive);//身份证正面(两张以逗号分隔)
        params.put("identity_card_opposite", identity_card_opposite);//身份证反面（两张以逗号分隔）
        params.put("health_card_photo", health_card_photo);//健康卡图片（两张以逗号分隔）
        params.put("cooks_card_photo", cooks_card_photo);//厨师证图片（两张以逗号分隔）
        params.put("banner", banner);//厨艺展示（六张以逗号分割）
        params.put("person_style", person_style);//个人风格（以逗号分隔）
        params.put("person_sign", person_sign);//个性签名
        params.put("title", title);//个性标签
        params.put("adept", adept);//擅长菜系
        params.put("recommend_code", recommend_code);//推荐码
        //转成Json格式
        JSONObject jsonObject = new JSONObject(params);
        LogUtils.d("TAG", "上传个人信息" + params.toString());
        // The callbacks below handle the response; only a successful status with non-null data
        // reaches saveUser.
        OkGoUtils.OkGoPost(this, API.URL_POST_CHANGE_MESSAGE, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                if (!StringUtils.isEmpty(body)) {
                    LogUtils.d("TAG", "上传个人信息" + body);
                    UserBean mUser = JSON.parseObject(body, UserBean.class);
                    // Any other status, or a missing data object, leaves the screen open with no
                    // message.
                    if (StringUtils.equals(mUser.getStatus(), Contents.STATUS_SUCCESS) && mUser.getData() != null) {
                        saveUser(mUser.getData());
                    }

                }
            }

            @Override
            public void onCodeError(String status, String msg) {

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


    /**
     * 保存用户信息
     *
     * @param data
     */
    private void saveUser(UserBean.DataEntity data) {
        // Serialises the returned user for preferences, stores its token, and then notifies
        // listeners and closes screens.
        LogUtils.d("TAG", "data::" + data.toString());
        LogUtils.d("TAG", "loginShopToken received");
        // With no preferences object, nothing is stored and no notification or close happens.
        if (spUtils != null) {
            String databean = MyUtils.beanToJSONString(data);
            LogUtils.d("TAG", "data::" + databean);
            //存入用户信息
            spUtils.put("com.obmelia.cooks.user", databean);
            //存入Token
            spUtils.put("user_token", data.getToken());
            ToastUtils.showShort("提交成功");
            // Posted as a sticky event, so a subscriber that registers later still receives the
            // latest state change.
            EventBus.getDefault().postSticky(new StateMessageEvent("状态"));//通知状态更新
            // Closes MyMessageActivity and then this screen, so the user does not return to either
            // one.
            ActivityUtils.finishActivity(MyMessageActivity.class);

            finish();
        }

    }
}
