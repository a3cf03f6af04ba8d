package com.obmelia.cooks.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmelia.cooks.eventbus.BindEventBus;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * des：列表 Fragment 基类  setLayout → 绑定控件 → initTitle → initView → Refresh → initData
 */
public abstract class BaseFragmentNew extends Fragment {

    /**
     * The host Activity, set when the fragment is attached (initTitle already uses it).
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
        Refresh();
        initData();
        // Sticky events are delivered inside register() and use the adapters made in initView.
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
     * 标题栏（刷新头、尾）
     */
    public abstract void initTitle();

    /**
     * 初始化控件
     */
    public abstract void initView(View view);

    /**
     * 下拉刷新、上拉加载
     */
    public abstract void Refresh();

    /**
     * 加载数据
     */
    public abstract void initData();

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
