/*
 * Binds the views of AllMeDetails' inflated layout to its fields, and releases them again. The
 * constructor looks up each of the 22 fields by resource id inside source and writes it straight
 * into the target. unbind later nulls every one of those fields and can run only once per binding
 * object. No listeners are attached, so the only state this object keeps is the target reference,
 * and unbind clears it first.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.lordavio.game.view.ContainsEmojiEditText;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Unbinder so the owner can keep the returned binding and call unbind when its views go
 * away. Every field written here must be visible from this package, or the direct assignments
 * would not compile.
 */
public class AllMeDetails_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses the null to detect a second call.
   */
  private AllMeDetails target;

  /**
   * Must run on the main thread. Each findRequiredViewAsType call throws if source holds no view
   * with that id, or if the view is not of the given class. A layout missing any of these ids
   * therefore fails here rather than later with a null field. The quoted description only feeds
   * that error message.
   */
  @UiThread
  public AllMeDetails_ViewBinding(AllMeDetails target, View source) {
    this.target = target;

    target.iv_all_mes_details_icon = Utils.findRequiredViewAsType(source, R.id.iv_all_mes_details_icon, "field 'iv_all_mes_details_icon'", CircleImageView.class);
    target.iv_all_mes_two_name = Utils.findRequiredViewAsType(source, R.id.iv_all_mes_two_name, "field 'iv_all_mes_two_name'", TextView.class);
    target.iv_all_mes_two_context = Utils.findRequiredViewAsType(source, R.id.iv_all_mes_two_context, "field 'iv_all_mes_two_context'", TextView.class);
    target.all_mes_details_gl = Utils.findRequiredViewAsType(source, R.id.all_mes_details_gl, "field 'all_mes_details_gl'", GridView.class);
    target.iv_all_mes_two_time = Utils.findRequiredViewAsType(source, R.id.iv_all_mes_two_time, "field 'iv_all_mes_two_time'", TextView.class);
    target.iv_all_mes_two_message = Utils.findRequiredViewAsType(source, R.id.iv_all_mes_two_message, "field 'iv_all_mes_two_message'", TextView.class);
    target.all_mes_help_help = Utils.findRequiredViewAsType(source, R.id.all_mes_help_help, "field 'all_mes_help_help'", TextView.class);
    target.all_mes_help_details_rl = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_rl, "field 'all_mes_help_details_rl'", RecyclerView.class);
    target.rl_activity_head = Utils.findRequiredViewAsType(source, R.id.rl_activity_head, "field 'rl_activity_head'", RelativeLayout.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.all_mes_help_help_iv = Utils.findRequiredViewAsType(source, R.id.all_mes_help_help_iv, "field 'all_mes_help_help_iv'", ImageView.class);
    target.all_mes_help_details_data = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_data, "field 'all_mes_help_details_data'", TextView.class);
    target.all_mes_help_details_type = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_type, "field 'all_mes_help_details_type'", TextView.class);
    target.all_mes_help_details_type_iv = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_type_iv, "field 'all_mes_help_details_type_iv'", ImageView.class);
    target.all_mes_help_details_type_ll = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_type_ll, "field 'all_mes_help_details_type_ll'", LinearLayout.class);
    target.all_mes_help_details_help_iv = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_help_iv, "field 'all_mes_help_details_help_iv'", ImageView.class);
    target.all_mes_help_details_help_text = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_help_text, "field 'all_mes_help_details_help_text'", TextView.class);
    // The chat input is looked up as the project's ContainsEmojiEditText, so the layout element
    // with this id must be that class or a subclass.
    target.all_mes_help_details_chat_context = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_chat_context, "field 'all_mes_help_details_chat_context'", ContainsEmojiEditText.class);
    target.all_mes_help_details_send = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_send, "field 'all_mes_help_details_send'", TextView.class);
    target.all_mes_help_help_ll = Utils.findRequiredViewAsType(source, R.id.all_mes_help_help_ll, "field 'all_mes_help_help_ll'", LinearLayout.class);
    // The same type check applies to the third-party refresh container: a plain layout under this
    // id would throw here.
    target.all_mes_help_details_tr = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_tr, "field 'all_mes_help_details_tr'", TwinklingRefreshLayout.class);
    target.all_mes_help_details_help_ll = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_help_ll, "field 'all_mes_help_details_help_ll'", LinearLayout.class);
  }

  /**
   * Overrides must call this through super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears the field before touching any view. A second call
    // then sees null and throws IllegalStateException instead of running again: bind, unbind,
    // unbind ends with that exception on the last call.
    AllMeDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the activity no longer points into its view tree after
    // teardown. Any use of these fields after unbind meets null.
    target.iv_all_mes_details_icon = null;
    target.iv_all_mes_two_name = null;
    target.iv_all_mes_two_context = null;
    target.all_mes_details_gl = null;
    target.iv_all_mes_two_time = null;
    target.iv_all_mes_two_message = null;
    target.all_mes_help_help = null;
    target.all_mes_help_details_rl = null;
    target.rl_activity_head = null;
    target.tv_activity_title = null;
    target.all_mes_help_help_iv = null;
    target.all_mes_help_details_data = null;
    target.all_mes_help_details_type = null;
    target.all_mes_help_details_type_iv = null;
    target.all_mes_help_details_type_ll = null;
    target.all_mes_help_details_help_iv = null;
    target.all_mes_help_details_help_text = null;
    target.all_mes_help_details_chat_context = null;
    target.all_mes_help_details_send = null;
    target.all_mes_help_help_ll = null;
    target.all_mes_help_details_tr = null;
    target.all_mes_help_details_help_ll = null;
  }
}
