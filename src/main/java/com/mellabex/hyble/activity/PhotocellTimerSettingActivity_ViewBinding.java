/*
 * Binds PhotocellTimerSettingActivity's current-day and time labels, hour grid, hour spinner,
 * hour-minute row and minute labels, and routes clicks on five views to the one
 * onViewClicked(View): the dust-dawn switch, the dust-off-hour icon, the minute label, back and
 * done. The handler receives the pressed view, so it must tell these five apart by it. Three of
 * them are also fields, found with one lookup and then cast; back and done are listeners only.
 * unbind clears the nine fields, removes the five listeners, then drops the target.
 */
package com.mellabex.hyble.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;

/**
 * Ties PhotocellTimerSettingActivity's fields and its onViewClicked handler to the views of
 * activity_phone_cell_setting.
 */
public class PhotocellTimerSettingActivity_ViewBinding<T extends PhotocellTimerSettingActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivDoneView;

  private View ivDustDawnSwitchView;

  private View ivDustOffHourView;

  private View tvMinView;

  @UiThread
  public PhotocellTimerSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain fields: findRequiredViewAsType throws IllegalStateException with the field name if the
    // id is absent or the view has another type.
    target.tvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'tvCurrentDay'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.gvHour = Utils.findRequiredViewAsType(source, R.id.gv_hour, "field 'gvHour'", GridView.class);
    // One lookup feeds both the field and the listener; castView on the next line fails if
    // iv_dust_dawn_switch is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_dust_dawn_switch, "field 'ivDustDawnSwitch' and method 'onViewClicked'");
    target.ivDustDawnSwitch = Utils.castView(view, R.id.iv_dust_dawn_switch, "field 'ivDustDawnSwitch'", ImageView.class);
    ivDustDawnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dust_off_hour, "field 'ivDustOffHour' and method 'onViewClicked'");
    target.ivDustOffHour = Utils.castView(view, R.id.iv_dust_off_hour, "field 'ivDustOffHour'", ImageView.class);
    ivDustOffHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // spHour and llHourMin are fields only; this binding attaches no listener to them.
    target.spHour = Utils.findRequiredViewAsType(source, R.id.sp_hour, "field 'spHour'", Spinner.class);
    target.llHourMin = Utils.findRequiredViewAsType(source, R.id.ll_hour_min, "field 'llHourMin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_min, "field 'tvMin' and method 'onViewClicked'");
    target.tvMin = Utils.castView(view, R.id.tv_min, "field 'tvMin'", TextView.class);
    tvMinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMinText = Utils.findRequiredViewAsType(source, R.id.tv_min_text, "field 'tvMinText'", TextView.class);
    // back and done share onViewClicked with the three controls above, so the handler can be
    // called with any of five views.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_done, "method 'onViewClicked'");
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCurrentDay = null;
    target.tvCurrentTime = null;
    target.gvHour = null;
    target.ivDustDawnSwitch = null;
    target.ivDustOffHour = null;
    target.spHour = null;
    target.llHourMin = null;
    target.tvMin = null;
    target.tvMinText = null;

    // Removing the five listeners keeps a later click from calling onViewClicked on an activity
    // whose fields are now null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    ivDustDawnSwitchView.setOnClickListener(null);
    ivDustDawnSwitchView = null;
    ivDustOffHourView.setOnClickListener(null);
    ivDustOffHourView = null;
    tvMinView.setOnClickListener(null);
    tvMinView = null;

    this.target = null;
  }
}
