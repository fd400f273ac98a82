/*
 * ButterKnife binder for InputInvitationCodeAct. It fills the back icon, title, code input and
 * bind button fields from the layout, and clears them again in `unbind`.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class InputInvitationCodeAct_ViewBinding implements Unbinder {
  private InputInvitationCodeAct target;

  @UiThread
  public InputInvitationCodeAct_ViewBinding(InputInvitationCodeAct target, View source) {
    this.target = target;

    // Throws at bind time if any of these ids is missing or has a different view type.
    target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.btn_bind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btn_bind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInvitationCodeAct target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_iv_back = null;
    target.tv_activity_title = null;
    target.et_code = null;
    target.btn_bind = null;
  }
}
