/*
 * Edits a cook's profile and submits it for review. A user record passed in the intent under
 * "user_data" fills the rows, and EventBus events from child screens update them later. A picked
 * avatar is uploaded, and its returned ids are kept in ids. The "more" row stores the name, phone
 * and recommend code in shared preferences and then opens the next screen. Submit reads every
 * stored field into instance fields, checks the required ones, and posts them as JSON. On success
 * it saves the returned user, posts a sticky state event and finishes.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.HeadBean;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.config.Contents;
import com.obmelia.cooks.eventbus.BindEventBus;
import com.obmelia.cooks.eventbus.IdCardMessageEvent;
import com.obmelia.cooks.eventbus.MessageEvent;
import com.obmelia.cooks.eventbus.StateMessageEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.imageloader.ImageLoader;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 个人资料
 */
@BindEventBus
public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.title_tvc)
    TextView mTitlec;

    /**
     * Holds the last picked media followed by the empty placeholder item, which is always kept as
     * the final entry.
     */
    private java.util.List<LocalMedia> selectList;
    /**
     * Holds the last picked media alone, without the trailing placeholder.
     */
    private java.util.List<LocalMedia> selectionList;
    /**
     * Server ids of the avatar images uploaded for the current pick. setImage clears it, so it
     * only holds results for the newest pick, and an empty list means no upload has succeeded yet.
     */
    private List<String> ids;

    @BindView(R.id.title_tvl)
    TextView mTitlel;

    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mine_my_head)
    RelativeLayout mineMyHead;
    @BindView(R.id.mine_my_name)
    RelativeLayout mineMyName;
    @BindView(R.id.mine_my_phone)
    RelativeLayout mineMyPhone;
    @BindView(R.id.mine_my_more)
    RelativeLayout mineMyMore;
    @BindView(R.id.mine_my_id_card)
    RelativeLayout mineMyIdCard;
    @BindView(R.id.mine_my_head_image)
    ImageView mineMyHeadImage;
    @BindView(R.id.mine_edit_name)
    EditText mineEditName;
    @BindView(R.id.mine_edit_bao)
    EditText mineEditBao;
    @BindView(R.id.mine_my_phone_text)
    TextView mineMyPhoneText;
    @BindView(R.id.mine_my_phone_you)
    ImageView mineMyPhoneYou;
    @BindView(R.id.mine_my_sex_image)
    ImageView mineMySexImage;
    @BindView(R.id.mine_my_region_image)
    ImageView mineMyRegionImage;
    @BindView(R.id.mine_my_region_text)
    TextView mineMyRegionText;
    /**
     * Its enabled state is switched on when the "CooksMore" string event arrives.
     */
    @BindView(R.id.mine_btn_sh)
    TextView mine_btn_tj;   //提交审核
    @BindView(R.id.mine_my_wan)
    TextView mine_tv_wan;   //完善资料
    @BindView(R.id.mine_my_height_text)
    TextView mineMyHeightText;
    @BindView(R.id.mine_my_birthday_text)
    TextView mineMyBirthdayText;


    @Override
    public int setLayout() {
        return R.layout.activity_my_message;
    }


    /**
     * The user record received in initTitle. It stays null when the intent has no extras, and each
     * child screen is given this same object, null or not.
     */
    private UserBean.DataEntity dataEntity;
    /**
     * Shared preferences store that this screen and the child screens fill field by field; submit
     * reads every key back from it.
     */
    private SPUtils spUtils;

    @BindView(R.id.mine_my_height_image)
    ImageView mineMyHeightImage;
    @BindView(R.id.mine_my_birthday_image)
    ImageView mineMyBirthdayImage;
    @BindView(R.id.mine_my_healthy)
    RelativeLayout mineMyHealthy;
    @BindView(R.id.mine_my_cooks)
    RelativeLayout mineMyCooks;
    @BindView(R.id.mine_my_bao)
    RelativeLayout mineMyBao;
    @BindView(R.id.mine_tv_bao)
    TextView mine_tv_bao;




    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("个人资料");

        // Fetched here so the click handlers can write to it. initEvent reads dataEntity, so that
        // method relies on this one having run first.
        spUtils = MyApplication.getSP();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match the one onClick uses when it passes the record on to child
            // screens.
            dataEntity = (UserBean.DataEntity) bundle.getSerializable("user_data");
        }
    }

    @Override
    public void initView() {
        selectList = new ArrayList<>();
        selectionList = new ArrayList<>();
        ids = new ArrayList<>();
        // 添加占位项
        mLocalMedia = new LocalMedia("", 0, 0, "");
        // The placeholder is added once here, and executeEvent appends it again after every new
        // pick.
        selectList.add(mLocalMedia);
    }

    @Override
    public void initEvent() {


        // Without a user record, every row keeps its layout defaults.
        if (dataEntity != null) {
            if (!TextUtils.isEmpty(dataEntity.getAvatar())) {
                ImageLoader.getInstance().displayImage(this, dataEntity.getAvatar(), mineMyHeadImage);
            }

            if (!TextUtils.isEmpty(dataEntity.getTruename())) {
                mineEditName.setText(dataEntity.getTruename());
            }

            if (!TextUtils.isEmpty(dataEntity.getMobile())) {
                mineMyPhoneText.setText(dataEntity.getMobile());
            }
            // An existing recommend code is shown read-only in place of the editable field. The
            // "more" row then stores this code instead of the editor text.
            if (!TextUtils.isEmpty(dataEntity.getOther_recommend_code())) {
                mineEditBao.setVisibility(View.GONE);
                mine_tv_bao.setVisibility(View.VISIBLE);
                mine_tv_bao.setText(dataEntity.getOther_recommend_code());
            }
            if (!TextUtils.isEmpty(dataEntity.getIdcard())) {
                // Keeps the first and last three characters and puts exactly eight asterisks
                // between them, whatever the length. For example, "123456789012345678" becomes
                // "123********678".
                String idCard=dataEntity.getIdcard().substring(0,3) + "********" + dataEntity.getIdcard().substring(dataEntity.getIdcard().length() - 3, dataEntity.getIdcard().length());
                mineMyRegionText.setText(idCard);
            }

            // Only the row label changes to show that a photo exists; the photo itself is not
            // loaded here.
            if (!TextUtils.isEmpty(dataEntity.getHealth_card_photo())) {
                mineMyBirthdayText.setText("已上传(点击重新上传)");
            }

            if (!TextUtils.isEmpty(dataEntity.getCooks_card_photo())) {
                mineMyHeightText.setText("已上传(点击重新上传)");
            }

            if (!TextUtils.isEmpty(dataEntity.getAdept())) {
                mine_tv_wan.setText("资料已完善(点击重新填写)");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Runs on the main thread. The new phone text is what the "more" row later stores under
     * "mobile".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        if (event != null) {
            Log.d("TAG", "收到消息：" + "【" + event.getMessage() + "】");
            String changePhone = event.getMessage();
            mineMyPhoneText.setText(changePhone);
        }
    }

    /**
     * Replaces the ID row text with whatever string the event carries, with no masking applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageIdCard(IdCardMessageEvent event) {
        if (event != null) {
            Log.d("TAG", "收到身份证信息：" + "【" + event.getMessage() + "】");
            String idCard = event.getMessage();
            mineMyRegionText.setText(idCard);
        }
    }


    /**
     * Subscribes to plain String events. Only the three known values change the screen, and any
     * other string is logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageHealthy(String event) {
        if (event != null) {
            Log.d("TAG", "收到上传消息：" + "【" + event + "】");
            if (event.equals("HealthyId")) {
                mineMyBirthdayText.setText("已上传(点击重新上传)");
            } else if (event.equals("CooksCard")) {
                mineMyHeightText.setText("已上传(点击重新上传)");
            } else if (event.equals("CooksMore")) {
                mine_tv_wan.setText("资料已完善(点击重新填写)");
                // Submitting is enabled once the extra profile screen reports that it has been
                // completed.
                mine_btn_tj.setEnabled(true);
            }
        }
    }

    @OnClick({R.id.title_tvl_l, R.id.mine_my_head, R.id.mine_my_phone, R.id.mine_my_id_card, R.id.mine_my_more, R.id.mine_my_healthy, R.id.mine_my_cooks, R.id.mine_btn_sh})
    public void onClick(View v) {
        switch (v.getId()) {
            // Back arrow in the title bar.
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.mine_my_head:
                openPictureSelector();
                break;

            case R.id.mine_my_phone:
                // The phone, ID card, health card and cook card rows each open their own screen
                // with the same user record.
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_data", dataEntity);
                ActivityUtils.startActivity(bundle, MyPhoneActivity.class);
                break;

            case R.id.mine_my_id_card:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("user_data", dataEntity);
                ActivityUtils.startActivity(bundle1, MineIdCardActivity.class);
                break;

            case R.id.mine_my_healthy:
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("user_data", dataEntity);
                ActivityUtils.startActivity(bundle2, MyHealthyCardActivity.class);
                break;
            case R.id.mine_my_cooks:
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("user_data", dataEntity);
                ActivityUtils.startActivity(bundle3, MyCooksCardActivity.class);
                break;
            case R.id.mine_my_more:
                // The avatar key is only overwritten when an upload produced ids, so an avatar
                // stored earlier survives when no new one was picked.
                if (ids.size() > 0) {
                    spUtils.put("avatar", MyUtils.listTo3(ids));
                }
                spUtils.put("truename", mineEditName.getText().toString());
                spUtils.put("mobile", mineMyPhoneText.getText().toString());
                // Clears the stored "change_mobile" value every time this row is used.
                spUtils.put("change_mobile", "");
                // The recommend code is stored only when a user record exists. Otherwise the key
                // keeps whatever value it held before.
                if (dataEntity != null) {
                    if(TextUtils.isEmpty(dataEntity.getOther_recommend_code())){
                        spUtils.put("recommend_code", mineEditBao.getText().toString());
                    }else{
                        spUtils.put("recommend_code", dataEntity.getOther_recommend_code());
                    }

                }
                // EditMessage returns true when a required field is missing, so the next screen
                // only opens once name, ID number, both ID photos and recommend code are all
                // stored.
                if (!EditMessage()) {
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("user_data", dataEntity);
                    ActivityUtils.startActivity(bundle4, MineNextActivity.class);
                }
                break;

            case R.id.mine_btn_sh:

                // Snapshot of everything stored so far. loadData sends these fields, so they must
                // be read before EditMessage2 and loadData run. An avatar uploaded since the more
                // row was clicked is stored first, as that row does.
                if (ids.size() > 0) {
                    spUtils.put("avatar", MyUtils.listTo3(ids));
                }
                avatar = spUtils.getString("avatar");
                truename = spUtils.getString("truename");
                mobile = spUtils.getString("mobile");
                idcard = spUtils.getString("idcard");
                identity_card_positive = spUtils.getString("identity_card_positive");
                identity_card_opposite = spUtils.getString("identity_card_opposite");
                health_card_photo = spUtils.getString("health_card_photo");
                cooks_card_photo = spUtils.getString("cooks_card_photo");
                banner = spUtils.getString("banner");
                person_style = spUtils.getString("person_style");
                person_sign = spUtils.getString("person_sign");
                title = spUtils.getString("title");
                adept = spUtils.getString("adept");
                recommend_code = spUtils.getString("recommend_code");
                // The dialog is shown before validation. EditMessage2 closes it on a missing
                // field, and loadData's onFinish closes it after the request.
                UIUtils.showCompressDialog(this);
                if (!EditMessage2()) {
                    loadData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 打开相册
     */
    private void openPictureSelector() {
        // Allows at most one image, cropped and compressed. The result arrives in onActivityResult
        // under CHOOSE_REQUEST, and setImage uploads only the items marked as compressed.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .isCamera(true)// 是否显示拍照按钮
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)//智能质量压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)  // 裁剪框是否可拖拽
                .showCropGrid(false)  // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .selectionMedia(null)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .compressMaxKB(4)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    /**
     * Fields from here to recommend_code are the snapshot filled by the submit click and sent by
     * loadData.
     */
    private String avatar;
    private String truename;
    private String mobile;
    /**
     * Counts the successful uploads since the last setImage call.
     */
    private int mFlage = 0;
    private String idcard;

    private String identity_card_positive;
    private String identity_card_opposite;
    private String health_card_photo;
    private String cooks_card_photo;

    private String banner;
    private String person_style;
    private String person_sign;
    private String title;
    private String adept;

    private String recommend_code;

    /**
     * 校验已保存的资料，有缺项时提示并返回 true
     */
    public boolean EditMessage() {
        // Reads the values straight from shared preferences, so it checks what is stored, not the
        // current text in the editors. Only the first missing field gets a toast. For example,
        // with a name stored but an empty ID number, it shows the ID number message and returns
        // true. Phone and the two card photos are not checked here.
        boolean hasMissingField = true;
        String truename = spUtils.getString("truename");
        String mobile = spUtils.getString("mobile");
        String idcard = spUtils.getString("idcard");
        String identity_card_positive = spUtils.getString("identity_card_positive");
        String identity_card_opposite = spUtils.getString("identity_card_opposite");
        String health_card_photo = spUtils.getString("health_card_photo");
        String cooks_card_photo = spUtils.getString("cooks_card_photo");
        String recommend_code = spUtils.getString("recommend_code");

        if (TextUtils.isEmpty(truename.trim())) {
            ToastUtils.showShort("请填写您的真实姓名");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(idcard.trim())) {
            ToastUtils.showShort("请填写您的身份证号码");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(identity_card_positive.trim())) {
            ToastUtils.showShort("请上传您的身份证正面照");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(identity_card_opposite.trim())) {
            ToastUtils.showShort("请上传您的身份证反面照");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(recommend_code.trim())) {
            ToastUtils.showShort("请填写您的推荐码");
            UIUtils.dismissCompressDialog();
        } else {
            hasMissingField = false;
        }
        return hasMissingField;
    }

    /**
     * 校验待提交的资料，有缺项时提示并返回 true
     */
    public boolean EditMessage2() {
        // Checks the snapshot fields instead of shared preferences, so it must run after the
        // submit click has filled them. It adds a check on adept, placed before the recommend code
        // check.
        boolean hasMissingField = true;
        if (TextUtils.isEmpty(truename.trim())) {
            ToastUtils.showShort("请填写您的真实姓名");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(idcard.trim())) {
            ToastUtils.showShort("请填写您的身份证号码");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(identity_card_positive.trim())) {
            ToastUtils.showShort("请上传您的身份证正面照");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(identity_card_opposite.trim())) {
            ToastUtils.showShort("请上传您的身份证反面照");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(adept.trim())) {
            ToastUtils.showShort("请填写您的擅长菜系");
            UIUtils.dismissCompressDialog();
        } else if (TextUtils.isEmpty(recommend_code.trim())) {
            ToastUtils.showShort("请填写您的推荐码");
            UIUtils.dismissCompressDialog();
        } else {
            hasMissingField = false;
        }
        return hasMissingField;
    }

    /**
     * 完善个人信息
     */
    public void loadData() {
        // Sends all fourteen snapshot fields as one JSON body, using the same keys as the shared
        // preferences entries.
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("truename", truename);
        params.put("mobile", mobile);
        params.put("idcard", idcard);
        params.put("identity_card_positive", identity_card_positive);
        params.put("identity_card_opposite", identity_card_opposite);
        params.put("health_card_photo", health_card_photo);
        params.put("cooks_card_photo", cooks_card_photo);
        params.put("banner", banner);
        params.put("person_style", person_style);
        params.put("person_sign", person_sign);
        params.put("title", title);
        params.put("adept", adept);
        params.put("recommend_code", recommend_code);
        JSONObject jsonObject = new JSONObject(params);
        LogUtils.d("TAG", "上传个人信息" + params.toString());
        // The callback drives the outcome: a success status saves the user, a network error shows
        // a toast, and onFinish always closes the dialog.
        OkGoUtils.OkGoPost(this, API.URL_POST_CHANGE_MESSAGE, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                if (!StringUtils.isEmpty(body)) {
                    LogUtils.d("TAG", "上传个人信息" + body);
                    UserBean mUser = JSON.parseObject(body, UserBean.class);
                    // The user is saved only for a success status with non-null data. In any other
                    // case the screen stays open and only the dialog closes.
                    if (StringUtils.equals(mUser.getStatus(), Contents.STATUS_SUCCESS) && mUser.getData() != null) {
                        saveUser(mUser.getData());
                    }

                }
            }

            @Override
            public void onCodeError(String code, String errormsg) {
            }

            @Override
            public void onError() {
                // Error callback; it shows the shared network error message.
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
     * Stores the returned user as a JSON string under the app's user key, with its token
     * alongside. A sticky event is posted so that subscribers which register later still receive
     * it, and then the screen closes. All of this is skipped when spUtils is null.
     */
    private void saveUser(UserBean.DataEntity data) {
        LogUtils.d("TAG", "data::" + data.toString());
        if (spUtils != null) {
            String databean = MyUtils.beanToJSONString(data);
            LogUtils.d("TAG", "data::" + databean);
            spUtils.put("com.obmelia.cooks.user", databean);
            spUtils.put("user_token", data.getToken());
            ToastUtils.showShort("提交成功");
            EventBus.getDefault().postSticky(new StateMessageEvent("状态"));
            finish();
        }
    }

    /**
     * Placeholder item created in initView and appended after each new pick in executeEvent.
     */
    private LocalMedia mLocalMedia;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode:" + requestCode);
        // Cancelled or failed picks are ignored, so the previous avatar and ids stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> pSelectList = PictureSelector.obtainMultipleResult(data);
                    setImage(pSelectList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理图片
     *
     * @param mPSelectList
     */
    private void setImage(List<LocalMedia> mPSelectList) {
        // Resets the ids and the counter so that results from an earlier pick cannot mix with this
        // one. The dialog is closed by the upload's onFinish or by executeEvent.
        UIUtils.showCompressDialog(this);
        ids.clear();
        mFlage = 0;
        for (int i = 0; i < mPSelectList.size(); i++) {
            if (mPSelectList.get(i).isCompressed()) {
                String path = mPSelectList.get(i).getCompressPath();
                // Each compressed file is uploaded on its own, and each upload is passed the whole
                // pick list for display.
                upDatePhoto(path, mPSelectList);
            }
        }

    }

    /**
     * 上传图片
     *
     * @param path
     * @param mSelectList
     */
    private void upDatePhoto(final String path, final java.util.List<LocalMedia> mSelectList) {

        // Multipart upload with the file under the "mf" field. tag(this) links the request to this
        // activity's tag.
        OkGo.<String>post(API.URL_GET_EXPLORER)
                .tag(this)
                .isMultipart(true)
                .params("mf", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (!StringUtils.isEmpty(body)) {
                            try {
                                LogUtils.d("TAG", "上传图片 body:" + body);
                                HeadBean mHeadBean = JSON.parseObject(body, HeadBean.class);
                                // Only a success status records the returned id. Any other status
                                // leaves ids empty, and onFinish then shows the failure toast.
                                if (StringUtils.equals(mHeadBean.getStatus(), Contents.STATUS_SUCCESS)) {
                                    HeadBean.DataBean mDataBean = mHeadBean.getData();
                                    String id = mDataBean.getId();
                                    ids.add(id);
                                    mFlage++;
                                    LogUtils.d("TAG", "mFlage:" + mFlage + "----ids:" + ids.size());
                                    // Both counters grow together on each success, so executeEvent
                                    // runs after every successful upload; with one image allowed
                                    // per pick, that is once.
                                    if (mFlage == ids.size()) {
                                        executeEvent(mSelectList);
                                    }
                                }
                            } catch (Exception e) {
                                // A body that fails to parse adds no id, so it is reported as a
                                // failed upload in onFinish.
                                e.printStackTrace();
                                LogUtils.d("TAG", "Exception: 上传图片");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.d("TAG", "onError");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // ids was cleared for this pick, so an empty list means its upload failed.
                        if (ids.size() == 0) {
                            ToastUtils.showShort("图片上传失败");
                        }
                        UIUtils.dismissCompressDialog();
                    }
                });
    }

    /**
     * 显示上传后的头像
     *
     * @param mSelectList
     */
    private void executeEvent(java.util.List<LocalMedia> mSelectList) {

        // Rebuilds both lists from the new pick, then shows the avatar.
        LogUtils.d("TAG", "只走一次?");
        selectList.clear();
        selectionList.clear();
        selectList.addAll(mSelectList);
        selectionList.addAll(mSelectList);
        // 添加占位项
        selectList.add(mLocalMedia);
        // Index 0 is the first picked image, because the placeholder is appended after the picks.
        // Its compressed file (of the cropped image) is the one that was uploaded.
        ImageLoader.getInstance().displayImage(this, selectList.get(0).getCompressPath(), mineMyHeadImage);
        UIUtils.dismissCompressDialog();


    }
}
