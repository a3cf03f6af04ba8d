/*
 * Fills one order-message row per DataEntity: the fragment supplies the row layout and its backing
 * list, and convert writes five text views from the entry's fields.
 */
package com.obmelia.cooks.module.home.message.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obmelia.cooks.R;
import com.obmelia.cooks.bean.MessageOrderContentBean;

import java.util.List;

/**
 * 消息-订单消息
 */

public class OrderMessageAdapter extends BaseQuickAdapter<MessageOrderContentBean.DataEntity, BaseViewHolder> {
    public OrderMessageAdapter(@LayoutRes int layoutResId, @Nullable List<MessageOrderContentBean.DataEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageOrderContentBean.DataEntity item) {
        // Time and address share one view, joined by two spaces. The phone view likewise shows the
        // name, then ": ", then the phone, so name "A" and phone "123" give "A: 123".
        helper.setText(R.id.item_order_message_address, item.getReciver_time() + "  " + item.getReciver_address());
        helper.setText(R.id.item_order_message_type,  item.getService_type() );
        helper.setText(R.id.item_order_message_phone, item.getReciver_name() + ": " + item.getReciver_phone());
        helper.setText(R.id.item_order_message_time, item.getCtime());
        helper.setText(R.id.item_title, item.getTitle());
    }
}
