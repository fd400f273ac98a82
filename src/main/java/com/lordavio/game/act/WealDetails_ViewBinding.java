/*
 * Fills WealDetails's title and back-area fields from source by id, with a type check on each. No
 * listeners are attached, so unbind only clears the two fields and the target reference.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class WealDetails_ViewBinding implements Unbinder {
  private WealDetails target;

  @UiThread
  public WealDetails_ViewBinding(WealDetails target, View source) {
    this.target = target;

    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.iv_back_rl = Utils.findRequiredViewAsType(source, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WealDetails target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_activity_title = null;
    target.iv_back_rl = null;
  }
}
