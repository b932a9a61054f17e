/*
 * Ties SettingActivity's four views to its fields and sends taps on the back icon, title bar,
 * language row and help row to the one onClick of the target. The constructor looks each id up in
 * source, and a missing id or a view of the wrong type fails with the quoted field or method text.
 * The clicked views are kept so that unbind can later clear their listeners along with the
 * target's fields.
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
 * Ties SettingActivity's fields and its onClick handler to the views of activity_setting.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View rlTitleBarView;

  private View rlLanguageView;

  private View rlHelpView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    // iv_back is looked up only once, for both the field and the listener, so the description
    // names both uses.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops a tap that comes before the previous tap's posted
    // reset has run, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlLanguage = Utils.findRequiredViewAsType(source, R.id.rl_language, "field 'rlLanguage'", RelativeLayout.class);
    target.rlHelp = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    // rl_title_bar is looked up again because the typed lookup above keeps no view for the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_title_bar, "method 'onClick'");
    rlTitleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_language, "method 'onClick'");
    rlLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onClick'");
    rlHelpView = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitleBar = null;
    target.ivBack = null;
    target.rlLanguage = null;
    target.rlHelp = null;

    // Clearing the listeners drops each anonymous listener's hold on the target, so the activity
    // can be freed.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlTitleBarView.setOnClickListener(null);
    rlTitleBarView = null;
    rlLanguageView.setOnClickListener(null);
    rlLanguageView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;

    this.target = null;
  }
}
