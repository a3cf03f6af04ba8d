/*
 * Binds each receiving-time entry to a row that shows its time text and an on/off switch, on a
 * draggable base adapter. On each bind the switch is set from the entry's status, where "1" means
 * on. A user toggle writes "1" or "0" back into that same entry. It then reports the new state and
 * the row's adapter position to the one registered listener.
 */
package com.obmelia.cooks.module.home.first.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obmelia.cooks.R;
import com.obmelia.cooks.bean.HomeCooksTimeBean;

import java.util.List;

/**
 * 接单时间列表：每行一个时间段和一个开关，可侧滑删除
 */
public class FirstTimeAdapter extends BaseItemDraggableAdapter<HomeCooksTimeBean.DataEntity, BaseViewHolder> {
    /**
     * Optional: when it is null, toggles are still saved into the row's data but nobody is told.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public FirstTimeAdapter(int layoutResId, List<HomeCooksTimeBean.DataEntity> data) {
        super(layoutResId, data);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeCooksTimeBean.DataEntity item) {
        helper.setText(R.id.item_first_time_text, item.getTime());
        Switch timeSwitch = helper.getView(R.id.item_first_time_switch);
        // The listener is cleared first so setting the bound state does not report a toggle.
        timeSwitch.setOnCheckedChangeListener(null);
        timeSwitch.setChecked("1".equals(item.getStatus()));
        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the toggle happens, not when the row is bound, because
                // rows can move or be removed after binding. NO_POSITION means the row has left
                // the adapter, so the toggle is ignored and not even stored.
                int pos = helper.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Kept in the row's data so a re-bound row shows the switch as the user left it.
                item.setStatus(isChecked ? "1" : "0");
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onBtnClick(isChecked, pos);
                }
            }
        });
    }

    /**
     * Receives the switch's new checked state and the row's adapter position at the moment of the
     * toggle.
     */
    public interface OnItemClickLitener {
        void onBtnClick(boolean state, int pos);
    }
}
