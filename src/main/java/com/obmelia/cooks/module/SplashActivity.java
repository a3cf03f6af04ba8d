/*
 * Shows a full-screen splash image and, two seconds later, opens either the home screen or the
 * login screen, then closes itself. The choice depends on whether shared preferences hold a
 * non-empty string under the user key. That key is read through the sp field, which initView sets
 * and only the delayed task reads.
 */
package com.obmelia.cooks.module;

import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.base.BaseActivity;
import com.obmelia.cooks.module.home.HomeActivity;
import com.obmelia.cooks.module.login.LoginActivity;
import com.obmelia.cooks.utils.util.ActivityUtils;
import com.obmelia.cooks.utils.util.SPUtils;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.splash_image)
    ImageView splashImage;
    private SPUtils sp;

    @Override
    public int setLayout() {
        // Android needs window features requested before any content is set, so they are requested
        // here, ahead of returning the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        sp = MyApplication.getSP();
    }

    @Override
    public void initEvent() {
        // The task runs once, on the application handler, 2000 ms after initEvent posts it.
        MyApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the wait has already closed the app: nothing opens then.
                if (isFinishing()) {
                    return;
                }
                //如果存在不为null的数据则跳转到主页面
                if (!TextUtils.isEmpty(sp.getString("com.obmelia.cooks.user"))) {
                    ActivityUtils.startActivity(HomeActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, 2000);
    }
}
