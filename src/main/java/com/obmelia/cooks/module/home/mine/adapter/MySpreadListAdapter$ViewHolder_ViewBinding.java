/*
 * Connects the three text views of a MySpreadListAdapter.ViewHolder to views in the row and
 * releases them later. ButterKnife.bind in the holder's constructor creates this object, and
 * unbind may run only once.
 */
package com.obmelia.cooks.module.home.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmelia.cooks.R;

public class MySpreadListAdapter$ViewHolder_ViewBinding<T extends MySpreadListAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public MySpreadListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not a TextView. The
        // quoted field name appears in the error message.
        target.itemSpreadListName = Utils.findRequiredViewAsType(source, R.id.item_spread_list_name, "field 'itemSpreadListName'", TextView.class);
        target.itemSpreadListTime = Utils.findRequiredViewAsType(source, R.id.item_spread_list_time, "field 'itemSpreadListTime'", TextView.class);
        target.itemSpreadListNameTrue = Utils.findRequiredViewAsType(source, R.id.item_spread_list_name_true, "field 'itemSpreadListNameTrue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemSpreadListName = null;
        target.itemSpreadListTime = null;
        target.itemSpreadListNameTrue = null;

        this.target = null;
    }
}
