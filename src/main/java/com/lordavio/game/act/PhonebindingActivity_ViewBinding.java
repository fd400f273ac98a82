/*
 * Connects the views of a phone binding screen to fields of PhonebindingActivity and later clears
 * them again. The constructor fills each field from the given root view, and unbind sets the same
 * fields back to null; it may be called only once for each binding.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class PhonebindingActivity_ViewBinding implements Unbinder {
  private PhonebindingActivity target;

  @UiThread
  public PhonebindingActivity_ViewBinding(PhonebindingActivity target, View source) {
    // The target is kept so unbind can reach the same activity. Each lookup below throws if its id
    // is missing under source or the view has a different class, and the quoted field name appears
    // in that error message.
    this.target = target;

    target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.iv_back_rl = Utils.findRequiredViewAsType(source, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
    target.binding_phone = Utils.findRequiredViewAsType(source, R.id.binding_phone, "field 'binding_phone'", EditText.class);
    target.seng_phone = Utils.findRequiredViewAsType(source, R.id.seng_phone, "field 'seng_phone'", TextView.class);
    target.seng_identifying = Utils.findRequiredViewAsType(source, R.id.seng_identifying, "field 'seng_identifying'", EditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhonebindingActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_iv_back = null;
    target.tv_activity_title = null;
    target.iv_back_rl = null;
    target.binding_phone = null;
    target.seng_phone = null;
    target.seng_identifying = null;
    target.confirm = null;
  }
}
