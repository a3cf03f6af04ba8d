/*
 * Shows a list of picked LocalMedia images. An item with an empty path stands for the add slot and
 * displays a fixed add drawable. Taps are handled on the whole frame mFF: the add slot reports
 * onItemClick and any picked image reports onItemDelClick, each with its position. The caller owns
 * the list and must notify the adapter after adding or removing media.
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
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.utils.imageloader.ImageLoader;
import com.obmelia.cooks.utils.util.StringUtils;

import java.util.List;

public class PutCooksImageAdapter extends RecyclerView.Adapter<PutCooksImageAdapter.ViewHolder> {
    private Context mContext;
    private List<LocalMedia> mData;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PutCooksImageAdapter(Context context, List<LocalMedia> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the view.
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_put_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setData(mData.get(position));
        // If no listener has been set, no click handler is installed in this bind.
        if (mOnItemClickLitener != null){
            // An item without a path is the "add image" placeholder
            if (StringUtils.isEmpty(mData.get(position).getPath())){
                holder.mFF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured when this row was bound. It is not looked
                        // up again when the tap happens.
                        mOnItemClickLitener.onItemClick(position);
                    }
                });
            }
            // The two checks exclude each other, so each bind installs exactly one handler on the
            // frame. That handler replaces the one the holder had for its previous item.
            if (!StringUtils.isEmpty(mData.get(position).getPath())){
                holder.mFF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemDelClick(position);
                    }
                });
            }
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
            String mPath = mLocalMedia.getPath();
            if (StringUtils.isEmpty(mPath)) {
                mImageDel.setVisibility(View.GONE);
                // Images load through the shared ImageLoader using the application's context
                // instead of mContext.
                ImageLoader.getInstance().displayImage(MyApplication.getmApplication().getContext(), R.drawable.image_item_add, mImage);
            } else {
                // The delete icon stays hidden here as well, so deletion is reached by tapping the
                // frame.
                mImageDel.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(MyApplication.getmApplication().getContext(), mPath, mImage);
            }

        }
    }

    public interface OnItemClickLitener {
        void onItemClick(int pos);
        void onItemDelClick(int pos);
    }
}
