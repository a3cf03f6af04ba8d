/*
 * Connects `OrderMessageContentActivity` to its layout. The constructor looks up each required
 * view by id, casts it and stores it in the activity's fields. It also gives the close, take and
 * start views a debouncing listener that forwards taps to the activity's `onClick`. `unbind`
 * reverses this: it nulls every bound field, detaches the three listeners and drops the target,
 * and a second call throws.
 */
package com.obmelia.cooks.module.home.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.obmelia.cooks.R;
import com.obmelia.cooks.widget.StateButton;

public class OrderMessageContentActivity_ViewBinding<T extends OrderMessageContentActivity> implements Unbinder {
  /**
   * Null once `unbind` has run, which is how repeated unbinding is detected.
   */
  protected T target;

  /**
   * The three clickable views are kept only so `unbind` can detach their listeners.
   */
  private View messageContentSaveView;

  private View sbtnOkView;

  private View sbtnStartView;

  @UiThread
  public OrderMessageContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    // Clickable views use separate find and cast steps because the raw view is also needed for the
    // listener; the text in quotes names the field and method in ButterKnife's error if the view
    // is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.message_content_save, "field 'messageContentSave' and method 'onClick'");
    target.messageContentSave = Utils.castView(view, R.id.message_content_save, "field 'messageContentSave'", ImageView.class);
    messageContentSaveView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.messageContentTime = Utils.findRequiredViewAsType(source, R.id.message_content_time, "field 'messageContentTime'", TextView.class);
    target.messageContentMsg = Utils.findRequiredViewAsType(source, R.id.message_content_msg, "field 'messageContentMsg'", TextView.class);
    target.messageContentType = Utils.findRequiredViewAsType(source, R.id.message_content_type, "field 'messageContentType'", TextView.class);
    target.messageContentAddress = Utils.findRequiredViewAsType(source, R.id.message_content_address, "field 'messageContentAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sbtn_ok, "field 'sbtn_ok' and method 'onClick'");
    target.sbtn_ok = Utils.castView(view, R.id.sbtn_ok, "field 'sbtn_ok'", StateButton.class);
    sbtnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbtn_start, "field 'sbtn_start' and method 'onClick'");
    target.sbtn_start = Utils.castView(view, R.id.sbtn_start, "field 'sbtn_start'", StateButton.class);
    sbtnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.multipleStatusView = null;
    target.messageContentSave = null;
    target.messageContentTime = null;
    target.messageContentMsg = null;
    target.messageContentType = null;
    target.messageContentAddress = null;
    target.sbtn_ok = null;
    target.sbtn_start = null;

    // Each listener captures `target`, so detaching it stops the views from keeping the activity
    // reachable.
    messageContentSaveView.setOnClickListener(null);
    messageContentSaveView = null;
    sbtnOkView.setOnClickListener(null);
    sbtnOkView = null;
    sbtnStartView.setOnClickListener(null);
    sbtnStartView = null;

    this.target = null;
  }
}
