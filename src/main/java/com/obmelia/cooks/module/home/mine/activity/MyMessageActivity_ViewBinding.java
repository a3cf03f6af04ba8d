/*
 * Connects a MyMessageActivity to the views of its layout and sends their clicks to the activity.
 * The constructor looks up each required view by id in source and assigns it to a field on the
 * target, casting it to that field's type. Eight of these views also keep a private reference here
 * and get a DebouncingOnClickListener that calls target.onClick(View). The constructor also
 * resolves a drawable with the context's resources and theme. The object is used in two steps:
 * construct it once, then call unbind once to drop every view field and listener.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obmelia.cooks.R;

/**
 * The type parameter lets a subclass of MyMessageActivity be bound through this same class,
 * because every field is set through T.
 */
public class MyMessageActivity_ViewBinding<T extends MyMessageActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * These view references are kept only so that unbind can remove the click listeners it attached.
   */
  private View view2131689697;

  private View view2131689702;

  private View view2131689708;

  private View view2131689711;

  private View view2131689714;

  private View view2131689717;

  private View view2131689720;

  private View view2131689859;

  /**
   * Must run on the UI thread, and every id looked up must exist in source with a compatible type.
   * Otherwise the lookup fails, and the quoted description string names the field or method in the
   * error.
   */
  @UiThread
  public MyMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the same found view is both cast into
    // the field and given the listener.
    View view;
    target.mTitlel = Utils.findRequiredViewAsType(source, R.id.title_tvl, "field 'mTitlel'", TextView.class);
    target.mTitlec = Utils.findRequiredViewAsType(source, R.id.title_tvc, "field 'mTitlec'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mineMyHeadImage = Utils.findRequiredViewAsType(source, R.id.mine_my_head_image, "field 'mineMyHeadImage'", ImageView.class);
    target.mineMyPhoneYou = Utils.findRequiredViewAsType(source, R.id.mine_my_phone_you, "field 'mineMyPhoneYou'", ImageView.class);
    // A view that is both a field and a click target is found once with findRequiredView and then
    // cast with castView, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.mine_my_head, "field 'mineMyHead' and method 'onClick'");
    target.mineMyHead = Utils.castView(view, R.id.mine_my_head, "field 'mineMyHead'", RelativeLayout.class);
    view2131689697 = view;
    // The debouncing base class ignores clicks that arrive in quick succession, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick(View) and passes the clicked view, so the activity
        // has to tell the sources apart by the view it receives.
        target.onClick(p0);
      }
    });
    target.mineEditName = Utils.findRequiredViewAsType(source, R.id.mine_edit_name, "field 'mineEditName'", EditText.class);
    target.mineMyName = Utils.findRequiredViewAsType(source, R.id.mine_my_name, "field 'mineMyName'", RelativeLayout.class);
    target.mineMyPhoneText = Utils.findRequiredViewAsType(source, R.id.mine_my_phone_text, "field 'mineMyPhoneText'", TextView.class);
    target.mineMySexImage = Utils.findRequiredViewAsType(source, R.id.mine_my_sex_image, "field 'mineMySexImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_my_phone, "field 'mineMyPhone' and method 'onClick'");
    target.mineMyPhone = Utils.castView(view, R.id.mine_my_phone, "field 'mineMyPhone'", RelativeLayout.class);
    view2131689702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineMyRegionText = Utils.findRequiredViewAsType(source, R.id.mine_my_region_text, "field 'mineMyRegionText'", TextView.class);
    target.mineMyRegionImage = Utils.findRequiredViewAsType(source, R.id.mine_my_region_image, "field 'mineMyRegionImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_my_id_card, "field 'mineMyIdCard' and method 'onClick'");
    target.mineMyIdCard = Utils.castView(view, R.id.mine_my_id_card, "field 'mineMyIdCard'", RelativeLayout.class);
    view2131689708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineMyBirthdayText = Utils.findRequiredViewAsType(source, R.id.mine_my_birthday_text, "field 'mineMyBirthdayText'", TextView.class);
    target.mineMyBirthdayImage = Utils.findRequiredViewAsType(source, R.id.mine_my_birthday_image, "field 'mineMyBirthdayImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_my_healthy, "field 'mineMyHealthy' and method 'onClick'");
    target.mineMyHealthy = Utils.castView(view, R.id.mine_my_healthy, "field 'mineMyHealthy'", RelativeLayout.class);
    view2131689711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineMyHeightText = Utils.findRequiredViewAsType(source, R.id.mine_my_height_text, "field 'mineMyHeightText'", TextView.class);
    target.mineMyHeightImage = Utils.findRequiredViewAsType(source, R.id.mine_my_height_image, "field 'mineMyHeightImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_my_cooks, "field 'mineMyCooks' and method 'onClick'");
    target.mineMyCooks = Utils.castView(view, R.id.mine_my_cooks, "field 'mineMyCooks'", RelativeLayout.class);
    view2131689714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_my_more, "field 'mineMyMore' and method 'onClick'");
    target.mineMyMore = Utils.castView(view, R.id.mine_my_more, "field 'mineMyMore'", RelativeLayout.class);
    view2131689717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineEditBao = Utils.findRequiredViewAsType(source, R.id.mine_edit_bao, "field 'mineEditBao'", EditText.class);
    target.mineMyBao = Utils.findRequiredViewAsType(source, R.id.mine_my_bao, "field 'mineMyBao'", RelativeLayout.class);
    target.mine_tv_bao = Utils.findRequiredViewAsType(source, R.id.mine_tv_bao, "field 'mine_tv_bao'", TextView.class);
    // The field mine_tv_wan is filled from the id mine_my_wan, so renaming either one must keep
    // the two paired.
    target.mine_tv_wan = Utils.findRequiredViewAsType(source, R.id.mine_my_wan, "field 'mine_tv_wan'", TextView.class);
    // The field mine_btn_tj is filled from the id mine_btn_sh, and clicks on that view also go to
    // onClick.
    view = Utils.findRequiredView(source, R.id.mine_btn_sh, "field 'mine_btn_tj' and method 'onClick'");
    target.mine_btn_tj = Utils.castView(view, R.id.mine_btn_sh, "field 'mine_btn_tj'", TextView.class);
    view2131689720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is bound here and no field is assigned, so the activity never gets a
    // reference to this view.
    view = Utils.findRequiredView(source, R.id.title_tvl_l, "method 'onClick'");
    view2131689859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The drawable is resolved with the context's theme, so any theme attributes it refers to take
    // the activity's values.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.titleLeft = Utils.getDrawable(res, theme, R.drawable.icon_new_black);
  }

  /**
   * Subclasses that override this must call it, because it clears the fields and listeners set in
   * the constructor. A second call throws at the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The view fields are set to null so the activity no longer points at views from a layout that
    // has been torn down.
    target.mTitlel = null;
    target.mTitlec = null;
    target.mToolbar = null;
    target.mineMyHeadImage = null;
    target.mineMyPhoneYou = null;
    target.mineMyHead = null;
    target.mineEditName = null;
    target.mineMyName = null;
    target.mineMyPhoneText = null;
    target.mineMySexImage = null;
    target.mineMyPhone = null;
    target.mineMyRegionText = null;
    target.mineMyRegionImage = null;
    target.mineMyIdCard = null;
    target.mineMyBirthdayText = null;
    target.mineMyBirthdayImage = null;
    target.mineMyHealthy = null;
    target.mineMyHeightText = null;
    target.mineMyHeightImage = null;
    target.mineMyCooks = null;
    target.mineMyMore = null;
    target.mineEditBao = null;
    target.mineMyBao = null;
    target.mine_tv_bao = null;
    target.mine_tv_wan = null;
    target.mine_btn_tj = null;

    // Each listener is removed before its reference is dropped. Otherwise the view would keep the
    // anonymous listener, and through it the target, after unbinding.
    view2131689697.setOnClickListener(null);
    view2131689697 = null;
    view2131689702.setOnClickListener(null);
    view2131689702 = null;
    view2131689708.setOnClickListener(null);
    view2131689708 = null;
    view2131689711.setOnClickListener(null);
    view2131689711 = null;
    view2131689714.setOnClickListener(null);
    view2131689714 = null;
    view2131689717.setOnClickListener(null);
    view2131689717 = null;
    view2131689720.setOnClickListener(null);
    view2131689720 = null;
    view2131689859.setOnClickListener(null);
    view2131689859 = null;

    // This is the step that makes a later unbind call fail the null check.
    this.target = null;
  }
}
