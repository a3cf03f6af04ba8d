/*
 * Connects the frame, image and delete icon of a PutCooksImageAdapter.ViewHolder to views in the
 * item layout. unbind later drops those references so the holder no longer keeps them.
 * ButterKnife.bind in the holder constructor creates this object.
 */
package com.obmelia.cooks.module.home.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmelia.cooks.R;

public class PutCooksImageAdapter$ViewHolder_ViewBinding<T extends PutCooksImageAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public PutCooksImageAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when its id is absent or the view has another type. mFF must be a
        // RelativeLayout.
        target.mFF = Utils.findRequiredViewAsType(source, R.id.item_put_ff, "field 'mFF'", RelativeLayout.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.item_put_image, "field 'mImage'", ImageView.class);
        target.mImageDel = Utils.findRequiredViewAsType(source, R.id.item_put_del, "field 'mImageDel'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFF = null;
        target.mImage = null;
        target.mImageDel = null;

        this.target = null;
    }
}
