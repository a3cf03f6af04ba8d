/*
 * Lets the user upload one health-certificate photo and keeps its server id. initEvent shows the
 * existing photo from the profile passed as "user_data" in the card image. Tapping that image
 * opens a single-pick gallery, and onActivityResult passes the pick to setImage, which clears ids
 * and uploads each compressed file. A successful response stores the id and has executeEvent show
 * the new photo. The confirm button saves ids under "health_card_photo" in shared preferences and
 * posts "HealthyId" before closing.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.imageloader.ImageLoader;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.StateButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHealthyCardActivity extends BaseActivity {
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;

    @BindView(R.id.card_img1)
    ImageView cardImg1;

    @BindView(R.id.card_btn)
    StateButton cardBtn;
    /**
     * The picks plus the blank mLocalMedia entry appended last; executeEvent rebuilds it after
     * each successful upload.
     */
    private List<LocalMedia> selectList;
    private LocalMedia mLocalMedia;
    private UserBean.DataEntity dataEntity;
    /**
     * Successful uploads since the last pick; setImage resets it.
     */
    private int mFlage = 0;
    /**
     * Server ids from the latest pick; setImage clears it before uploading.
     */
    private List<String> ids;
    /**
     * The picks without the trailing blank entry.
     */
    private List<LocalMedia> selectionList;

    @Override
    public int setLayout() {
        return R.layout.activity_my_healthy_card;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("上传健康证");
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
        mLocalMedia = new LocalMedia("", 0, 0, "");
        selectList.add(mLocalMedia);
    }

    @Override
    public void initEvent() {
        // The existing photo is shown only when a profile was passed and its photo path is not
        // empty.
        if (dataEntity != null) {
            String health_card_photo = dataEntity.getHealth_card_photo();
            if (!StringUtils.isEmpty(health_card_photo)) {
                LogUtils.d("TAG", "健康证" + health_card_photo);
                ImageLoader.getInstance().displayMatchImage(this, health_card_photo, cardImg1);

            }

        }
    }

    @OnClick({R.id.title_tvl_l, R.id.card_img1, R.id.card_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_tvl_l:
                finish();
                break;
            // Tapping the card image opens the picker.
            case R.id.card_img1:
                openPictureSelector();
                break;
            // With new ids, saves them joined by MyUtils.listTo3 and posts "HealthyId". With none,
            // it closes only if a photo id was saved earlier; otherwise it asks the user to
            // upload.
            case R.id.card_btn:
                if (ids.size() > 0) {
                    MyApplication.getSP().put("health_card_photo", MyUtils.listTo3(ids));
                    EventBus.getDefault().post("HealthyId");
                    finish();
                } else {
                    if (!StringUtils.isEmpty(MyApplication.getSP().getString("health_card_photo"))) {
                        finish();
                    } else {
                        ToastUtils.showShort("请您上传健康证");
                    }
                }
                break;
        }
    }

    /**
     * Single-pick gallery with a camera entry, compression and no cropping; the result comes back
     * in onActivityResult under CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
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
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode:" + requestCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //上传照片地址
                    List<LocalMedia> pSelectList = PictureSelector.obtainMultipleResult(data);
                    setImage(pSelectList);

                    break;
            }
        }
    }

    private void setImage(List<LocalMedia> mPSelectList) {
        UIUtils.showCompressDialog(this);
        // Each pick replaces the previous ids, so only the latest upload's id is kept.
        ids.clear();
        mFlage = 0;
        for (int i = 0; i < mPSelectList.size(); i++) {
            if (mPSelectList.get(i).isCompressed()) {
                // Uploads the compressed file; this picker does not crop.
                String path = mPSelectList.get(i).getCompressPath();
                upDatePhoto(path, mPSelectList);//上传几张，返回几个id
            }
        }
    }

    /**
     * 上传图片，成功后记录返回的id
     *
     * @param path
     */
    private void upDatePhoto(String path, List<LocalMedia> mSelectList) {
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
                                if (StringUtils.equals(mHeadBean.getStatus(), Contents.STATUS_SUCCESS)) {
                                    HeadBean.DataBean mDataBean = mHeadBean.getData();
                                    String id = mDataBean.getId();
                                    ids.add(id);
                                    mFlage++;
                                    LogUtils.d("TAG", "mFlage:" + mFlage + "----ids:" + ids.size());
                                    // ids and mFlage both start at zero for each pick and grow
                                    // together, so this holds after every successful upload and
                                    // executeEvent runs each time.
                                    if (mFlage == ids.size()) {
                                        executeEvent(mSelectList);
                                    }

                                }
                            } catch (Exception e) {
                                // For a single pick, a parse failure leaves ids empty, so onFinish
                                // shows the failure toast.
                                e.printStackTrace();
                                LogUtils.d("TAG", "Exception: " + "上传图片");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Errors are only logged; onFinish reports the failure.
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

    //显示已上传的图片
    private void executeEvent(List<LocalMedia> mSelectList) {
        LogUtils.d("TAG", "只走一次?");
        // Both lists are rebuilt from the picks; e.g. one pick P gives selectList [P, blank] and
        // selectionList [P].
        selectList.clear();
        selectionList.clear();
        selectList.addAll(mSelectList);
        selectionList.addAll(mSelectList);
        selectList.add(mLocalMedia);
        // Shows the first pick's compressed file in the card image in place of the old photo.
        ImageLoader.getInstance().displayMatchImage(this, selectList.get(0).getCompressPath(), cardImg1);
        // onFinish dismisses the dialog again after this.
        UIUtils.dismissCompressDialog();
    }
}
