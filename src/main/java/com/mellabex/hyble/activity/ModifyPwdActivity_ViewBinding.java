/*
 * Binds ModifyPwdActivity's three password ClearEditText fields and wires two handlers: the back
 * icon to onClick() and the confirm button to onViewClicked(), neither of which receives the view.
 * unbind clears the fields, then the listeners, then the target.
 */
package com.mellabex.hyble.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;
import com.mellabex.hyble.view.ClearEditText;

/**
 * Ties ModifyPwdActivity's fields and click handlers to the views of activity_modify_pwd.
 */
public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View btConfirmView;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each of these throws IllegalStateException if its id is missing from the layout or is not a
    // ClearEditText.
    target.cetOldPwd = Utils.findRequiredViewAsType(source, R.id.cet_old_pwd, "field 'cetOldPwd'", ClearEditText.class);
    target.cetNewPwd = Utils.findRequiredViewAsType(source, R.id.cet_new_pwd, "field 'cetNewPwd'", ClearEditText.class);
    target.cetConfirmPwd = Utils.findRequiredViewAsType(source, R.id.cet_confirm_pwd, "field 'cetConfirmPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // bt_confirm is bound to a listener only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
    btConfirmView = view;
    // The debouncing listener ignores a second tap before the main thread runs its posted
    // re-enable, so one quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cetOldPwd = null;
    target.cetNewPwd = null;
    target.cetConfirmPwd = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;

    this.target = null;
  }
}
