/*
 * Binds ModifyActivity's title bar, back icon and two menu rows, and sends clicks on the back
 * icon, the device-name row and the password row to the same onClick(View). The clicked view is
 * passed through, so the handler must tell the three apart by it. unbind clears the activity's
 * fields, then detaches the listeners, then drops the target.
 */
package com.mellabex.hyble.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;

/**
 * Ties ModifyActivity's fields and its onClick handler to the views of activity_modify.
 */
public class ModifyActivity_ViewBinding<T extends ModifyActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View rlModifyDeviceNameView;

  private View rlModifyPwdView;

  @UiThread
  public ModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    // One lookup serves both the field and the listener, and the description names both, so a
    // missing view's error says what needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView throws IllegalStateException if iv_back exists but is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as iv_back; the view kept in rlModifyDeviceNameView is the one whose listener
    // unbind later removes.
    view = Utils.findRequiredView(source, R.id.rl_modify_device_name, "field 'rlModifyDeviceName' and method 'onClick'");
    target.rlModifyDeviceName = Utils.castView(view, R.id.rl_modify_device_name, "field 'rlModifyDeviceName'", RelativeLayout.class);
    rlModifyDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_pwd, "field 'rlModifyPwd' and method 'onClick'");
    target.rlModifyPwd = Utils.castView(view, R.id.rl_modify_pwd, "field 'rlModifyPwd'", RelativeLayout.class);
    rlModifyPwdView = view;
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
    // Called twice, this throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitleBar = null;
    target.ivBack = null;
    target.rlModifyDeviceName = null;
    target.rlModifyPwd = null;

    // Detaching the listeners stops a late click from calling onClick on an activity whose fields
    // are already null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlModifyDeviceNameView.setOnClickListener(null);
    rlModifyDeviceNameView = null;
    rlModifyPwdView.setOnClickListener(null);
    rlModifyPwdView = null;

    this.target = null;
  }
}
