/*
 * Binds MainActivity's views and click handlers. The constructor looks up each view in source by
 * id, assigns the activity's annotated fields, and installs DebouncingOnClickListener instances
 * that forward to srlOnClick, setting, openBt, allOff and allOn. The clicked views are kept in
 * this class's view fields so unbind can detach their listeners. unbind clears the activity's
 * fields, removes those listeners and drops target, and a second call throws
 * IllegalStateException.
 */
package com.mellabex.hyble.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellabex.hyble.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View view2131558517;

  private View view2131558516;

  private View view2131558515;

  private View view2131558519;

  private View view2131558520;

  /**
   * findRequiredView throws if an id is missing from source, and castView or
   * findRequiredViewAsType throws if the view has the wrong type, so a layout without these views
   * fails here.
   */
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout' and method 'srlOnClick'");
    target.swipeRefreshLayout = Utils.castView(view, R.id.srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view2131558517 = view;
    // A click disables all debounced listeners until a posted re-enable runs, so rapid repeat
    // clicks are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.srlOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'setting'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    view2131558516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bt, "field 'ivBt' and method 'openBt'");
    target.ivBt = Utils.castView(view, R.id.iv_bt, "field 'ivBt'", ImageView.class);
    view2131558515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBt();
      }
    });
    target.gvDevice = Utils.findRequiredViewAsType(source, R.id.gv_device, "field 'gvDevice'", GridView.class);
    // The two bulk-switch views only get click handlers; MainActivity has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_all_off, "method 'allOff'");
    view2131558519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all_on, "method 'allOn'");
    view2131558520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check lets the bindings be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitleBar = null;
    target.rlBottomBar = null;
    target.swipeRefreshLayout = null;
    target.ivSetting = null;
    target.ivBt = null;
    target.gvDevice = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    view2131558517.setOnClickListener(null);
    view2131558517 = null;
    view2131558516.setOnClickListener(null);
    view2131558516 = null;
    view2131558515.setOnClickListener(null);
    view2131558515 = null;
    view2131558519.setOnClickListener(null);
    view2131558519 = null;
    view2131558520.setOnClickListener(null);
    view2131558520 = null;

    this.target = null;
  }
}
