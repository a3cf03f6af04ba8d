/*
 * Shows balance-change records from BakeListBean in a BaseQuickAdapter list with a layout id
 * chosen by the caller. The base adapter inflates the rows and calls convert once for each
 * displayed item.
 */
package com.obmelia.cooks.module.home.mine.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obmelia.cooks.R;
import com.obmelia.cooks.bean.BakeListBean;

import java.util.List;

public class MyBakeListAdapter extends BaseQuickAdapter<BakeListBean.DataEntity, BaseViewHolder> {

    public MyBakeListAdapter(@LayoutRes int layoutResId, @Nullable List<BakeListBean.DataEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BakeListBean.DataEntity item) {
        helper.setText(R.id.item_bake_title, item.getDesc());
        helper.setText(R.id.item_bake_date, item.getCtime());
        // The current balance follows a fixed label through string concatenation. The change
        // amount on the next line is shown with no label.
        helper.setText(R.id.item_bake_money, "余额：" + item.getBalance_now());
        helper.setText(R.id.item_bake_state, item.getChange_amount());
    }
}
