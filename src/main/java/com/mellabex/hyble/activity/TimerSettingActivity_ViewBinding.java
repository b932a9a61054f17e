/*
 * Assigns TimerSettingActivity's annotated view fields from a given root view and routes clicks on
 * the back icon and the done area to its onClick. unbind reverses every assignment and listener.
 */
package com.mellabex.hyble.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;

public class TimerSettingActivity_ViewBinding<T extends TimerSettingActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View rlDoneView;

  @UiThread
  public TimerSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, instead of leaving the field null.
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'tvCurrentDay'", TextView.class);
    target.rbWeekly = Utils.findRequiredViewAsType(source, R.id.rb_weekly, "field 'rbWeekly'", RadioButton.class);
    target.rbCountdown = Utils.findRequiredViewAsType(source, R.id.rb_countdown, "field 'rbCountdown'", RadioButton.class);
    target.rbVacation = Utils.findRequiredViewAsType(source, R.id.rb_vacation, "field 'rbVacation'", RadioButton.class);
    target.rgSettingTag = Utils.findRequiredViewAsType(source, R.id.rg_setting_tag, "field 'rgSettingTag'", RadioGroup.class);
    target.rlTimeContent = Utils.findRequiredViewAsType(source, R.id.rl_time_content, "field 'rlTimeContent'", RelativeLayout.class);

    // Both clickable views are kept in fields so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops a click that arrives while another is still pending, so a
    // quick double tap on done runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_done, "method 'onClick'");
    rlDoneView = view;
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
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCurrentTime = null;
    target.tvCurrentDay = null;
    target.rbWeekly = null;
    target.rbCountdown = null;
    target.rbVacation = null;
    target.rgSettingTag = null;
    target.rlTimeContent = null;

    // Removing the listeners drops the anonymous classes that hold target, so the activity is no
    // longer reachable from these views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlDoneView.setOnClickListener(null);
    rlDoneView = null;

    this.target = null;
  }
}
