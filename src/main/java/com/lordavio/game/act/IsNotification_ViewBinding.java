/*
 * Connects an IsNotification screen to its layout by looking up ten views by resource id under the
 * given root view and storing each in a matching field of the target. The constructor does all the
 * lookups at once, and unbind later reverses them, so the two form a pair that can run only once
 * per binding object.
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
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.lordavio.game.R;

public class IsNotification_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind; null means the bindings have already been cleared.
   */
  private IsNotification target;

  @UiThread
  public IsNotification_ViewBinding(IsNotification target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the source view or the found view is not
    // of the requested class; the quoted text only names the field in that error.
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.notification_centre_support = Utils.findRequiredViewAsType(source, R.id.notification_centre_support, "field 'notification_centre_support'", SwitchView.class);
    target.notification_no_disturb_support = Utils.findRequiredViewAsType(source, R.id.notification_no_disturb_support, "field 'notification_no_disturb_support'", SwitchView.class);
    target.notification_disturb_support = Utils.findRequiredViewAsType(source, R.id.notification_disturb_support, "field 'notification_disturb_support'", SwitchView.class);
    target.iv_back_rl = Utils.findRequiredViewAsType(source, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
    target.act_is_notifi = Utils.findRequiredViewAsType(source, R.id.act_is_notifi, "field 'act_is_notifi'", RelativeLayout.class);
    target.act_head_bg = Utils.findRequiredViewAsType(source, R.id.act_head_bg, "field 'act_head_bg'", LinearLayout.class);
    target.act_is__ll = Utils.findRequiredViewAsType(source, R.id.act_is__ll, "field 'act_is__ll'", LinearLayout.class);
    target.act_is__bg = Utils.findRequiredViewAsType(source, R.id.act_is__bg, "field 'act_is__bg'", LinearLayout.class);
    target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IsNotification target = this.target;
    // A second unbind call throws instead of doing nothing, so double clearing is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the screen from keeping the released views alive after unbinding.
    target.tv_activity_title = null;
    target.notification_centre_support = null;
    target.notification_no_disturb_support = null;
    target.notification_disturb_support = null;
    target.iv_back_rl = null;
    target.act_is_notifi = null;
    target.act_head_bg = null;
    target.act_is__ll = null;
    target.act_is__bg = null;
    target.iv_iv_back = null;
  }
}
