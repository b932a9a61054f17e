/*
 * Binds TimerVacationFragment's on-time and off-time TextViews from the given source view and
 * sends taps on either one to the fragment's single onClick handler, which then tells them apart
 * by the view it is passed. The constructor keeps each found view so that unbind can still remove
 * its listener after the fragment's fields have been set to null. unbind works once per binding.
 */
package com.mellabex.hyble.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;

/**
 * Ties TimerVacationFragment's time labels and their onClick handler to the views of
 * fragment_vacation.
 */
public class TimerVacationFragment_ViewBinding<T extends TimerVacationFragment> implements Unbinder {
  protected T target;

  private View tvOnTimeView;

  private View tvOffTimeView;

  @UiThread
  public TimerVacationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, if the layout lacks the id, so a
    // missing label fails at bind time rather than at its first use.
    view = Utils.findRequiredView(source, R.id.tv_on_time, "field 'tvOnTime' and method 'onClick'");
    target.tvOnTime = Utils.castView(view, R.id.tv_on_time, "field 'tvOnTime'", TextView.class);
    tvOnTimeView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has handled the current
    // one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_off_time, "field 'tvOffTime' and method 'onClick'");
    target.tvOffTime = Utils.castView(view, R.id.tv_off_time, "field 'tvOffTime'", TextView.class);
    tvOffTimeView = view;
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
    // A second call throws here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOnTime = null;
    target.tvOffTime = null;

    tvOnTimeView.setOnClickListener(null);
    tvOnTimeView = null;
    tvOffTimeView.setOnClickListener(null);
    tvOffTimeView = null;

    this.target = null;
  }
}
