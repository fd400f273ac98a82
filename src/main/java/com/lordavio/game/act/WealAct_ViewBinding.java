/*
 * Attaches one debounced click listener to the source view itself and forwards each click to
 * WealAct.onClick. unbind removes that listener and drops both references, and it throws if the
 * binding was already cleared.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class WealAct_ViewBinding implements Unbinder {
  private WealAct target;

  private View sourceView;

  @UiThread
  public WealAct_ViewBinding(final WealAct target, View source) {
    this.target = target;

    sourceView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
