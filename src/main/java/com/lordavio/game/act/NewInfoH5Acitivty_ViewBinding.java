/*
 * Binds sixteen views from an inflated layout onto fields of a NewInfoH5Acitivty instance, then
 * clears them again in unbind. The constructor fills every field through ButterKnife's Utils
 * lookups. The target field links the two calls: it is set on construction and nulled by the first
 * unbind, so the class supports exactly one bind followed by one unbind.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.tencent.smtt.sdk.WebView;

public class NewInfoH5Acitivty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here is how a second unbind is detected.
   */
  private NewInfoH5Acitivty target;

  /**
   * Must run on the UI thread, after source contains the layout with all these ids. Each lookup
   * throws if an id is absent or the view is not of the given class. The quoted string names the
   * field in that error message.
   */
  @UiThread
  public NewInfoH5Acitivty_ViewBinding(NewInfoH5Acitivty target, View source) {
    this.target = target;

    // This WebView is the com.tencent.smtt.sdk class, not android.webkit, so the layout element
    // must be that class or the type check fails.
    target.act_new_info_h5 = Utils.findRequiredViewAsType(source, R.id.act_new_info_h5, "field 'act_new_info_h5'", WebView.class);
    target.new_froginfo_commentTotal_h5 = Utils.findRequiredViewAsType(source, R.id.new_froginfo_commentTotal_h5, "field 'new_froginfo_commentTotal_h5'", TextView.class);
    target.new_froginfo_praiseTotal_h5 = Utils.findRequiredViewAsType(source, R.id.new_froginfo_praiseTotal_h5, "field 'new_froginfo_praiseTotal_h5'", TextView.class);
    target.new_froginfo_praiseTotal_ll_h5_img = Utils.findRequiredViewAsType(source, R.id.new_froginfo_praiseTotal_ll_h5_img, "field 'new_froginfo_praiseTotal_ll_h5_img'", ImageView.class);
    target.iv_back_rl = Utils.findRequiredViewAsType(source, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.new_froginfo_praiseTotal_ll_h5 = Utils.findRequiredViewAsType(source, R.id.new_froginfo_praiseTotal_ll_h5, "field 'new_froginfo_praiseTotal_ll_h5'", LinearLayout.class);
    target.new_froginfo_commentTotal_send_h5 = Utils.findRequiredViewAsType(source, R.id.new_froginfo_commentTotal_send_h5, "field 'new_froginfo_commentTotal_send_h5'", TextView.class);
    target.new_froginfo_commentTotal_context_h5 = Utils.findRequiredViewAsType(source, R.id.new_froginfo_commentTotal_context_h5, "field 'new_froginfo_commentTotal_context_h5'", EditText.class);
    target.new_froginfo_commentTotal_ll_h5 = Utils.findRequiredViewAsType(source, R.id.new_froginfo_commentTotal_ll_h5, "field 'new_froginfo_commentTotal_ll_h5'", LinearLayout.class);
    target.tv_head_right_two = Utils.findRequiredViewAsType(source, R.id.tv_head_right_two, "field 'tv_head_right_two'", TextView.class);
    // Field tv_title is paired with id R.id.title, not R.id.tv_title, so renaming either one must
    // keep this pairing.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
    target.act_head_bg = Utils.findRequiredViewAsType(source, R.id.act_head_bg, "field 'act_head_bg'", LinearLayout.class);
    target.act_new_info_h5_ll = Utils.findRequiredViewAsType(source, R.id.act_new_info_h5_ll, "field 'act_new_info_h5_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied into a local before this.target is nulled, so the fields below can
    // still be cleared through it.
    NewInfoH5Acitivty target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be released while the activity object lives on. Any later
    // access to these fields sees null.
    target.act_new_info_h5 = null;
    target.new_froginfo_commentTotal_h5 = null;
    target.new_froginfo_praiseTotal_h5 = null;
    target.new_froginfo_praiseTotal_ll_h5_img = null;
    target.iv_back_rl = null;
    target.tv_activity_title = null;
    target.new_froginfo_praiseTotal_ll_h5 = null;
    target.new_froginfo_commentTotal_send_h5 = null;
    target.new_froginfo_commentTotal_context_h5 = null;
    target.new_froginfo_commentTotal_ll_h5 = null;
    target.tv_head_right_two = null;
    target.tv_title = null;
    target.tv_reward = null;
    target.iv_iv_back = null;
    target.act_head_bg = null;
    target.act_new_info_h5_ll = null;
  }
}
