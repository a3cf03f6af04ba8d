/*
 * Lists the people in TuiBean data, one item_myspread_orderlist row each, with a masked mobile
 * number, a time and a true name. The caller passes in the list and keeps ownership of it. mData
 * is public and read directly on every bind, so any change to it must be followed by the usual
 * RecyclerView notify calls.
 */
package com.obmelia.cooks.module.home.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmelia.cooks.R;
import com.obmelia.cooks.bean.TuiBean;

import java.util.List;

public class MySpreadListAdapter extends RecyclerView.Adapter<MySpreadListAdapter.ViewHolder> {
    public List<TuiBean.DataBean> mData;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    private String type;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public MySpreadListAdapter(Context context, List<TuiBean.DataBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_myspread_orderlist, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setData(mData.get(position));
        if (mOnItemClickLitener != null) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_spread_list_name)
        TextView itemSpreadListName;
        @BindView(R.id.item_spread_list_time)
        TextView itemSpreadListTime;
        @BindView(R.id.item_spread_list_name_true)
        TextView itemSpreadListNameTrue;

        public ViewHolder(View itemView) {
            super(itemView);
            // This fills the three @BindView fields through the matching ViewBinding class, and
            // setData depends on those fields being set.
            ButterKnife.bind(this, itemView);
        }

        public void setData(TuiBean.DataBean data) {
            // Mask the middle four digits of the mobile number
            String mobile = data.getMobile();
            // Expects a mobile string of at least 11 characters. Characters 0–2 and 7–10 are kept,
            // so 12345678901 becomes 123****8901 and anything past index 10 is dropped. A shorter
            // string makes substring throw StringIndexOutOfBoundsException.
            String s = mobile.substring(0, 3);
            String e = mobile.substring(7, 11);
            String all = s + "****" + e;
            itemSpreadListName.setText(all);
            itemSpreadListTime.setText(data.getCtime());
            itemSpreadListNameTrue.setText(data.getTruename());
        }
    }

    /**
     * Callback contract for item taps. One method receives the bean and its position, and the
     * other receives the tapped view and its position.
     */
    public interface OnItemClickLitener {
        void onItemCartClick(TuiBean.DataBean bean, int pos);

        void onItemClick(View view, int pos);
    }
}
