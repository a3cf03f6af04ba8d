/*
 * Binds each row of the activity list for one tab. The row's string item is not used; every row
 * looks the same, and the look depends only on the tab index passed to the constructor.
 */
package com.obmelia.cooks.module.home.action.adpter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obmelia.cooks.R;

import java.util.List;

public class ActionfragmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * 0 means the first tab, which uses the active image and hides the state label. Any other
     * value uses the other image and shows the label.
     */
    private int postion;

    public ActionfragmentAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, int pos) {
        super(layoutResId, data);
        this.postion = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView Img = helper.getView(R.id.item_action_img);
        TextView state = helper.getView(R.id.item_action_state);
        if (postion == 0) {
            Img.setImageResource(R.drawable.action_zhou);
            state.setVisibility(View.GONE);
        } else {
            Img.setImageResource(R.drawable.action_zhou_no);
            state.setVisibility(View.VISIBLE);
        }
    }
}
