/*
 * Wires a TimerWeeklyFragment's view fields to widgets found in a source view and routes taps on
 * the on-time and off-time labels to the fragment's setOnTime and setOffTime methods. The
 * constructor does every lookup and listener registration. unbind reverses this by clearing the
 * five fields and both listeners. It must be called at most once per binding, because a second
 * call finds target null and throws.
 */
package com.mellabex.hyble.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;

public class TimerWeeklyFragment_ViewBinding<T extends TimerWeeklyFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.tvOnTime so that unbind can still detach the click listener after it
   * has already set the fragment's field to null.
   */
  private View tvOnTimeView;

  private View tvOffTimeView;

  @UiThread
  public TimerWeeklyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.acpProgram = Utils.findRequiredViewAsType(source, R.id.acp_program, "field 'acpProgram'", AppCompatSpinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_on_time, "field 'tvOnTime' and method 'setOnTime'");
    target.tvOnTime = Utils.castView(view, R.id.tv_on_time, "field 'tvOnTime'", TextView.class);
    tvOnTimeView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been processed,
    // so a quick double tap calls setOnTime only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_off_time, "field 'tvOffTime' and method 'setOffTime'");
    target.tvOffTime = Utils.castView(view, R.id.tv_off_time, "field 'tvOffTime'", TextView.class);
    tvOffTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOffTime();
      }
    });
    target.acpOnDay = Utils.findRequiredViewAsType(source, R.id.acp_on_day, "field 'acpOnDay'", AppCompatSpinner.class);
    target.acpOffDay = Utils.findRequiredViewAsType(source, R.id.acp_off_day, "field 'acpOffDay'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.acpProgram = null;
    target.tvOnTime = null;
    target.tvOffTime = null;
    target.acpOnDay = null;
    target.acpOffDay = null;

    tvOnTimeView.setOnClickListener(null);
    tvOnTimeView = null;
    tvOffTimeView.setOnClickListener(null);
    tvOffTimeView = null;

    this.target = null;
  }
}
