/*
 * Shows the caller's orders in a BaseQuickAdapter list. Each row gets its date, state name, time
 * and address, and the code decides whether the row's action button appears. Taps on the button go
 * through the base adapter's child-click mechanism, so the hosting screen decides what the button
 * does.
 */
package com.obmelia.cooks.module.home.mine.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obmelia.cooks.R;
import com.obmelia.cooks.bean.MyOrdersBean;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrdersBean.DataEntity, BaseViewHolder> {

    public MyOrderAdapter(@LayoutRes int layoutResId, @Nullable List<MyOrdersBean.DataEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrdersBean.DataEntity item) {
        helper.setText(R.id.item_order_date, item.getReciver_date());
        helper.setText(R.id.item_order_state, item.getOrder_state_name());
        helper.setText(R.id.item_order_time, item.getReciver_time());
        helper.setText(R.id.item_order_address, item.getReciver_address());
        TextView btnServer = helper.getView(R.id.item_order_btn);
        // Registering the id sends taps on the button to the adapter's child-click listener. This
        // happens on every bind, whether or not the button ends up visible.
        helper.addOnClickListener(R.id.item_order_btn);
        int mOrder_state = item.getOrder_state();
        int mSingle_state = item.getSingle_state();
        // Only order state 2 shows the button. Single state 0 gives it the first label and 1 gives
        // it the second. Any other pair, for example order state 2 with single state 3, hides it
        // with GONE so it takes no space.
        if (mOrder_state == 2 && mSingle_state == 0) {
            btnServer.setVisibility(View.VISIBLE);
            btnServer.setText("开始接单");
        } else if (mOrder_state == 2 && mSingle_state == 1) {
            btnServer.setVisibility(View.VISIBLE);
            btnServer.setText("开始服务");
        } else {
            btnServer.setVisibility(View.GONE);
        }
    }
}
