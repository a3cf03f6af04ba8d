/*
 * Wires the views of a MineNextActivity into its fields, routes clicks on four views to the
 * activity's onClick, and undoes that wiring on unbind. The constructor looks up each view by id
 * in the source view and casts it to the field's type. It keeps the four clickable views in
 * private fields so unbind can detach their listeners later. The target reference is the shared
 * state: the constructor sets it, and unbind clears every field that was filled and then nulls the
 * target, so a second unbind throws.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obmelia.cooks.R;
import com.obmelia.cooks.widget.StateButton;

public class MineNextActivity_ViewBinding<T extends MineNextActivity> implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind nulls it at the end, which is how
   * a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * three view fields below.
   */
  private View mineLayoutFcView;

  private View mineLayoutCooksShowView;

  private View mineBtnShView;

  private View titleTvlLView;

  @UiThread
  public MineNextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing from source or
    // the view has another type, so the layout must contain every id used here.
    target.mTitlel = Utils.findRequiredViewAsType(source, R.id.title_tvl, "field 'mTitlel'", TextView.class);
    target.mTitlec = Utils.findRequiredViewAsType(source, R.id.title_tvc, "field 'mTitlec'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.mine_layout_fc, "field 'mineLayoutFc' and method 'onClick'");
    target.mineLayoutFc = Utils.castView(view, R.id.mine_layout_fc, "field 'mineLayoutFc'", LinearLayout.class);
    mineLayoutFcView = view;
    // A debouncing listener drops a click that arrives while the previous one is still pending, so
    // a quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineEditCx = Utils.findRequiredViewAsType(source, R.id.mine_edit_cx, "field 'mineEditCx'", EditText.class);
    target.mineEditCy = Utils.findRequiredViewAsType(source, R.id.mine_edit_cy, "field 'mineEditCy'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mine_layout_cooks_show, "field 'mineLayoutCooksShow' and method 'onClick'");
    target.mineLayoutCooksShow = Utils.castView(view, R.id.mine_layout_cooks_show, "field 'mineLayoutCooksShow'", LinearLayout.class);
    mineLayoutCooksShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cookXdEdite = Utils.findRequiredViewAsType(source, R.id.cook_xd_edite, "field 'cookXdEdite'", EditText.class);
    target.mineTvSum = Utils.findRequiredViewAsType(source, R.id.mine_tv_sum, "field 'mineTvSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_btn_true, "field 'mineBtnSh' and method 'onClick'");
    target.mineBtnSh = Utils.castView(view, R.id.mine_btn_true, "field 'mineBtnSh'", StateButton.class);
    mineBtnShView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineFc = Utils.findRequiredViewAsType(source, R.id.mine_fc, "field 'mineFc'", TextView.class);
    target.mineCooks = Utils.findRequiredViewAsType(source, R.id.mine_cooks, "field 'mineCooks'", TextView.class);
    // This view gets a click listener but no field on the activity, so only its listener reference
    // is kept for unbind.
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
    // The drawable is resolved with the context's theme, so any themed attributes it uses take
    // effect.
    target.titleLeft = Utils.getDrawable(res, theme, R.drawable.icon_new_black);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, because by then the listener view fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mTitlel = null;
    target.mTitlec = null;
    target.mToolbar = null;
    target.mineLayoutFc = null;
    target.mineEditCx = null;
    target.mineEditCy = null;
    target.mineLayoutCooksShow = null;
    target.cookXdEdite = null;
    target.mineTvSum = null;
    target.mineBtnSh = null;
    target.mineFc = null;
    target.mineCooks = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // anonymous listeners that reference the target.
    mineLayoutFcView.setOnClickListener(null);
    mineLayoutFcView = null;
    mineLayoutCooksShowView.setOnClickListener(null);
    mineLayoutCooksShowView = null;
    mineBtnShView.setOnClickListener(null);
    mineBtnShView = null;
    titleTvlLView.setOnClickListener(null);
    titleTvlLView = null;

    // Clearing target last makes any later unbind call hit the exception above.
    this.target = null;
  }
}
