/*
 * Assigns WheelTestActivity's three wheel fields from a given root view and clears them again in
 * unbind.
 */
package com.mellabex.hyble.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;
import com.wx.wheelview.widget.WheelView;

public class WheelTestActivity_ViewBinding<T extends WheelTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WheelTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.wv_minute, "field 'wvMinute'", WheelView.class);
    target.wvAmPm = Utils.findRequiredViewAsType(source, R.id.wv_am_pm, "field 'wvAmPm'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvHour = null;
    target.wvMinute = null;
    target.wvAmPm = null;

    this.target = null;
  }
}
