/*
 * Settings screen that shows the installed version, flags and installs a newer build, clears the
 * internal cache and logs the user out. On start, checkApp asks the server for the latest version
 * and caches the result in data. The update row later reuses that cached result. UpdateApp opens a
 * dialog whose upgrade button calls startDownload. startDownload checks the downloaded APK's
 * package name and signatures with isSignedAsInstalledApp before handing it to the installer.
 * Logout posts the stored device id and, on a success status, blanks the cached profile keys
 * before switching to the login screen.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.updatelibrary.InstallUtils;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.bean.VersionBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.config.Contents;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.login.LoginActivity;
import com.obmelia.cooks.utils.MyUtils;
import com.obmelia.cooks.utils.UIUtils;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.AppUtils;
import com.obmelia.cooks.utils.util.CleanUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.NetworkUtils;
import com.obmelia.cooks.utils.util.SPUtils;
import com.obmelia.cooks.utils.util.StringUtils;
import com.obmelia.cooks.utils.util.ToastUtils;
import com.obmelia.cooks.widget.StateButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySeetingActivity extends BaseActivity {
    @BindView(R.id.title_tvc)
    TextView mTitlec;
    @BindView(R.id.title_tvl)
    TextView mTitlel;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindDrawable(R.drawable.icon_new_black)
    Drawable titleLeft;

    @BindView(R.id.setting_image_point)
    ImageView settingImagePoint;
    @BindView(R.id.mine_layout_new)
    RelativeLayout mineLayoutNew;
    @BindView(R.id.mine_btn_sh)
    StateButton mineBtnSh;
    @BindView(R.id.mine_layout_guany)
    LinearLayout mineLayoutGuany;
    @BindView(R.id.mine_layout_hc)
    LinearLayout mineLayoutHc;
    @BindView(R.id.mine_layout_psw)
    LinearLayout mineLayoutPsw;
    @BindView(R.id.mine_layout_xy)
    LinearLayout mineLayoutXy;
    @BindView(R.id.mine_code)
    TextView mineCode;
    @BindView(R.id.mine_size)
    TextView mineSize;
    /**
     * Update dialog built by UpdateApp; kept in a field so dismiss() can close it from the close
     * button and from the download and install callbacks.
     */
    private Dialog mDialog;
    /**
     * Version info from the last successful check; it stays null until checkApp succeeds, so
     * tapping the update row does nothing before then.
     */
    private VersionBean.DataEntity data;
    /**
     * Shared preferences store assigned in initView; initLogout reads the device id from it and
     * clears the profile keys in it.
     */
    private SPUtils mSPUtils;

    @Override
    public int setLayout() {
        return R.layout.activity_my_seeting;
    }

    @Override
    public void initTitle() {
        initToolBar(mToolbar);
        mTitlel.setBackground(titleLeft);
        mTitlec.setText("我的设置");
    }

    @Override
    public void initView() {
        mSPUtils = MyApplication.getSP();
    }

    @Override
    public void initEvent() {
        // The version check runs when the screen starts, so the red dot and the version label
        // depend on the server's reply.
        checkApp();
    }

    /**
     * Without a network connection, no request is made and only a log line is written, so the
     * label and dot keep their layout defaults.
     */
    private void checkApp() {
        boolean connected = NetworkUtils.isConnected();
        if (connected) {
            // Tagging the request with this activity lets OkGo requests be looked up or cancelled
            // by that tag.
            OkGo.<String>get(API.URL_GET_VERSION)
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            if (!StringUtils.isEmpty(body)) {
                                LogUtils.d("TAG", "检查版本 body：" + body);
                                VersionBean mBean = JSON.parseObject(body, VersionBean.class);
                                String status = mBean.getStatus();
                                // Only a success status stores data; any other status leaves the
                                // field null and the update row inert.
                                if (StringUtils.equals(status, Contents.STATUS_SUCCESS)) {
                                    data = mBean.getData();
                                    if (data != null) {
                                        if (!StringUtils.isEmpty(data.toString())) {
                                            // The server's version number is a string that is
                                            // parsed as an int and compared with the installed
                                            // version code, e.g. server "12" against installed 11
                                            // shows the red dot.
                                            int serviceCode = Integer.parseInt(data.getNumber());
                                            int mCode = AppUtils.getAppVersionCode();
                                            // The "V" label is only written after a successful
                                            // response, so it shows the installed code, not the
                                            // server's.
                                            mineCode.setText("V" + mCode);
                                            if (serviceCode > mCode) {
                                                settingImagePoint.setVisibility(View.VISIBLE);
                                            } else {
                                                settingImagePoint.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            LogUtils.d("TAG", "版本更新 error");
                        }
                    });
        } else {
            LogUtils.d("TAG", "版本更新网络异常！");
        }
    }

    @OnClick({R.id.mine_layout_guany, R.id.mine_layout_xy, R.id.mine_layout_psw, R.id.mine_layout_new, R.id.mine_layout_hc, R.id.mine_btn_sh, R.id.title_tvl_l})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.title_tvl_l:
                finish();
                break;
            //交易密码
            case R.id.mine_layout_psw:
                bundle = new Bundle();
                // Transaction_type 1 is the value passed to TransactionPswActivity when it is
                // opened from this screen.
                bundle.putInt("Transaction_type", 1);
                ActivityUtils.startActivity(bundle, TransactionPswActivity.class);
                break;
            //清理缓存
            case R.id.mine_layout_hc:
                showNormalDialog();
                break;
            //版本更新
            case R.id.mine_layout_new:
                // Reuses the comparison from checkApp on the cached data, so a newer server
                // version opens the update dialog and an equal or lower one shows an up-to-date
                // toast.
                if (data != null) {
                    if (!StringUtils.isEmpty(data.toString())) {
                        int serviceCode = Integer.parseInt(data.getNumber());
                        int mCode = AppUtils.getAppVersionCode();
                        if (serviceCode > mCode) {
                            UpdateApp(data);
                        } else {
                            ToastUtils.showShort("已经是最新版本");
                        }
                    }
                }
                break;
            case R.id.mine_btn_sh:
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setTitle("提示:")
                        .setMessage("确定退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The progress dialog shown here is closed by initLogout's
                                // onFinish, whether the request succeeds or fails.
                                UIUtils.showCompressDialog(MySeetingActivity.this);
                                initLogout();
                            }
                        }).show();
                break;
        }
    }

    private void showNormalDialog() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("提示:")
                .setMessage("点击确定，流畅百分百")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The size label is reset to "0M" before the internal cache is cleaned,
                        // without measuring what was freed.
                        mineSize.setText("0M");
                        CleanUtils.cleanInternalCache();
                    }
                }).show();
    }

    private void UpdateApp(VersionBean.DataEntity data) {
        // The version comparison is repeated here, so the dialog is only built when the server
        // number is strictly greater than the installed code.
        int serviceCode = Integer.parseInt(data.getNumber());
        int mCode = AppUtils.getAppVersionCode();
        LogUtils.d("TAG", "TAGserviceCode:" + serviceCode);
        LogUtils.d("TAG", "TAGmCode:" + mCode);
        if (serviceCode > mCode) {
            mDialog = new Dialog(this, R.style.UpdateDialog);
            mDialog.setContentView(R.layout.update_dialog);
            final NumberProgressBar progressBar = (NumberProgressBar) mDialog.findViewById(R.id.update_progressBar);
            final RelativeLayout linearLyout = (RelativeLayout) mDialog.findViewById(R.id.update_ll);
            TextView title = (TextView) mDialog.findViewById(R.id.update_text_title);
            title.setText("是否升级到最新版本？");
            final TextView content = (TextView) mDialog.findViewById(R.id.update_text_content);
            content.setText(MyUtils.getNote(data.getNote()));
            Button btnUp = (Button) mDialog.findViewById(R.id.update_btn_up);
            Button btnClose = (Button) mDialog.findViewById(R.id.update_btn_close);
            btnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping upgrade hides the button row and shows the progress bar in its
                    // place, so the same dialog shows download progress.
                    linearLyout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The URL comes from the DataEntity passed into UpdateApp, which is the cached
                    // result of the last check.
                    startDownload(progressBar, data.getUrl());
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            mDialog.show();
        }
    }

    private void initLogout() {
        Map<String, String> params = new HashMap<>();
        // The device id sent is the value stored under "registrationId"; the server receives it as
        // a JSON body.
        params.put("device_id", mSPUtils.getString("registrationId"));
        JSONObject jsonObject = new JSONObject(params);
        OkGoUtils.OkGoPost(this, API.URL_GET_LOGOUT, jsonObject, new MyHttpInterface() {

            @Override
            public void onEmpty() {

            }


            @Override
            public void onSuccess(String body) {
                // An empty body or a non-success status leaves the stored profile untouched and
                // the user stays signed in; only onFinish runs.
                if (!StringUtils.isEmpty(body)) {
                    UserBean userbean = JSON.parseObject(body, UserBean.class);
                    String status = userbean.getStatus();
                    if (StringUtils.equals(status, Contents.STATUS_SUCCESS)) {
                        // Each profile key is overwritten with an empty string rather than
                        // removed, so later reads get "" instead of a default.
                        mSPUtils.put("com.obmelia.cooks.user", "");
                        mSPUtils.put("user_token", "");
                        mSPUtils.put("avatar", "");
                        mSPUtils.put("truename", "");
                        mSPUtils.put("mobile", "");
                        mSPUtils.put("idcard", "");
                        //身份证照片
                        mSPUtils.put("identity_card_positive", "");
                        mSPUtils.put("identity_card_opposite", "");
                        //健康证照片
                        mSPUtils.put("health_card_photo", "");
                        //厨师证照片
                        mSPUtils.put("cooks_card_photo", "");
                        mSPUtils.put("banner", "");
                        //风格
                        mSPUtils.put("person_style", "");
                        //标签
                        mSPUtils.put("person_sign", "");
                        //职称
                        mSPUtils.put("title", "");
                        //擅长
                        mSPUtils.put("adept", "");
                        mSPUtils.put("recommend_code", "");
                        // The login screen is started before HomeActivity and this screen are
                        // finished, so the app keeps a screen in front while the old stack closes.
                        ActivityUtils.startActivity(LoginActivity.class);
                        ActivityUtils.finishActivity(HomeActivity.class);
                        finish();
                    }
                }
            }

            @Override
            public void onError() {
                ToastUtils.showShort(R.string.http_error);
            }


            @Override
            public void onCodeError(String status, String error) {

            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }
        });
    }

    /**
     * The APK is saved as "cooks.apk"; the callbacks drive the progress bar and close the update
     * dialog on failure or after the install is handed off.
     */
    private void startDownload(final NumberProgressBar progress, String url) {
        InstallUtils utils = new InstallUtils(this, url, "cooks.apk", new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {
                progress.setProgress(0);
            }

            @Override
            public void onComplete(String path) {
                // A package that does not pass the name and signature check is never passed to the
                // installer; the user sees a failure toast and the dialog closes.
                if (!isSignedAsInstalledApp(path)) {
                    ToastUtils.showShort("安装失败");
                    LogUtils.d("TAG", "安装失败: 安装包签名不一致");
                    dismiss();
                    return;
                }
                // The installer receives the file through a FileProvider whose authority is the
                // app's package name plus ".fileProvider", which must match the provider declared
                // for the app.
                InstallUtils.installAPK(MySeetingActivity.this, path, getPackageName() + ".fileProvider", new InstallUtils.InstallCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("正在安装程序");
                        dismiss();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.showShort("安装失败:" + e.toString());
                        LogUtils.d("TAG", "安装失败:" + e.toString());
                        dismiss();
                    }
                });
                // Progress is set to 100 after the install call, so the bar ends full whichever
                // install callback fires.
                progress.setProgress(100);
            }

            @Override
            public void onLoading(long total, long current) {
                LogUtils.d("total:" + total);
                LogUtils.d("current:" + current);
                // Multiplying in long before the cast keeps large sizes from overflowing, e.g. 512
                // of 2048 bytes gives 100*512/2048 = 25.
                progress.setProgress((int) (100 * current / total));
            }

            @Override
            public void onFail(Exception e) {
                dismiss();
            }
        });
        utils.downloadAPK();
    }

    /**
     * The result is true only when the archive can be read, both sides list at least one
     * signature, the archive's package name equals this app's, and both signature arrays are equal
     * element by element in order. Anything else, including a lookup failure, gives false.
     */
    private boolean isSignedAsInstalledApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null
                    || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Checking for null and for isShowing lets every callback call this, even if no dialog was
     * built or it is already closed.
     */
    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
