/*
 * Connects the views of a LoginModeAct layout to that activity and disconnects them again. The
 * constructor resolves each id in the source view, writes typed references into the target's
 * fields, and gives five of them debouncing click listeners. All five listeners call the target's
 * single onClick, which must tell them apart by the View passed in. Each clicked view is also
 * remembered here so unbind can remove its listener, and unbind is valid once per binding and
 * nulls every field it set on the target.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.lordavio.game.view.ProgressWheel;

public class LoginModeAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; the null check in unbind depends on this.
   */
  private LoginModeAct target;

  private View viewBtnWxLogin;

  private View viewBtnQqLogin;

  private View viewTvLogin;

  private View viewTvRegister;

  private View viewBtnShiwan;

  @UiThread
  public LoginModeAct_ViewBinding(final LoginModeAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_wx_login, "field 'btn_wx_login' and method 'onClick'");
    // castView checks the found view against ImageView, so changing the layout element to an
    // incompatible type makes binding fail rather than misbehave later.
    target.btn_wx_login = Utils.castView(view, R.id.btn_wx_login, "field 'btn_wx_login'", ImageView.class);
    viewBtnWxLogin = view;
    // DebouncingOnClickListener ignores a second click arriving in quick succession, so a double
    // tap on a login button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq_login, "field 'btn_qq_login' and method 'onClick'");
    target.btn_qq_login = Utils.castView(view, R.id.btn_qq_login, "field 'btn_qq_login'", ImageView.class);
    viewBtnQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // third_login and buttom_item get no listener, so unbind only has to null their fields.
    target.third_login = Utils.findRequiredView(source, R.id.third_login, "field 'third_login'");
    view = Utils.findRequiredView(source, R.id.btn_shiwan, "field 'btn_shiwan' and method 'onClick'");
    // btn_shiwan is stored as a plain View with no cast, so any view type with this id is
    // accepted.
    target.btn_shiwan = view;
    viewBtnShiwan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.buttom_item = Utils.findRequiredView(source, R.id.buttom_item, "field 'buttom_item'");
    target.acti_log_rl = Utils.findRequiredViewAsType(source, R.id.acti_log_rl, "field 'acti_log_rl'", RelativeLayout.class);
    target.prompt_ll = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'prompt_ll'", LinearLayout.class);
    target.pw_progress = Utils.findRequiredViewAsType(source, R.id.pw_progress, "field 'pw_progress'", ProgressWheel.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginModeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the resets makes any later call fail at the check above.
    this.target = null;

    target.btn_wx_login = null;
    target.btn_qq_login = null;
    target.tv_login = null;
    target.tv_register = null;
    target.third_login = null;
    target.btn_shiwan = null;
    target.buttom_item = null;
    target.acti_log_rl = null;
    target.prompt_ll = null;
    target.pw_progress = null;
    target.tv_tips = null;

    // Each listener holds the target, so detaching them stops these views from keeping the
    // activity reachable after unbind.
    viewBtnWxLogin.setOnClickListener(null);
    viewBtnWxLogin = null;
    viewBtnQqLogin.setOnClickListener(null);
    viewBtnQqLogin = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewBtnShiwan.setOnClickListener(null);
    viewBtnShiwan = null;
  }
}
