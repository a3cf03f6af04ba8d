/*
 * Binds the activity's annotated fields to views found under the given source view, wires the back
 * button to target.onClick, and clears those references again in unbind. findRequiredViewAsType
 * fails when a view is missing or has the wrong type, so the layout must contain every id listed
 * here. unbind works once; it nulls target at its end, and a second call throws.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obmelia.cooks.R;

public class MyTuigActivity_ViewBinding<T extends MyTuigActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener attached here.
   */
  private View view2131689859;

  @UiThread
  public MyTuigActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitlel = Utils.findRequiredViewAsType(source, R.id.title_tvl, "field 'mTitlel'", TextView.class);
    target.mTitlec = Utils.findRequiredViewAsType(source, R.id.title_tvc, "field 'mTitlec'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.myTuiImg = Utils.findRequiredViewAsType(source, R.id.my_tui_img, "field 'myTuiImg'", ImageView.class);
    target.myTuiBao = Utils.findRequiredViewAsType(source, R.id.my_tui_bao, "field 'myTuiBao'", TextView.class);
    target.myTuiImageLl = Utils.findRequiredViewAsType(source, R.id.my_tui_image_ll, "field 'myTuiImageLl'", ScrollView.class);
    target.myTuiRecycle = Utils.findRequiredViewAsType(source, R.id.my_tui_recycle, "field 'myTuiRecycle'", RecyclerView.class);
    target.myTuiSmartlayout = Utils.findRequiredViewAsType(source, R.id.my_tui_smartlayout, "field 'myTuiSmartlayout'", SmartRefreshLayout.class);
    target.spreadCodeNumber = Utils.findRequiredViewAsType(source, R.id.spread_code_number, "field 'spreadCodeNumber'", TextView.class);
    target.spread_code_ll = Utils.findRequiredViewAsType(source, R.id.spread_code_ll, "field 'spread_code_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_tvl_l, "method 'onClick'");
    view2131689859 = view;
    // The debouncing listener drops quick repeat clicks before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The drawable is resolved against the context's theme. unbind does not clear this field,
    // unlike the view fields.
    target.titleLeft = Utils.getDrawable(res, theme, R.drawable.icon_new_black);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlel = null;
    target.mTitlec = null;
    target.mToolbar = null;
    target.myTuiImg = null;
    target.myTuiBao = null;
    target.myTuiImageLl = null;
    target.myTuiRecycle = null;
    target.myTuiSmartlayout = null;
    target.spreadCodeNumber = null;
    target.spread_code_ll = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into target.
    view2131689859.setOnClickListener(null);
    view2131689859 = null;

    this.target = null;
  }
}
