/*
 * Binds the views of a SetUpAct layout onto the activity's fields and routes clicks on seven of
 * them to the activity's single onClick(View) handler. The constructor looks each view up by id in
 * the given root and casts it where a field is filled. It keeps each clickable view in its own
 * private field, which unbind later uses to detach the listeners, so the two must stay paired.
 * unbind clears the activity's fields and then the listeners, and a second call throws.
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

public class SetUpAct_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bindings; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private SetUpAct target;

  /**
   * Each of these holds a view that was given a click listener, kept only so unbind can remove
   * that listener and drop the reference.
   */
  private View noticeRlView;

  private View phoneBindingView;

  private View backRlView;

  private View withdrawFromView;

  private View helpCenterView;

  private View cleanUpView;

  private View infoSetUpView;

  /**
   * Must run on the main thread after the layout is inflated into source; a missing required id or
   * a view of the wrong type makes its lookup throw, and the quoted description names the field or
   * method involved.
   */
  @UiThread
  public SetUpAct_ViewBinding(final SetUpAct target, View source) {
    this.target = target;

    View view;
    target.act_head_head = Utils.findRequiredViewAsType(source, R.id.act_head_head, "field 'act_head_head'", LinearLayout.class);
    target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    // For a view that is both a field and a click target, the raw view is found once, cast for the
    // field, then stored and given a listener; the debouncing listener drops rapid repeat clicks
    // before calling target.onClick, which must tell the views apart by id.
    view = Utils.findRequiredView(source, R.id.set_up_notice_rl, "field 'set_up_notice_rl' and method 'onClick'");
    target.set_up_notice_rl = Utils.castView(view, R.id.set_up_notice_rl, "field 'set_up_notice_rl'", RelativeLayout.class);
    noticeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_binding, "field 'phone_binding' and method 'onClick'");
    target.phone_binding = Utils.castView(view, R.id.phone_binding, "field 'phone_binding'", RelativeLayout.class);
    phoneBindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_rl, "field 'iv_back_rl' and method 'onClick'");
    target.iv_back_rl = Utils.castView(view, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
    backRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field set_up_cachel is filled from the id set_up_cache, so a rename of either must
    // update this line.
    target.set_up_cachel = Utils.findRequiredViewAsType(source, R.id.set_up_cache, "field 'set_up_cachel'", TextView.class);
    target.set_up_bind = Utils.findRequiredViewAsType(source, R.id.set_up_bind, "field 'set_up_bind'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.set_up_no_bing = Utils.findRequiredViewAsType(source, R.id.set_up_no_bing, "field 'set_up_no_bing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_up_withdraw_from, "field 'set_up_withdraw_from' and method 'onClick'");
    target.set_up_withdraw_from = Utils.castView(view, R.id.set_up_withdraw_from, "field 'set_up_withdraw_from'", TextView.class);
    withdrawFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_up_help_center, "field 'set_up_help_center' and method 'onClick'");
    target.set_up_help_center = Utils.castView(view, R.id.set_up_help_center, "field 'set_up_help_center'", RelativeLayout.class);
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.act_head_bg = Utils.findRequiredViewAsType(source, R.id.act_head_bg, "field 'act_head_bg'", LinearLayout.class);
    target.set_up_notice_ll = Utils.findRequiredViewAsType(source, R.id.set_up_notice_ll, "field 'set_up_notice_ll'", LinearLayout.class);
    target.set_up_notice_rl_bg = Utils.findRequiredViewAsType(source, R.id.set_up_notice_rl_bg, "field 'set_up_notice_rl_bg'", LinearLayout.class);
    // These two views get only a click listener and no activity field, so after binding they are
    // reachable only through cleanUpView and infoSetUpView.
    view = Utils.findRequiredView(source, R.id.set_up_clean_up_rl, "method 'onClick'");
    cleanUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_info_set_up, "method 'onClick'");
    infoSetUpView = view;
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
    // Reading and then nulling target first makes a repeated call fail with IllegalStateException
    // instead of clearing twice.
    SetUpAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even while the activity
    // object lives on.
    target.act_head_head = null;
    target.iv_iv_back = null;
    target.tv_activity_title = null;
    target.set_up_notice_rl = null;
    target.phone_binding = null;
    target.iv_back_rl = null;
    target.set_up_cachel = null;
    target.set_up_bind = null;
    target.iv_right = null;
    target.set_up_no_bing = null;
    target.set_up_withdraw_from = null;
    target.set_up_help_center = null;
    target.act_head_bg = null;
    target.set_up_notice_ll = null;
    target.set_up_notice_rl_bg = null;

    // Each listener is removed so the anonymous listeners, which capture target, no longer keep
    // the activity reachable from the views.
    noticeRlView.setOnClickListener(null);
    noticeRlView = null;
    phoneBindingView.setOnClickListener(null);
    phoneBindingView = null;
    backRlView.setOnClickListener(null);
    backRlView = null;
    withdrawFromView.setOnClickListener(null);
    withdrawFromView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    cleanUpView.setOnClickListener(null);
    cleanUpView = null;
    infoSetUpView.setOnClickListener(null);
    infoSetUpView = null;
  }
}
