/*
 * Attaches ten views found under a root view to the matching fields of PrizeMeAct and releases
 * them again. The constructor must run before PrizeMeAct touches any of these fields, because they
 * stay null until it assigns them. unbind nulls the same ten fields along with its stored
 * reference to the activity.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.lordavio.game.view.CustomViewPager;
import com.lordavio.game.view.MyTabView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PrizeMeAct_ViewBinding implements Unbinder {
  private PrizeMeAct target;

  @UiThread
  public PrizeMeAct_ViewBinding(PrizeMeAct target, View source) {
    this.target = target;

    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.weal_page_summation = Utils.findRequiredViewAsType(source, R.id.weal_page_summation, "field 'weal_page_summation'", RelativeLayout.class);
    target.iv_info = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'iv_info'", ImageView.class);
    target.recycle_view = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view'", RecyclerView.class);
    // The layout id my_tab is bound to the field named myTabView, so here the id and the field
    // name differ. A missing-view error reports the quoted field name, not the id.
    target.myTabView = Utils.findRequiredViewAsType(source, R.id.my_tab, "field 'myTabView'", MyTabView.class);
    target.weal_page_ll = Utils.findRequiredViewAsType(source, R.id.weal_page_ll, "field 'weal_page_ll'", LinearLayout.class);
    target.weal_v_pager = Utils.findRequiredViewAsType(source, R.id.weal_v_pager, "field 'weal_v_pager'", CustomViewPager.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.iv_back_rl = Utils.findRequiredViewAsType(source, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
    target.mPrize_refresh_layout = Utils.findRequiredViewAsType(source, R.id.prize_refresh_layout, "field 'mPrize_refresh_layout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeMeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind call hit the check above and throw
    // IllegalStateException.
    this.target = null;

    target.tv_activity_title = null;
    target.weal_page_summation = null;
    target.iv_info = null;
    target.recycle_view = null;
    target.myTabView = null;
    target.weal_page_ll = null;
    target.weal_v_pager = null;
    target.tv_empty = null;
    target.iv_back_rl = null;
    target.mPrize_refresh_layout = null;
  }
}
