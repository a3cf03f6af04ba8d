/*
 * Screen for setting the personal avatar, with a titled toolbar, an avatar image and two photo
 * buttons. onClick handles the back tile by closing the screen. zhaoPian and pianzhao each start
 * the picture selector for one square, cropped and compressed image, the first from the gallery
 * and the second from the camera. Both return their result under PictureConfig.CHOOSE_REQUEST.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.obmelia.cooks.R;
import com.obmelia.cooks.base.BaseActivity;

public class MyHeadActivity extends BaseActivity {

    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;
    @BindView(R.id.mine_head_img)
    ImageView mineHeadImg;
    @BindView(R.id.mine_head_xc)
    Button mineHeadXc;
    @BindView(R.id.mine_head_pz)
    Button mineHeadPz;

    @Override
    public int setLayout() {
        return R.layout.activity_my_head;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("设置个人头像");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * The handler is bound to the back tile and both photo buttons; the back tile finishes the
     * activity.
     */
    @OnClick({R.id.title_tvl_l, R.id.mine_head_xc, R.id.mine_head_pz})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
        }
    }

    /**
     * Opens the gallery for a single image (maxSelectNum 1). It offers a camera entry, shows GIFs,
     * and applies a draggable 1:1 crop frame and compression.
     */
    public void zhaoPian() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)

                .isCamera(true)// 是否显示拍照按钮
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径,可不填
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(1)// 系统自带 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE or LUBAN_COMPRESS_MODE
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .selectionMedia(null)// 当前已选中的图片 [["x","xxx.jpg"],["x","xxx.mp4"]...] 可选参数
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .compressMaxKB(4)//压缩最大值kb compressGrade()为Luban.CUSTOM_GEAR有效
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Opens the camera directly for one image, then crops it to a draggable 1:1 frame and
     * compresses it before returning it under CHOOSE_REQUEST.
     */
    public void pianzhao() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(0)
                .previewImage(true)
                .compressGrade(3)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .compressMode(1)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .selectionMedia(null)
                .previewEggs(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
