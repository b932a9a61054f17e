/*
 * Binds TimerCountdownFragment's views by id and wires the tv_min click to showMinDialog; unbind
 * reverses this and may run only once.
 */
package com.mellabex.hyble.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;

public class TimerCountdownFragment_ViewBinding<T extends TimerCountdownFragment> implements Unbinder {
  protected T target;

  private View tvMinView;

  @UiThread
  public TimerCountdownFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or of another type, rather than
    // leaving a null field.
    target.gvHour = Utils.findRequiredViewAsType(source, R.id.gv_hour, "field 'gvHour'", GridView.class);
    target.spHour = Utils.findRequiredViewAsType(source, R.id.sp_hour, "field 'spHour'", Spinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_min, "field 'tvMin' and method 'showMinDialog'");
    target.tvMin = Utils.castView(view, R.id.tv_min, "field 'tvMin'", TextView.class);
    // Kept so unbind can still remove the click listener after the target's field is cleared.
    tvMinView = view;
    // The debouncing listener drops a repeat click that comes before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMinDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding already undone, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gvHour = null;
    target.spHour = null;
    target.tvMin = null;

    tvMinView.setOnClickListener(null);
    tvMinView = null;

    this.target = null;
  }
}
