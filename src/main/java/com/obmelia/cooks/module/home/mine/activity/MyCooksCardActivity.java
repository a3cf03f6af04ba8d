/*
 * Lets the user pick one photo of a cook's certificate, uploads it, and on save stores the
 * returned file id in shared preferences. initTitle reads the user record passed as "user_data",
 * and initEvent shows its existing certificate photo if one is set. Tapping the image opens a
 * single-choice gallery; onActivityResult hands the pick to setImage, which clears ids and starts
 * a multipart upload for each compressed image. A successful upload adds its id and calls
 * executeEvent to draw the local compressed file. The save button writes ids under
 * "cooks_card_photo", posts "CooksCard" on EventBus and finishes.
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

/**
 * 功能:添加厨师证
 */
public class MyCooksCardActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.card_img1)
    ImageView cardImg1;

    @BindView(R.id.card_btn)
    StateButton cardBtn;

    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;

    /**
     * Counts successful uploads in the current pick; setImage resets it together with ids.
     */
    private int mFlage = 0;
    /**
     * The picked media followed by the blank mLocalMedia entry; executeEvent rebuilds it so index
     * 0 is the photo shown.
     */
    private List<LocalMedia> selectList;

    private List<LocalMedia> selectionList;
    private LocalMedia mLocalMedia;
    /**
     * Server ids from the latest pick's uploads. The save button needs this non-empty unless a
     * photo was already saved in preferences.
     */
    private List<String> ids;
    private UserBean.DataEntity dataEntity;


    @Override
    public int setLayout() {
        return R.layout.activity_my_cooks_card;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("上传厨师证");
        // Extras may be absent, leaving dataEntity null, and initEvent then shows no existing
        // photo.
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
        // Blank media with empty paths, kept as the trailing entry of selectList.
        mLocalMedia = new LocalMedia("", 0, 0, "");
        selectList.add(mLocalMedia);
    }

    @Override
    public void initEvent() {

        if (dataEntity != null) {
            String s = dataEntity.getCooks_card_photo();
            if (!StringUtils.isEmpty(s)) {
                LogUtils.d("TAG", "厨师证" + s);
                // The address from the user record only fills cardImg1. The save button looks at
                // ids and the saved preference, not at this image.
                ImageLoader.getInstance().displayMatchImage(this, s, cardImg1);
            }

        }
    }

    @OnClick({R.id.title_tvl_l, R.id.card_img1, R.id.card_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.card_img1:
                openPictureSelector();
                break;
            case R.id.card_btn:
                // There are three cases. A fresh upload is saved and announced. Without one, a
                // value saved earlier in preferences lets the screen close as is. Otherwise the
                // user is asked to upload first.
                if (ids.size() > 0) {
                    MyApplication.getSP().put("cooks_card_photo", MyUtils.listTo3(ids));
                    EventBus.getDefault().post("CooksCard");
                    finish();
                } else if (!StringUtils.isEmpty(MyApplication.getSP().getString("cooks_card_photo"))) {
                    finish();
                } else {
                    ToastUtils.showShort("请您上传厨师证");
                }
                break;
        }
    }

    /**
     * Single mode with at most one image, camera allowed, no crop and Luban compression on. The
     * result returns through onActivityResult with CHOOSE_REQUEST.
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
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .isGif(false)
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode:" + requestCode);
        // A cancelled picker gives a result other than RESULT_OK and leaves the current photo and
        // ids untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // obtainMultipleResult returns a list even in single mode; with maxSelectNum 1
                    // it holds at most one item.
                    List<LocalMedia> pSelectList = PictureSelector.obtainMultipleResult(data);
                    setImage(pSelectList);
                    break;
            }
        }
    }

    /**
     * The compress dialog opened here is closed by executeEvent or by the upload's onFinish.
     * Because ids is cleared first, a new pick replaces the earlier id instead of adding to it.
     * Picks that were not compressed are skipped and upload nothing.
     */
    private void setImage(List<LocalMedia> mPSelectList) {
        UIUtils.showCompressDialog(this);
        ids.clear();
        mFlage = 0;
        for (int i = 0; i < mPSelectList.size(); i++) {
            if (mPSelectList.get(i).isCompressed()) {
                final String path = mPSelectList.get(i).getCompressPath();
                upDatePhoto(path, mPSelectList);
            }
        }
    }

    /**
     * mSelectList is the whole pick. It is passed through so executeEvent can show it once an
     * upload has returned an id.
     */
    private void upDatePhoto(String path, final List<LocalMedia> mSelectList) {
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
                                // Any other status, or a parse exception, adds no id, so onFinish
                                // shows the failure toast.
                                if (StringUtils.equals(mHeadBean.getStatus(), Contents.STATUS_SUCCESS)) {
                                    HeadBean.DataBean mDataBean = mHeadBean.getData();
                                    String id = mDataBean.getId();
                                    ids.add(id);
                                    mFlage++;
                                    LogUtils.d("TAG", "mFlage:" + mFlage + "----ids:" + ids.size());
                                    // mFlage and ids both start at zero and grow by one in this
                                    // same branch. With the single image allowed here, the first
                                    // success shows the photo.
                                    if (mFlage == ids.size()) {
                                        executeEvent(mSelectList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.d("TAG", "Exception: 上传图片");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failure is only logged here; onFinish then finds ids empty and tells the
                        // user.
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
     * Rebuilds selectList as the pick plus the blank entry at the end, and gives selectionList the
     * pick alone. It then draws the first item's compressed file into cardImg1 and closes the
     * dialog.
     */
    private void executeEvent(List<LocalMedia> mSelectList) {
        LogUtils.d("TAG", "只走一次?");
        selectList.clear();
        selectionList.clear();
        selectList.addAll(mSelectList);
        selectionList.addAll(mSelectList);
        selectList.add(mLocalMedia);
        ImageLoader.getInstance().displayMatchImage(this, selectList.get(0).getCompressPath(), cardImg1);
        UIUtils.dismissCompressDialog();
    }
}
