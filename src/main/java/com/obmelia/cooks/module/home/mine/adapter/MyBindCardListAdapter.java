/*
 * Fills each row of a BaseQuickAdapter list with a bound card's bank name and the number that
 * getBank_no_hide returns. The caller supplies the layout id, and convert runs once for each
 * displayed item.
 */
package com.obmelia.cooks.module.home.mine.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obmelia.cooks.R;
import com.obmelia.cooks.bean.BankListBean;

import java.util.List;

public class MyBindCardListAdapter extends BaseQuickAdapter<BankListBean.DataEntity, BaseViewHolder> {

    public MyBindCardListAdapter(@LayoutRes int layoutResId, @Nullable List<BankListBean.DataEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankListBean.DataEntity item) {
        helper.setText(R.id.item_mycard_name, item.getBank_name());
        // The number is shown exactly as the bean returns it. No masking happens in this adapter.
        helper.setText(R.id.item_mycard_id, item.getBank_no_hide());
    }
}
