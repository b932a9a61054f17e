/*
 * Binds SwitchSettingListActivity's thirteen fields: icons, name label, timer list, light-sensor
 * label, timer and photo-cell rows, seek bar, and the adjustable and progress layouts. Clicks on
 * five views go to its onClick(View): iv_switch, iv_photocell_mode_switch, rl_timer and
 * rl_phone_cell, which are also fields found by one lookup and then cast, and iv_back, which has a
 * listener only. The pressed view is passed on, so the handler must distinguish the five by it.
 * unbind nulls the fields, detaches the listeners, then drops the target.
 */
package com.mellabex.hyble.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;

/**
 * Ties SwitchSettingListActivity's fields and its onClick handler to the views of
 * activity_switch_setting_list.
 */
public class SwitchSettingListActivity_ViewBinding<T extends SwitchSettingListActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivSwitchView;

  private View rlPhoneCellView;

  private View ivPhotocellModeSwitchView;

  private View rlTimerView;

  @UiThread
  public SwitchSettingListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found once and used for both the field and the listener; castView throws
    // IllegalStateException if iv_switch is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.lvTimerSettings = Utils.findRequiredViewAsType(source, R.id.lv_timer_settings, "field 'lvTimerSettings'", ListView.class);
    // findRequiredViewAsType checks the type, so rv_light_sensor must be a TextView in the layout
    // or binding fails with IllegalStateException.
    target.rvLightSensor = Utils.findRequiredViewAsType(source, R.id.rv_light_sensor, "field 'rvLightSensor'", TextView.class);
    target.ivTimer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'ivTimer'", ImageView.class);
    // The view id iv_photocell_mode_switch fills the field ivModeSwitch, and the error text names
    // the field, so a missing view is reported as 'ivModeSwitch'.
    view = Utils.findRequiredView(source, R.id.iv_photocell_mode_switch, "field 'ivModeSwitch' and method 'onClick'");
    target.ivModeSwitch = Utils.castView(view, R.id.iv_photocell_mode_switch, "field 'ivModeSwitch'", ImageView.class);
    ivPhotocellModeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivPhoneCell and ivTimer get no listener; rl_phone_cell and rl_timer, bound below, do.
    target.ivPhoneCell = Utils.findRequiredViewAsType(source, R.id.iv_photo_cell, "field 'ivPhoneCell'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_timer, "field 'rlTimer' and method 'onClick'");
    target.rlTimer = Utils.castView(view, R.id.rl_timer, "field 'rlTimer'", RelativeLayout.class);
    rlTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone_cell, "field 'rlPhoneCell' and method 'onClick'");
    target.rlPhoneCell = Utils.castView(view, R.id.rl_phone_cell, "field 'rlPhoneCell'", RelativeLayout.class);
    rlPhoneCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar is bound as a field only; this binding attaches no change listener to it.
    target.skLight = Utils.findRequiredViewAsType(source, R.id.sk_light, "field 'skLight'", SeekBar.class);
    target.rlAdjustable = Utils.findRequiredViewAsType(source, R.id.rl_adjustable, "field 'rlAdjustable'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    // Guards against a second unbind, which finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSwitch = null;
    target.tvDeviceName = null;
    target.lvTimerSettings = null;
    target.rvLightSensor = null;
    target.ivTimer = null;
    target.ivModeSwitch = null;
    target.ivPhoneCell = null;
    target.rlTimer = null;
    target.rlPhoneCell = null;
    target.skLight = null;
    target.rlAdjustable = null;
    target.textView = null;
    target.rlProgress = null;

    // Removing the five listeners keeps a late click from calling onClick after the thirteen
    // fields were nulled.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    rlPhoneCellView.setOnClickListener(null);
    rlPhoneCellView = null;
    ivPhotocellModeSwitchView.setOnClickListener(null);
    ivPhotocellModeSwitchView = null;
    rlTimerView.setOnClickListener(null);
    rlTimerView = null;

    this.target = null;
  }
}
