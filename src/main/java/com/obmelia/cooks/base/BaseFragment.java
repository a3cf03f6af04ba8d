package com.obmelia.cooks.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmelia.cooks.eventbus.BindEventBus;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * des：Fragment 基类  setLayout → 绑定控件 → initTitle → initView → initEvent
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host Activity, set when the fragment is attached.
     */
    protected Context mContext;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity() != null ? getActivity() : context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        if (mContext == null) {
            mContext = getActivity();
        }
        initTitle();
        initView(view);
        initEvent();
        // Sticky events are delivered inside register() and use what initTitle/initView set up.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        return view;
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
    public abstract void initView(View view);

    /**
     * 监听事件
     */
    public abstract void initEvent();

    /**
     * The fragments show their own title text views, so only the toolbar's default title is
     * hidden.
     */
    protected void initToolBar(Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setTitle("");
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}
