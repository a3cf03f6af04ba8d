/*
 * Lets the user build a horizontal strip of up to four cooking-showcase images and keeps a server
 * id for each one. initTitle reads the profile passed as "user_data", and initEvent fills the
 * strip with that profile's images and ids. Tapping the trailing add tile opens the picker.
 * onActivityResult hands the picks to setImage, which inserts them before the tile with empty id
 * slots and starts one multipart upload per image; each upload's callbacks either fill its slot or
 * remove the image. The confirm button stores the id list in shared preferences under
 * "person_style" and posts "CooksShow" on the EventBus before closing.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.obmelia.cooks.module.home.mine.adapter.PutCooksImageAdapterNew;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.StateButton;
import com.obmelia.cooks.widget.itemdecoration.HorizontalItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCooksShowActivity extends BaseActivity {
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView_image)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_btn)
    StateButton cardBtn;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    /**
     * Draws selectList; it is created in initEvent, after initView has put the add tile into
     * selectList.
     */
    private PutCooksImageAdapterNew mAdapter;
    /**
     * Entries shown in the strip, in order, with mLocalMedia kept last as the add tile.
     */
    private List<LocalMedia> selectList;
    /**
     * Blank entry reused as the add tile; executeEvent takes it off the end and appends it again
     * after the new picks.
     */
    private LocalMedia mLocalMedia;
    /**
     * Most images the picker may return, set before each opening to 5 minus the strip size so the
     * total stays at four; e.g. two images plus the tile (size 3) allow 2 more.
     */
    private int sum = 4;
    /**
     * Profile passed in by the caller; stays null when the intent has no extras.
     */
    private UserBean.DataEntity dataEntity;
    /**
     * Server ids of the images, each at its image's position in the strip; null while that image's
     * upload is running. They are seeded with the person_style ids of the profile whose images the
     * strip shows.
     */
    private List<String> ids;
    /**
     * Counts successful uploads in the current batch; setImage resets it to zero.
     */
    private int mFlage = 0;
    /**
     * Raw id string from the profile, parsed into ids by initEvent; empty when no profile was
     * passed.
     */
    private String personStyleIds;


    @Override
    public int setLayout() {
        return R.layout.activity_my_cooks_show;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("上传厨艺展示");
        // The profile arrives as a Serializable extra under "user_data".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataEntity = (UserBean.DataEntity) bundle.getSerializable("user_data");
        }
        personStyleIds = dataEntity != null ? dataEntity.getPerson_style_ids() : "";
    }

    @Override
    public void initView() {
        selectList = new ArrayList<>();
        ids = new ArrayList<>();
        // The add tile: a blank media entry that starts as the strip's only item.
        mLocalMedia = new LocalMedia("", 0, 0, "");
        selectList.add(mLocalMedia);
        // Horizontal list with a fixed size and white gaps of base10dp between items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(
                new HorizontalItemDecoration.Builder()
                        .color(Color.parseColor("#ffffff"))
                        .size(UIUtils.getDimens(R.dimen.base10dp))
                        .build());
        mRecyclerView.setLayoutManager(layoutManager);


    }

    @Override
    public void initEvent() {
        mAdapter = new PutCooksImageAdapterNew(this, selectList);
        mRecyclerView.setAdapter(mAdapter);
        // Only a tap on the last position, the add tile, reacts; with five entries (four images
        // plus the tile) it shows a toast saying at most four images are allowed instead of
        // opening the picker.
        mAdapter.setOnItemClickLitener(new PutCooksImageAdapterNew.OnItemClickLitener() {
            @Override
            public void onItemClick(int pos) {
                if ((selectList.size() - 1) == pos) {
                    // Each case sets the picker limit to 5 minus the current size, e.g. size 1
                    // (the tile alone) allows 4.
                    switch (selectList.size()) {
                        case 1:
                            sum = 4;
                            openPictureSelector();
                            break;
                        case 2:
                            sum = 3;
                            openPictureSelector();
                            break;

                        case 3:
                            sum = 2;
                            openPictureSelector();
                            break;
                        case 4:
                            sum = 1;
                            openPictureSelector();
                            break;
                        case 5:
                            ToastUtils.showShort("最多上传4张图片");
                            break;
                    }
                }
            }

            @Override
            public void onItemDelClick(int pos) {
                // Removes the image at pos and the id at the same index, which relies on both
                // lists holding images in the same order; nothing happens while either list is
                // empty.
                if (selectList.size() > 0 && ids.size() > 0) {
                    selectList.remove(pos);
                    ids.remove(pos);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Rebuilds the strip from the profile's image paths: each path becomes the cut path of a
        // new blank entry, and the add tile is appended again after the clear.
        if (dataEntity != null) {
            List<String> personStyle = dataEntity.getPerson_style();
            if (personStyle != null) {
                LogUtils.d("TAG", "厨艺展示" + personStyle.toString());
                selectList.clear();
                List<LocalMedia> photo = new ArrayList<>();
                for (int i = 0; i < personStyle.size(); i++) {
                    LocalMedia mLocalMedia = new LocalMedia("", 0, 0, "");
                    mLocalMedia.setCutPath(personStyle.get(i));
                    photo.add(mLocalMedia);
                }
                selectList.addAll(photo);
                selectList.add(mLocalMedia);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Drops the first and last characters and splits the rest on commas; for a value such as
        // "[12,34]" this yields ids "12" and "34", while a remainder of one character is added as
        // a single id.
        if (!StringUtils.isEmpty(personStyleIds)) {
            String trim = personStyleIds.substring(0, personStyleIds.length() - 1);
            String substring = trim.substring(1, trim.length());
            if (substring.length() > 1) {
                String[] split = substring.split(",");
                for (int i = 0; i < split.length; i++) {
                    ids.add(split[i]);
                }

            } else {
                ids.add(substring);
            }
        }

    }

    /**
     * Opens the gallery in multiple-pick mode for up to sum images, with a camera entry, a fixed
     * 2:1 crop and compression; the result returns through onActivityResult under CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(sum)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .compressMode(1)
                .withAspectRatio(2, 1)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .showCropGrid(false)
                .previewEggs(true)
                .cropCompressQuality(90)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * The back tile closes the screen. When ids is not empty, the confirm button stores the ids
     * joined by MyUtils.listTo3 under "person_style" and posts "CooksShow" so listeners can react.
     * With no ids, it closes only if a value was saved earlier; otherwise it asks the user to
     * upload.
     */
    @OnClick({R.id.title_tvl_l, R.id.card_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.card_btn:
                if (ids.size() > 0) {
                    MyApplication.getSP().put("person_style", MyUtils.listTo3(ids));
                    EventBus.getDefault().post("CooksShow");
                    finish();
                } else {
                    if (!StringUtils.isEmpty(MyApplication.getSP().getString("person_style"))) {
                        finish();
                    } else {
                        ToastUtils.showShort("请您上传厨艺展示");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode:" + requestCode);
        // Only successful picker results are handled; a cancelled pick leaves the strip as it was.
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

    /**
     * Shows the picks first, then starts one upload per compressed image. Images that are not
     * compressed leave the strip at once, as a failed upload does.
     */
    private void setImage(List<LocalMedia> mPSelectList) {
        UIUtils.showCompressDialog(this);
        // The picks must be in selectList and ids before any upload starts, since each callback
        // finds its slot through selectList.indexOf.
        executeEvent(mPSelectList);
        // The success count restarts at zero for this batch.
        mFlage = 0;
        for (int i = 0; i < mPSelectList.size(); i++) {
            if (mPSelectList.get(i).isCompressed()) {
                String path = mPSelectList.get(i).getCutPath();
                // Uploads run concurrently; each id goes to its image's place in ids.
                upDatePhoto(path, mPSelectList.get(i));//上传几张，返回几个id
            } else {
                removeImage(mPSelectList.get(i));
            }
        }
    }

    //把新选的图片插到添加按钮之前
    private void executeEvent(List<LocalMedia> mSelectList) {
        LogUtils.d("TAG", "只走一次?");
        // Takes the add tile off the end so the picks land before it; e.g. a strip [A, tile] with
        // picks B and C becomes [A, B, C, tile].
        selectList.remove(selectList.get(selectList.size() - 1));
        selectList.addAll(mSelectList);
        selectList.add(mLocalMedia);
        // Each new image holds its place in ids, empty until its upload gives the id.
        ids.addAll(Collections.<String>nCopies(mSelectList.size(), null));
        mAdapter.notifyDataSetChanged();
        // The dialog stays up while an upload is running; the last upload's onFinish closes it.
        if (!ids.contains(null)) {
            UIUtils.dismissCompressDialog();
        }
    }

    /**
     * An image that got no id leaves the strip with its place in ids, and the user is told.
     */
    private void removeImage(LocalMedia media) {
        // The id slot is removed by index before the image leaves selectList, because that index
        // is looked up in selectList.
        ids.remove(selectList.indexOf(media));
        selectList.remove(media);
        mAdapter.notifyDataSetChanged();
        ToastUtils.showShort("图片上传失败");
        // Closes the dialog once no upload of the batch is still pending.
        if (!ids.contains(null)) {
            UIUtils.dismissCompressDialog();
        }
    }

    /**
     * 上传图片，成功后记录返回的id
     **/
    private void upDatePhoto(String path, final LocalMedia media) {
        // Sends the file as multipart part "mf", with the request tagged by this activity.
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
                                // Status "0" marks success, and only then is the returned id
                                // recorded; otherwise onFinish takes the image out.
                                if (StringUtils.equals(mHeadBean.getStatus(), Contents.STATUS_SUCCESS)) {
                                    HeadBean.DataBean mDataBean = mHeadBean.getData();
                                    String id = mDataBean.getId();
                                    // The index is looked up when the response arrives, so it
                                    // reflects any images removed while the upload ran.
                                    ids.set(selectList.indexOf(media), id);
                                    mFlage++;
                                    LogUtils.d("TAG", "mFlage:" + mFlage + "----ids:" + ids.size());
                                }
                            } catch (Exception e) {
                                // A parse failure leaves the slot null, so onFinish removes the
                                // image.
                                e.printStackTrace();
                                LogUtils.d("TAG", "Exception: " + "上传图片");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Errors are only logged here; onFinish then removes the image because its
                        // slot is still null.
                        super.onError(response);
                        LogUtils.d("TAG", "onError");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and error for each request, so the dialog
                        // closes when the last upload of a batch ends.
                        if (ids.get(selectList.indexOf(media)) == null) {
                            removeImage(media);
                        } else if (!ids.contains(null)) {
                            UIUtils.dismissCompressDialog();
                        }
                    }
                });
    }
}
