/*
 * Manages up to four cook profile photos in a horizontal strip, uploads new ones and saves their
 * server ids. selectList holds the photos followed by a blank add entry while there is room, and
 * ids holds one id per photo at the same index, so every insert and removal touches both lists.
 * initEvent fills both lists from the user record passed as "user_data". A tap on the last item
 * opens a multi-select gallery limited to the free slots. Picked photos enter the strip at once
 * with null ids; each compressed one is uploaded, and a photo whose upload yields no id is
 * removed. The save button writes ids under "banner", posts "CooksFc" and finishes.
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

/**
 * 功能:上传个人风采
 */
public class MyCooksFcActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;

    @BindView(R.id.card_btn)
    StateButton cardBtn;

    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;


    private LocalMedia mLocalMedia;
    /**
     * The number of photos the gallery may return. It is set from the strip size before each open,
     * and is 4 when the strip holds only the add entry.
     */
    private int sum = 4;
    /**
     * Counts successful uploads since the last pick; setImage resets it.
     */
    private int mFlage = 0;
    /**
     * Photos in strip order, then the blank mLocalMedia while there are fewer than five entries.
     * Photo index i here matches index i in ids.
     */
    private List<LocalMedia> selectList;
    private UserBean.DataEntity dataEntity;
    private String bannerIds;
    /**
     * Server ids of the photos, each at its photo's position in the strip; null while that photo's
     * upload is running. The list is preloaded with the banner ids of the profile whose photos the
     * strip shows, and the save button stores it.
     */
    private List<String> ids;
    private PutCooksImageAdapterNew mAdapter;

    @BindView(R.id.recyclerView_image)
    RecyclerView mRecyclerView;

    @Override
    public int setLayout() {
        return R.layout.activity_my_cooks_fc;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("上传个人风采");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataEntity = (UserBean.DataEntity) bundle.getSerializable("user_data");
        }
        // Read here and parsed into ids in initEvent: the ids of the photos initEvent shows.
        bannerIds = dataEntity != null ? dataEntity.getBanner_ids() : "";
    }


    @Override
    public void initView() {
        selectList = new ArrayList<>();
        ids = new ArrayList<>();
        // Blank media used as the add entry. The same object is appended again at the end after
        // each rebuild.
        mLocalMedia = new LocalMedia("", 0, 0, "");
        selectList.add(mLocalMedia);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal strip with a white 10dp gap between items.
        layoutManager.setOrientation(layoutManager.HORIZONTAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置间隔10
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder()
                .color(Color.parseColor("#ffffff")).size(UIUtils.getDimens(R.dimen.base10dp))
                .build());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initEvent() {
        // The adapter is given selectList itself; every change below edits that list and then
        // calls notifyDataSetChanged.
        mAdapter = new PutCooksImageAdapterNew(this, selectList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new PutCooksImageAdapterNew.OnItemClickLitener() {
            @Override
            public void onItemClick(int pos) {
                // Only the last position reacts. sum becomes five minus the list size, which is
                // the number of free photo slots. For example, two photos plus the add entry make
                // a size of 3, so the gallery allows 2. A size of 5, four photos plus the add
                // entry, shows a toast instead.
                if (selectList.size() - 1 == pos) {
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
                // The same index is dropped from both lists so later ids stay aligned with their
                // photos. The guard skips the delete when either list is empty.
                if (selectList.size() > 0 && ids.size() > 0) {
                    selectList.remove(pos);
                    ids.remove(pos);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        if (dataEntity != null) {
            List<String> s = dataEntity.getBanner();
            if (s != null) {
                LogUtils.d("TAG", "厨师风采照" + s.toString());
                // Server photos replace the initial list. Each one becomes a blank media whose cut
                // path carries the photo address, and the add entry follows them.
                selectList.clear();
                //用来存储图片地址
                List<LocalMedia> photo = new ArrayList<LocalMedia>();
                for (int x = 0; x < s.size(); x++) {
                    LocalMedia mLocalMedia = new LocalMedia("", 0, 0, "");
                    mLocalMedia.setCutPath(s.get(x));
                    photo.add(mLocalMedia);
                }
                selectList.addAll(photo);
                selectList.add(mLocalMedia);
                mAdapter.notifyDataSetChanged();
            }


        }

        // bannerIds loses its first and last character, and the rest is split on commas, one id
        // per server photo in the same order. For example, "[12,34]" becomes "12,34" and then ids
        // 12 and 34; "[5]" leaves "5", which is added whole.
        if (!StringUtils.isEmpty(bannerIds)) {
            String s = bannerIds.substring(0, bannerIds.length() - 1);
            String substring = s.substring(1, s.length());
            if (substring.length() > 1) {
                String str[] = substring.split(",");
                for (int i = 0; i < str.length; i++) {
                    ids.add(str[i]);
                }
            } else {
                ids.add(substring);
            }

        }
    }


    @OnClick({R.id.title_tvl_l, R.id.card_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.card_btn:
                // Saves whatever ids holds, including server ids loaded in initEvent. With no ids,
                // a value saved earlier lets the screen close; otherwise the user is asked to
                // upload.
                if (ids.size() > 0) {
                    MyApplication.getSP().put("banner", MyUtils.listTo3(ids));
                    EventBus.getDefault().post("CooksFc");
                    finish();
                } else if (!StringUtils.isEmpty(MyApplication.getSP().getString("banner"))) {
                    finish();
                } else {
                    ToastUtils.showShort("请您上传个人风采");
                }

                break;
        }
    }

    /**
     * Multi-select of up to sum images, a fixed 2:1 crop at quality 90, then Luban compression.
     * Results return through onActivityResult with CHOOSE_REQUEST.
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
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .withAspectRatio(2, 1)
                .isGif(false)//gif
                .freeStyleCropEnabled(false)// true裁剪框可拖拽 false不可拖拽
                .showCropGrid(false)  //是否显示裁剪矩形网格
                .previewEggs(true)
                .cropCompressQuality(90)
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode:" + requestCode);
        // A cancelled picker leaves the strip and ids unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> pSelectList = PictureSelector.obtainMultipleResult(data);
                    setImage(pSelectList);
                    break;
            }
        }
    }

    /**
     * executeEvent runs first, so the picks are in the strip with null ids before any upload
     * starts. The callbacks and removeImage find a photo by its index in selectList and need it
     * there. Picks that were not compressed are removed at once with the failure toast.
     */
    private void setImage(List<LocalMedia> mPSelectList) {
        UIUtils.showCompressDialog(this);
        mFlage = 0;
        executeEvent(mPSelectList);
        for (int i = 0; i < mPSelectList.size(); i++) {
            if (mPSelectList.get(i).isCompressed()) {
                String path = mPSelectList.get(i).getCompressPath();
                upDatePhoto(path, mPSelectList.get(i));
            } else {
                removeImage(mPSelectList.get(i));
            }
        }
    }

    private void executeEvent(List<LocalMedia> mSelectList) {
        LogUtils.d("TAG", "只走一次?");
        // The last entry is taken out so the picks follow the existing photos, and the add entry
        // comes back only while the list has fewer than five items. For example, two photos plus
        // the add entry, then a pick of two: 2 + 2 = 4 < 5, so the add entry returns for a total
        // of 5.
        selectList.remove(selectList.get(selectList.size() - 1));
        selectList.addAll(mSelectList);
        if (selectList.size() < 5) {
            selectList.add(mLocalMedia);
        }
        // Each new photo holds its place in ids, empty until its upload gives the id.
        ids.addAll(Collections.<String>nCopies(mSelectList.size(), null));
        mAdapter.notifyDataSetChanged();
        // The dialog stays up while an upload is running; the last upload's onFinish closes it.
        if (!ids.contains(null)) {
            UIUtils.dismissCompressDialog();
        }
    }

    /**
     * A photo that got no id leaves the strip with its place in ids, and the user is told.
     */
    private void removeImage(LocalMedia media) {
        // The index is read while the photo is still in selectList; after its removal, indexOf
        // would return -1.
        ids.remove(selectList.indexOf(media));
        selectList.remove(media);
        mAdapter.notifyDataSetChanged();
        ToastUtils.showShort("图片上传失败");
        if (!ids.contains(null)) {
            UIUtils.dismissCompressDialog();
        }
    }

    /**
     * media is the same object placed in selectList. Its index is looked up again at callback time
     * because deletions may have shifted it since the upload began.
     */
    private void upDatePhoto(String path, final LocalMedia media) {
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
                                // Status "0" is treated as success. Otherwise, or on a parse
                                // exception, no id is set and onFinish takes the photo out.
                                if (StringUtils.equals(mHeadBean.getStatus(), Contents.STATUS_SUCCESS)) {
                                    HeadBean.DataBean mDataBean = mHeadBean.getData();
                                    String id = mDataBean.getId();
                                    // Writes the id at the photo's current position, replacing its
                                    // null placeholder.
                                    ids.set(selectList.indexOf(media), id);
                                    mFlage++;
                                    LogUtils.d("TAG", "mFlage:" + mFlage + "----ids:" + ids.size());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.d("TAG", "Exception: 上传图片");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failure is only logged here; onFinish then finds the null id and removes
                        // the photo.
                        super.onError(response);
                        LogUtils.d("TAG", "onError");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after every upload, whether it succeeds or fails. The dialog closes
                        // when no upload of the pick is left.
                        if (ids.get(selectList.indexOf(media)) == null) {
                            // A null id here means the upload or its parsing failed. removeImage
                            // drops the photo and its slot, then closes the dialog once nothing is
                            // pending.
                            removeImage(media);
                        } else if (!ids.contains(null)) {
                            UIUtils.dismissCompressDialog();
                        }
                    }
                });


    }

}
