/*
 * Connects MyBakeActivity's annotated fields to the views in its layout and routes taps on the
 * withdraw button and on the back area to its onClick. The constructor looks up each view by id,
 * stores it in the target's field, keeps the two clickable views so their listeners can be removed
 * later, and loads the title drawable with the context's theme. unbind clears every bound field
 * and listener and may run only once per binding.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obmelia.cooks.R;

public class MyBakeActivity_ViewBinding<T extends MyBakeActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  protected T target;

  /**
   * Held only so unbind can detach the withdraw button's listener.
   */
  private View bakeTiBtnView;

  private View titleTvlLView;

  @UiThread
  public MyBakeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitlel = Utils.findRequiredViewAsType(source, R.id.title_tvl, "field 'mTitlel'", TextView.class);
    target.mTitlec = Utils.findRequiredViewAsType(source, R.id.title_tvc, "field 'mTitlec'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.bakeMoney = Utils.findRequiredViewAsType(source, R.id.bake_money, "field 'bakeMoney'", TextView.class);
    // A required lookup: a layout without this id fails here instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.bake_ti_btn, "field 'bakeTiBtn' and method 'onClick'");
    target.bakeTiBtn = Utils.castView(view, R.id.bake_ti_btn, "field 'bakeTiBtn'", Button.class);
    bakeTiBtnView = view;
    // The debouncing listener ignores taps that come right after one has been handled, so a quick
    // double press calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.bake_recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.bakeGuize = Utils.findRequiredViewAsType(source, R.id.bake_guize, "field 'bakeGuize'", TextView.class);
    target.bake_nomoney = Utils.findRequiredViewAsType(source, R.id.bake_nomoney, "field 'bake_nomoney'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.titleTvr = Utils.findRequiredViewAsType(source, R.id.title_tvr, "field 'titleTvr'", TextView.class);
    target.titleTvlY = Utils.findRequiredViewAsType(source, R.id.title_tvl_y, "field 'titleTvlY'", LinearLayout.class);
    // The back area has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.title_tvl_l, "method 'onClick'");
    titleTvlLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();

    target.titleLeft = Utils.getDrawable(res, theme, R.drawable.icon_new_black);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlel = null;
    target.mTitlec = null;
    target.mToolbar = null;
    target.bakeMoney = null;
    target.bakeTiBtn = null;
    target.recyclerview = null;
    target.bakeGuize = null;
    target.bake_nomoney = null;
    target.refreshLayout = null;
    target.titleTvr = null;
    target.titleTvlY = null;

    bakeTiBtnView.setOnClickListener(null);
    bakeTiBtnView = null;
    titleTvlLView.setOnClickListener(null);
    titleTvlLView = null;

    this.target = null;
  }
}
