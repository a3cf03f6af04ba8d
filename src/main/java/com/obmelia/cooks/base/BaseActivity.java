package com.obmelia.cooks.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.obmelia.cooks.eventbus.BindEventBus;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * des：Activity 基类  setLayout → 绑定控件 → initTitle → initView → initEvent
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout may request window features, so it runs before the content view is set.
        setContentView(setLayout());
        mUnbinder = ButterKnife.bind(this);
        initTitle();
        initView();
        initEvent();
        // Registered once the views are bound and set up: sticky events are delivered inside
        // register() and write to bound views.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 布局id
     */
    public abstract int setLayout();

    /**
     * 标题栏
     */
    public abstract void initTitle();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 监听事件
     */
    public abstract void initEvent();

    /**
     * The screens show their own title text views, so only the toolbar's default title is hidden.
     */
    protected void initToolBar(Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setTitle("");
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
