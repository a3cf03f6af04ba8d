package com.obmelia.cooks.base;

/**
 * des：列表 Fragment 基类  setLayout → 绑定控件 → initTitle → initView → Refresh → initData
 */
public abstract class BaseFragmentNew extends BaseFragment {

    /**
     * Runs where BaseFragment runs initEvent: after initView, before EventBus registration (sticky
     * events use the adapters made in initView).
     */
    @Override
    public void initEvent() {
        Refresh();
        initData();
    }

    /**
     * 下拉刷新、上拉加载
     */
    public abstract void Refresh();

    /**
     * 加载数据
     */
    public abstract void initData();
}
