/*
 * Binds PayAct's amount text, back icon and payment-method list, and wires the back icon's clicks
 * to target.onClick. unbind clears the three fields and removes that click listener.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class PayAct_ViewBinding implements Unbinder {
  private PayAct target;

  /**
   * Kept separately so unbind can detach the listener after target.back_icon has been nulled.
   */
  private View backIconView;

  @UiThread
  public PayAct_ViewBinding(PayAct target, View source) {
    this.target = target;

    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'back_icon' and method 'onClick'");
    target.back_icon = view;
    backIconView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick. onClick receives
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.payMethods = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'payMethods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money = null;
    target.back_icon = null;
    target.payMethods = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
