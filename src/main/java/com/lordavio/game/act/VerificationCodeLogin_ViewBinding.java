/*
 * Connects a VerificationCodeLogin screen to its layout. The constructor looks up five views by id
 * under source and stores four of them in the target's fields after a type check. It gives all
 * five a debounced click listener that forwards to target.onClick. Each view is also kept in this
 * object's own fields, so unbind can later detach its listener and drop the reference. The
 * constructor must run on the UI thread, and each binding can be unbound only once.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class VerificationCodeLogin_ViewBinding implements Unbinder {
  private VerificationCodeLogin target;

  private View phoneView;

  private View verificationCodeView;

  private View sendVerificationCodeView;

  private View confirmView;

  private View closeView;

  @UiThread
  public VerificationCodeLogin_ViewBinding(VerificationCodeLogin target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string only
    // feeds that error message. A layout missing any of the five ids therefore fails at bind time
    // rather than on first use.
    view = Utils.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'onClick'");
    target.mPhone = Utils.castView(view, R.id.phone, "field 'mPhone'", EditText.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.verificationCode, "field 'mVerificationCode' and method 'onClick'");
    target.mVerificationCode = Utils.castView(view, R.id.verificationCode, "field 'mVerificationCode'", EditText.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendVerificationCode, "field 'mSendVerificationCode' and method 'onClick'");
    target.mSendVerificationCode = Utils.castView(view, R.id.sendVerificationCode, "field 'mSendVerificationCode'", TextView.class);
    sendVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close view is looked up only for its click handling, and no field on the target receives
    // it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeLogin target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mVerificationCode = null;
    target.mSendVerificationCode = null;
    target.mConfirm = null;

    // Listeners are removed through the kept views, not through the target, because the target's
    // fields were nulled above and the close view never had a field.
    phoneView.setOnClickListener(null);
    phoneView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    sendVerificationCodeView.setOnClickListener(null);
    sendVerificationCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
