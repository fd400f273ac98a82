/*
 * Binds the tab strip, view pager and header views of a NoticeCentralityAct to its fields, and
 * releases them in unbind. It uses the same single-use pattern: target is set by the constructor
 * and nulled by the first unbind, and a second unbind throws.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.lordavio.game.view.MyTabView;

public class NoticeCentralityAct_ViewBinding implements Unbinder {
  private NoticeCentralityAct target;

  /**
   * Must run on the UI thread. A missing id, or a view of the wrong class, throws during lookup
   * and names the field in the message.
   */
  @UiThread
  public NoticeCentralityAct_ViewBinding(NoticeCentralityAct target, View source) {
    this.target = target;

    // The layout element must be the custom MyTabView, or the type check in this lookup fails.
    target.act_notice_tb = Utils.findRequiredViewAsType(source, R.id.act_notice_tb, "field 'act_notice_tb'", MyTabView.class);
    target.frag_notice_vp = Utils.findRequiredViewAsType(source, R.id.frag_notice_vp, "field 'frag_notice_vp'", ViewPager.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.iv_back_rl = Utils.findRequiredViewAsType(source, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
    target.act_head_head = Utils.findRequiredViewAsType(source, R.id.act_head_head, "field 'act_head_head'", LinearLayout.class);
    target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is kept in a local so the fields can be cleared after target is set to null.
    NoticeCentralityAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_notice_tb = null;
    target.frag_notice_vp = null;
    target.tv_activity_title = null;
    target.iv_back_rl = null;
    target.act_head_head = null;
    target.iv_iv_back = null;
  }
}
