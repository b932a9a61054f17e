/*
 * Binds ModifyDeviceNameActivity's old-name label, new-name ClearEditText and back icon, and
 * routes clicks on back and done to its onClick(View), which receives the pressed view. unbind
 * reverses all of it.
 */
package com.mellabex.hyble.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;
import com.mellabex.hyble.view.ClearEditText;

/**
 * Ties ModifyDeviceNameActivity's fields and its onClick handler to the views of
 * activity_modify_device_name.
 */
public class ModifyDeviceNameActivity_ViewBinding<T extends ModifyDeviceNameActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivDoneView;

  @UiThread
  public ModifyDeviceNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, so these fields are never null after construction.
    target.tvOldName = Utils.findRequiredViewAsType(source, R.id.tv_old_name, "field 'tvOldName'", TextView.class);
    target.cetNewName = Utils.findRequiredViewAsType(source, R.id.cet_new_name, "field 'cetNewName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_done gets no field, only a listener; its view is kept in ivDoneView so that unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_done, "method 'onClick'");
    ivDoneView = view;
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
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOldName = null;
    target.cetNewName = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    // After this no listener on these views still points at the activity.
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;

    this.target = null;
  }
}
