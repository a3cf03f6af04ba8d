/*
 * Binds each behaviour-message entry to one row of a BaseQuickAdapter list: the fragment passes in
 * the row layout and a backing list, and convert fills that row's views from one DataEntity.
 */
package com.obmelia.cooks.module.home.message.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obmelia.cooks.R;
import com.obmelia.cooks.bean.MessageListBean;

import java.util.List;

/**
 * 消息-行为消息
 */

public class MessageListAdapter extends BaseQuickAdapter<MessageListBean.DataEntity, BaseViewHolder> {
    public MessageListAdapter(@LayoutRes int layoutResId, @Nullable List<MessageListBean.DataEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean.DataEntity item) {
        // The message type goes into the name view, while the title goes into the content view.
        helper.setText(R.id.item_action_message_name, item.getMsg_type());
        helper.setText(R.id.item_action_message_time, item.getCtime());
        helper.setText(R.id.item_action_message_content, item.getTitle());
    }
}
