/*
 * Collects a written suggestion with up to three images and posts it to the server. Picked images
 * go into selectList ahead of a trailing add tile, and ids keeps one entry per image at the same
 * index, which is filled when that image's upload returns its id. setImage, executeEvent,
 * removeImage and upDatePhoto share one progress dialog: each checks whether ids still holds a
 * null and closes the dialog only when no upload is pending. The submit button sends the text and
 * the collected ids in one JSON post and closes the screen on success.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.lzy.okgo.request.PostRequest;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.CommonBean;
import com.obmelia.cooks.bean.HeadBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.config.Contents;
import com.obmelia.cooks.module.home.mine.adapter.PutCooksImageAdapterNew;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.itemdecoration.HorizontalItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的建议
 */
public class MyAdeviceActivity extends BaseActivity {

    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.cook_pj_edite)
    EditText cookPjEdite;
    @BindView(R.id.cook_btn_pj)
    Button cookBtnPj;
    @BindView(R.id.evaluate_recyclerView_image)
    RecyclerView mRecyclerView;

    private SPUtils mSPUtils;

    //最多上传3张图片
    private int sum = 3;
    /**
     * Built over selectList; each change this class makes to selectList is followed by
     * notifyDataSetChanged so the strip redraws.
     */
    private PutCooksImageAdapterNew mAdapter;

    /**
     * selectList holds the picked images in order, with the add tile kept as its last item;
     * selectionList is handed to the picker as its preselection, and nothing in this class adds to
     * it.
     */
    private List<LocalMedia> selectList, selectionList;
    /**
     * The add tile; executeEvent takes it off the end and puts it back after the new images so it
     * stays last.
     */
    private LocalMedia mLocalMedia;
    /**
     * Server ids of the images in the strip, each at its image's position; null while that image's
     * upload is running. They are sent with the suggestion.
     */
    private List<String> ids;

    @Override
    public int setLayout() {
        return R.layout.activity_cooks_adevice;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("我的建议");
        mSPUtils = MyApplication.getSP();
    }

    @Override
    public void initView() {

        selectList = new ArrayList<>();
        selectionList = new ArrayList<>();
        ids = new ArrayList<>();

        //最开始的+号
        mLocalMedia = new LocalMedia("", 0, 0, "");
        // With only the tile present, size minus one is the number of images, which onItemClick
        // relies on to work out the slots left.
        selectList.add(mLocalMedia);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder()
                .color(Color.parseColor("#ffffff"))
                .size(UIUtils.getDimens(R.dimen.base10dp))
                .build());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initEvent() {

        mAdapter = new PutCooksImageAdapterNew(this, selectList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickLitener(new PutCooksImageAdapterNew.OnItemClickLitener() {
            @Override
            public void onItemClick(int pos) {
                // Only a tap on the last item, the add tile, can open the picker. The number of
                // images shown is size minus one, so sum becomes the slots left: size 2 means one
                // image and a limit of two more picks.
                if ((selectList.size() - 1) == pos) {
                    switch (selectList.size()) {
                        case 1:
                            sum = 3;
                            openPictureSelector();
                            break;
                        case 2:
                            sum = 2;
                            openPictureSelector();
                            break;
                        case 3:
                            sum = 1;
                            openPictureSelector();
                            break;
                        case 4:
                            // Three images plus the tile are shown, and the tile is still
                            // tappable, so a tap lands here instead of opening the picker.
                            ToastUtils.showShort("最多上传3张图片");
                            break;
                    }
                }
            }

            @Override
            public void onItemDelClick(int pos) {
                // Removing the same position from both lists keeps ids aligned with the images in
                // selectList.
                selectList.remove(pos);
                ids.remove(pos);
                // The whole strip is redrawn because every item after pos has shifted down by one.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Launches the picker for images only, capped at sum picks and with compression on; setImage
     * uploads only picks that come back compressed. The result arrives in onActivityResult under
     * CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .theme(R.style.picture_default_style)// 主题样式
                .maxSelectNum(sum)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .compressMode(1)// 压缩方式
                .isGif(false)// 是否显示gif图片 true or false
                .selectionMedia(selectionList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @OnClick({R.id.cook_btn_pj, R.id.title_tvl_l})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            case R.id.cook_btn_pj:
                // Trimming makes input that is only whitespace count as empty, so it gets the
                // reminder toast instead of being sent.
                String message = cookPjEdite.getText().toString().trim();
                if (!StringUtils.isEmpty(message)) {
                    // The dialog stays up until the request's onFinish closes it.
                    UIUtils.showCompressDialog(this);
                    httpAdvice(message);
                } else {
                    ToastUtils.showShort("请填写您的宝贵意见");
                }
                break;
        }
    }

    /**
     * Body is JSON with the text under "suggest" and the uploaded image ids under "images". The
     * dialog of a pick stays up until its uploads are done, so every shown image has its id here.
     */
    private void httpAdvice(String message) {

        Map<String, String> params = new HashMap<>();
        params.put("suggest", message);
        params.put("images", MyUtils.listTo3(ids));

        // The map becomes an org.json object, and upJson sends it as the JSON request body.
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(API.URL_POST_ADVICE)//
                .tag(this)//
                .upJson(jsonObject)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // Only status "0" is success; otherwise the server's error is shown.
                        if (!StringUtils.isEmpty(body)) {
                            CommonBean mBean = JSON.parseObject(body, CommonBean.class);
                            if (StringUtils.equals(mBean.getStatus(), Contents.STATUS_SUCCESS)) {
                                ToastUtils.showShort("提交成功");
                                // The screen closes only on success; on any other outcome the
                                // typed text stays in place for another try.
                                finish();
                            } else {
                                // A failed status without error text shows nothing; the dialog
                                // still closes in onFinish.
                                String error = mBean.getError();
                                if (!StringUtils.isEmpty(error)) {
                                    ToastUtils.showShort(error);
                                }
                            }
                        } else {
                            // An empty reply body is reported with the generic data-error message.
                            ToastUtils.showShort(R.string.http_data_error);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(R.string.http_error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and after error alike, so the dialog opened in
                        // onClick never stays up after the request ends.
                        UIUtils.dismissCompressDialog();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode:" + requestCode);
        // A cancelled picker returns a different result code, and the strip is left unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> pSelectList = PictureSelector.obtainMultipleResult(data);
                    setImage(pSelectList);
                    break;
            }
        }
    }

    /**
     * Every picked image is shown at once. Only images the picker compressed are uploaded; others
     * leave the strip at once, as a failed upload does.
     */
    private void setImage(List<LocalMedia> mPSelectList) {
        // If the pick is empty, executeEvent adds no null slots and closes this dialog again at
        // once.
        UIUtils.showCompressDialog(this);
        // Must run before the loop: it adds the null slots that upDatePhoto fills and removeImage
        // takes out.
        executeEvent(mPSelectList);
        for (int i = 0; i < mPSelectList.size(); i++) {
            // Example: with [A, tile] and ids [idA], picking B and C gives [A, B, C, tile] and
            // [idA, null, null]; if C is not compressed, removeImage leaves [A, B, tile] and [idA,
            // null], and the dialog stays until B's id arrives.
            if (mPSelectList.get(i).isCompressed()) {
                String path = mPSelectList.get(i).getCompressPath();
                //上传压缩后的照片
                upDatePhoto(path, mPSelectList.get(i));
            } else {
                removeImage(mPSelectList.get(i));
            }
        }
    }

    private void executeEvent(List<LocalMedia> mSelectList) {
        LogUtils.d("TAG", "只走一次?");
        // The tile is taken off the end first, so the new images are appended after the existing
        // ones and before the tile.
        selectList.remove(selectList.get(selectList.size() - 1));
        selectList.addAll(mSelectList);
        selectList.add(mLocalMedia);
        // Each new image holds its place in ids, empty until its upload gives the id.
        ids.addAll(Collections.<String>nCopies(mSelectList.size(), null));
        mAdapter.notifyDataSetChanged();
        // The dialog opened in setImage stays up while an upload is running; the last upload's
        // onFinish closes it.
        if (!ids.contains(null)) {
            UIUtils.dismissCompressDialog();
        }
    }

    /**
     * An image that got no id leaves the strip with its place in ids, and the user is told.
     */
    private void removeImage(LocalMedia media) {
        // The position is looked up before either removal, because an image's index shifts
        // whenever an earlier one leaves; both lists then drop the same slot.
        ids.remove(selectList.indexOf(media));
        selectList.remove(media);
        mAdapter.notifyDataSetChanged();
        ToastUtils.showShort("图片上传失败");
        // Closes the dialog if this was the last pending slot.
        if (!ids.contains(null)) {
            UIUtils.dismissCompressDialog();
        }
    }

    /**
     * Sends one file as multipart field "mf". The id is kept at media's place only when the reply
     * parses and its status is "0"; otherwise media leaves the strip.
     */
    private void upDatePhoto(String path, final LocalMedia media) {
        // Each call starts its own asynchronous request, so several uploads can be in flight at
        // once and finish in any order.
        OkGo.<String>post(API.URL_GET_EXPLORER)//
                .tag(this)//
                .isMultipart(true)// 强制使用multipart/form-data表单传输数据
                .params("mf", new File(path))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (!StringUtils.isEmpty(body)) {
                            try {
                                LogUtils.d("TAG", "上传图片 body:" + body);
                                // A reply without a data part throws at getId and is caught below,
                                // which leaves the slot null.
                                HeadBean mHeadBean = JSON.parseObject(body, HeadBean.class);
                                String status = mHeadBean.getStatus();
                                if (StringUtils.equals(status, Contents.STATUS_SUCCESS)) {
                                    HeadBean.DataBean mDataBean = mHeadBean.getData();
                                    String id = mDataBean.getId();
                                    // indexOf finds the image's current position, which can differ
                                    // from where it was added if an earlier image has since been
                                    // removed.
                                    ids.set(selectList.indexOf(media), id);
                                    LogUtils.d("TAG", "mFlage:" + "----" + "ids:" + ids.size());
                                }
                            } catch (Exception e) {
                                // Parse errors are logged here; onFinish then takes the image out.
                                e.printStackTrace();
                                LogUtils.d("TAG", "Exception: 上传图片");
                            }

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only logs; the image is taken out, with its toast, by removeImage from
                        // onFinish.
                        LogUtils.d("TAG", "onError");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after onSuccess or onError, so a slot still null
                        // here means no id came back: an error, an empty body, a failed parse or a
                        // status other than success.
                        if (ids.get(selectList.indexOf(media)) == null) {
                            removeImage(media);
                        } else if (!ids.contains(null)) {
                            UIUtils.dismissCompressDialog();
                        }
                    }

                });

    }

}
