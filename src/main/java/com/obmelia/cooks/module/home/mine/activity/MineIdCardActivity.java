/*
 * Collects an 18-digit ID number and a front and back ID photo, uploads each picked photo, and
 * keeps the returned ids for submit. initTitle reads an optional "user_data" extra, and initEvent
 * uses it to fill the number field and show any stored photos. Tapping a photo opens the picker
 * with request code 100 (front) or 200 (back). onActivityResult sends the pick to setImage, which
 * clears that side's id list and calls upDatePhoto; each successful upload adds the returned id.
 * Submit validates, writes the number and ids to the app's shared preferences, and posts a masked
 * number on EventBus before closing.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.obmelia.cooks.eventbus.IdCardMessageEvent;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.imageloader.ImageLoader;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.RegexUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.StateButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传身份证界面
 */
public class MineIdCardActivity extends BaseActivity {
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.card_img1)
    ImageView cardImg1;
    @BindView(R.id.card_img2)
    ImageView cardImg2;
    @BindView(R.id.card_btn)
    StateButton cardBtn;
    @BindView(R.id.card_edit)
    EditText cardEdit;

    /**
     * User record from the "user_data" extra; it stays null when the intent has no extras, and
     * then initEvent leaves the number field and both images unchanged.
     */
    private UserBean.DataEntity dataEntity;

    /**
     * Rebuilt by executeEvent after a successful upload as the picked media followed by the
     * placeholder mLocalMedia.
     */
    private List<LocalMedia> selectList;
    /**
     * Rebuilt by executeEvent with the same picks as selectList but without the trailing
     * placeholder.
     */
    private List<LocalMedia> selectionList;
    /**
     * Placeholder entry with an empty path and zero values, always appended last to selectList.
     */
    private LocalMedia mLocalMedia;
    /**
     * Filled only by upload callbacks and cleared at the start of each front pick; on submit it is
     * joined with MyUtils.listTo3 and stored under "identity_card_positive".
     */
    private List<String> ids;//身份证正面照ID链接
    private List<String> ids2;//身份证反面照ID链接
    /**
     * Counts successful uploads in the current batch; setImage resets it to 0, and each success
     * adds one id and then increments it, so one picked photo gives 1 == 1 and runs executeEvent.
     */
    private int mFlage = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_mine_id_card;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("上传身份证");
        // Extras may be absent, so the bundle is null-checked before the user record is read.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataEntity = (UserBean.DataEntity) bundle.getSerializable("user_data");
        }
    }

    @Override
    public void initView() {
        selectList = new ArrayList<>();
        selectionList = new ArrayList<>();
        ids = new ArrayList<>();
        ids2 = new ArrayList<>();
        mLocalMedia = new LocalMedia("", 0, 0, "");
        selectList.add(mLocalMedia);
    }

    @Override
    public void initEvent() {
        if (dataEntity != null) {
            String idcard = dataEntity.getIdcard();//身份证号
            String identity_card_opposite = dataEntity.getIdentity_card_opposite();//反面照
            String identity_card_positive = dataEntity.getIdentity_card_positive();//正面照
            LogUtils.d("TAG", "身份证信息" + dataEntity);

            if (!StringUtils.isEmpty(idcard)) {
                cardEdit.setText(idcard);
            }

            // Stored photos only fill the image views; they add nothing to ids or ids2, so an
            // unpicked side passes submit only through its saved preference value.
            if (!StringUtils.isEmpty(identity_card_opposite)) {
                ImageLoader.getInstance().displayMatchImage(this, identity_card_opposite, cardImg2);
            }
            if (!StringUtils.isEmpty(identity_card_positive)) {
                ImageLoader.getInstance().displayMatchImage(this, identity_card_positive, cardImg1);
            }

        }
    }

    /**
     * Handles both photo tiles, the submit button and the back control in one switch on the view
     * id.
     */
    @OnClick({R.id.card_img1, R.id.card_img2, R.id.card_btn, R.id.title_tvl_l})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_img1:
                openPictureSelector();
                break;
            case R.id.card_img2:
                openPictureSelector2();
                break;
            case R.id.card_btn:
                String cardNo = cardEdit.getText().toString();
                // Saving needs a typed number and, for each side, an id uploaded here or one
                // stored by an earlier submit, which a side not picked again keeps. Without a
                // number the screen may still close, but only if all three values were stored.
                if (!TextUtils.isEmpty(cardNo)
                        && (ids.size() > 0 || !StringUtils.isEmpty(MyApplication.getSP().getString("identity_card_positive")))
                        && (ids2.size() > 0 || !StringUtils.isEmpty(MyApplication.getSP().getString("identity_card_opposite")))) {
                    //验证身份证号码
                    if (RegexUtils.isIDCard18(cardEdit.getText().toString())) {
                        //正面照
                        if (ids.size() > 0) {
                            // Written only when a new front upload succeeded; otherwise the
                            // earlier stored value is kept.
                            MyApplication.getSP().put("identity_card_positive", MyUtils.listTo3(ids));
                        }
                        //反面照
                        if (ids2.size() > 0) {
                            // Same rule for the back photo: the stored value changes only after a
                            // new successful upload.
                            MyApplication.getSP().put("identity_card_opposite", MyUtils.listTo3(ids2));
                        }
                        //身份证号码
                        MyApplication.getSP().put("idcard", cardEdit.getText().toString().trim());
                        //只显示前三位和后三位的身份证号
                        String showIdCard = cardNo.substring(0, 3) + "********" + cardNo.substring(cardNo.length() - 3, cardNo.length());
                        // The masked text keeps the first and last three characters around eight
                        // asterisks, so an 18-character number becomes a 14-character string for
                        // subscribers.
                        EventBus.getDefault().post(new IdCardMessageEvent(showIdCard));
                        // Closes only after the preferences are written and the event is posted.
                        finish();
                    } else {
                        // The number was typed and the photos are available, but the number failed
                        // the 18-digit check, so nothing is stored and the screen stays open.
                        ToastUtils.showShort("请您输入正确的身份证号码");
                    }

                } else {
                    // This branch also covers a typed number with a side still missing; the typed
                    // number is not saved here.
                    if (!StringUtils.isEmpty(MyApplication.getSP().getString("identity_card_positive"))
                            && !StringUtils.isEmpty(MyApplication.getSP().getString("identity_card_opposite"))
                            && !StringUtils.isEmpty(MyApplication.getSP().getString("idcard"))) {
                        finish();
                    } else {
                        ToastUtils.showShort("请您完善信息");
                    }

                }
                break;
            case R.id.title_tvl_l:
                // Back control closes without storing anything, even if uploads already succeeded.
                finish();
                break;
        }
    }


    /**
     * 打开相册
     */
    private void openPictureSelector() {
        // Front photo picker: one image, camera allowed, compressed, no crop and no GIFs; request
        // code 100 sends the result to the front branch of onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .compressMode(1)
                .isGif(false)
                .previewEggs(true)
                .forResult(100);
    }


    /**
     * 打开相册
     */
    private void openPictureSelector2() {
        // Back photo picker with the same settings; request code 200 sends the result to the back
        // branch.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .compressMode(1)
                .isGif(false)
                .previewEggs(true)
                .forResult(200);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode:" + requestCode);
        // A cancelled pick does nothing, so the tile and that side's ids keep their previous
        // state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://相册选择
                    // In single-selection mode the list holds the one picked image, which the code
                    // reads as get(0).
                    List<LocalMedia> mPSelectList = PictureSelector.obtainMultipleResult(data);
                    // setImage starts the upload asynchronously; the next line shows the local
                    // compressed file at once, and onFinish swaps in the add tile if the upload
                    // yields no id.
                    setImage(mPSelectList, 1);
                    //标记当前的正面照
                    ImageLoader.getInstance().displayMatchImage(MineIdCardActivity.this, mPSelectList.get(0).getCompressPath(), cardImg1);


                    break;
                case 200://相册选择
                    List<LocalMedia> mPSelectList2 = PictureSelector.obtainMultipleResult(data);
                    // Same flow as the front: start the upload, then show the compressed file in
                    // the back tile.
                    setImage(mPSelectList2, 2);
                    //标记当前的反面照
                    ImageLoader.getInstance().displayMatchImage(MineIdCardActivity.this, mPSelectList2.get(0).getCompressPath(), cardImg2);

                    break;
            }
        }
    }


    /**
     * 批量上传重新赋值;
     *
     * @param mPSelectList
     */
    private void setImage(List<LocalMedia> mPSelectList, int type) {
        // The progress dialog opened here is dismissed by executeEvent on success and by the
        // request's onFinish in every case.
        UIUtils.showCompressDialog(this);
        if (type == 1) {
            // The list for the picked side is cleared before uploading, so a new pick replaces the
            // old id. Until the upload succeeds, that side has only the id an earlier submit stored.
            ids.clear();
        } else if (type == 2) {
            ids2.clear();
        }
        // Resets the success counter so it tracks only the uploads started by this pick.
        mFlage = 0;
        // Only compressed entries are uploaded, using their compressed file path.
        for (int i = 0; i < mPSelectList.size(); i++) {
            if (mPSelectList.get(i).isCompressed()) {
                String path = mPSelectList.get(i).getCompressPath();
                upDatePhoto(path, mPSelectList, type);
            }
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void upDatePhoto(String path, final List<LocalMedia> mSelectList, final int type) {
        // Sends the file as a multipart form field "mf" and reports through the callbacks below,
        // all tied to the given type (1 front, 2 back).
        OkGo.<String>post(API.URL_GET_EXPLORER)
                .tag(this)
                .isMultipart(true)       // 强制使用multipart/form-data表单上传
                .params("mf", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a HeadBean; its data id is the value later stored
                        // for that side.
                        String body = response.body();
                        try {
                            if (!StringUtils.isEmpty(body)) {
                                LogUtils.d("TAG", "上传图片 body:" + body);
                                HeadBean mHeadBean = JSON.parseObject(body, HeadBean.class);
                                // An id is added only when the status is "0". Any other status, an
                                // empty body, or a parse exception leaves the list empty, and
                                // onFinish tells the user and shows the add tile on that side.
                                if (StringUtils.equals(mHeadBean.getStatus(), Contents.STATUS_SUCCESS)) {
                                    HeadBean.DataBean mDataBean = mHeadBean.getData();
                                    String id = mDataBean.getId();

                                    if (type == 1) {
                                        ids.add(id);
                                    } else if (type == 2) {
                                        ids2.add(id);
                                    }
                                    mFlage++;
                                    LogUtils.d("TAG", "mFlage:" + mFlage + "----ids:" + ids.size());
                                    LogUtils.d("TAG", "mFlage:" + mFlage + "----ids2:" + ids2.size());
                                    // Compares the counter with the list for this type only; after
                                    // a clear, the counter and the list grow together, so the
                                    // first success matches.
                                    if (mFlage == (type == 1 ? ids.size() : ids2.size())) {
                                        executeEvent(mSelectList);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.d("TAG", "Exception: 上传图片");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only logs; the user-facing failure message comes from onFinish, which
                        // runs after this.
                        super.onError(response);
                        LogUtils.d("TAG", "onError");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // An empty list after the request means no id was obtained for this pick,
                        // so the tile reverts to the add image and a failure toast is shown.
                        if ((type == 1 ? ids : ids2).isEmpty()) {
                            ImageLoader.getInstance().displayImage(MineIdCardActivity.this, R.drawable.image_item_add, type == 1 ? cardImg1 : cardImg2);
                            ToastUtils.showShort("图片上传失败");
                        }
                        // Dismisses the dialog on both success and failure.
                        UIUtils.dismissCompressDialog();
                    }
                });
    }

    /**
     * 执行相关操作
     */
    private void executeEvent(List<LocalMedia> mSelectList) {
        // Runs once per successful batch, when the counter equals the id count.
        LogUtils.d("TAG", "只走一次?");
        // Both lists are cleared first, so repeated picks replace the earlier picks instead of
        // adding to them.
        selectList.clear();
        selectionList.clear();
        //赋值
        selectList.addAll(mSelectList);
        selectionList.addAll(mSelectList);
        //添加一个新的
        selectList.add(mLocalMedia);
        // Dismisses the dialog early on success; onFinish dismisses it again afterwards.
        UIUtils.dismissCompressDialog();
    }


}
