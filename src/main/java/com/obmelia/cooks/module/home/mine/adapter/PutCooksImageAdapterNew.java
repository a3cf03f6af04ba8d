/*
 * Shows picked LocalMedia as thumbnails taken from their cropped path, with a fixed add drawable
 * for an item that has no cropped path. For taps, the last position counts as the add slot and
 * tapping its image calls onItemClick. Every item's delete icon calls onItemDelClick. The listener
 * receives positions captured at bind time, so the caller must notify the adapter after changing
 * the list.
 */
package com.obmelia.cooks.module.home.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.entity.LocalMedia;
import com.obmelia.cooks.R;
import com.obmelia.cooks.utils.imageloader.ImageLoader;
import com.obmelia.cooks.utils.util.StringUtils;

import java.util.List;

public class PutCooksImageAdapterNew extends RecyclerView.Adapter<PutCooksImageAdapterNew.ViewHolder> {
    private Context mContext;
    private List<LocalMedia> mData;

    private OnItemClickLitener mOnItemClickLitener;

    private int type = 0;

    public PutCooksImageAdapterNew(Context context, List<LocalMedia> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with parent but without attaching, so the row gets the parent's layout params
        // and RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_put_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setData(mData.get(position));
        if (mOnItemClickLitener != null) {
            // Only the last item (the "add image" slot) reacts to image clicks; a holder that was
            // the add slot drops its listener when it shows an image.
            if ((mData.size() - 1) == position) {
                holder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(position);
                    }
                });
            } else {
                holder.mImage.setOnClickListener(null);
            }
            // The delete handler goes on every row, but the icon is only visible for items with a
            // cropped path. A GONE icon receives no taps, so the add slot's handler never fires.
            holder.mImageDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemDelClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_put_image)
        ImageView mImage;
        @BindView(R.id.item_put_del)
        ImageView mImageDel;
        @BindView(R.id.item_put_ff)
        RelativeLayout mFF;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(LocalMedia mLocalMedia) {
            // getCutPath is used, not getPath, so an item with an original path but no cropped
            // path is shown as the add drawable.
            String mPath = mLocalMedia.getCutPath();
            if (StringUtils.isEmpty(mPath)) {
                mImageDel.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(mContext, R.drawable.image_item_add, mImage);
            } else {
                // The icon is made VISIBLE explicitly because a recycled holder may still carry
                // GONE from an earlier add slot.
                mImageDel.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mContext, mPath, mImage);
            }
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(int pos);
        void onItemDelClick(int pos);
    }
}
