/*
 * Binds seven FundDetailAct fields to views in the given layout and nulls them on unbind. They
 * cover a custom tab view, a ViewPager and header views. No click listeners are set here, so the
 * binding keeps only the target reference.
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

public class FundDetailAct_ViewBinding implements Unbinder {
  private FundDetailAct target;

  /**
   * Main thread only. Each lookup throws if the id is missing or the view's class does not match;
   * for example, a layout whose iv_back_rl is a LinearLayout fails on that line.
   */
  @UiThread
  public FundDetailAct_ViewBinding(FundDetailAct target, View source) {
    this.target = target;

    target.act_colorful_tb = Utils.findRequiredViewAsType(source, R.id.act_colorful_tb, "field 'act_colorful_tb'", MyTabView.class);
    target.frag_srore_vp = Utils.findRequiredViewAsType(source, R.id.frag_srore_vp, "field 'frag_srore_vp'", ViewPager.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.iv_back_rl = Utils.findRequiredViewAsType(source, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
    target.act_head_head = Utils.findRequiredViewAsType(source, R.id.act_head_head, "field 'act_head_head'", LinearLayout.class);
    target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
    target.fl_right = Utils.findRequiredViewAsType(source, R.id.fl_right, "field 'fl_right'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException.
    FundDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_colorful_tb = null;
    target.frag_srore_vp = null;
    target.tv_activity_title = null;
    target.iv_back_rl = null;
    target.act_head_head = null;
    target.iv_iv_back = null;
    target.fl_right = null;
  }
}
