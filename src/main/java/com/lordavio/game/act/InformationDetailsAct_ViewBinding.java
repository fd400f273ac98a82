/*
 * ButterKnife binder for InformationDetailsAct. The constructor finds each required view in
 * `source` by id, checks its type and assigns it to the activity's package-visible fields, and
 * `unbind` sets those same fields back to null. Binding has to happen after the layout is set,
 * which the activity does through `ButterKnife.bind(this)` right after `setContentView`.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class InformationDetailsAct_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses null to detect a second call.
   */
  private InformationDetailsAct target;

  @UiThread
  public InformationDetailsAct_ViewBinding(InformationDetailsAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // requested class, so a layout change that drops or retypes a view fails here at bind time.
    target.recycle_view_information_details = Utils.findRequiredViewAsType(source, R.id.recycle_view_information_details, "field 'recycle_view_information_details'", RecyclerView.class);
    target.rl_activity_head = Utils.findRequiredViewAsType(source, R.id.rl_activity_head, "field 'rl_activity_head'", RelativeLayout.class);
    target.new_froginfo_praiseTotal_ll_details = Utils.findRequiredViewAsType(source, R.id.new_froginfo_praiseTotal_ll_details, "field 'new_froginfo_praiseTotal_ll_details'", LinearLayout.class);
    target.new_froginfo_praiseTotal_details = Utils.findRequiredViewAsType(source, R.id.new_froginfo_praiseTotal_details, "field 'new_froginfo_praiseTotal_details'", TextView.class);
    target.new_froginfo_commentTotal_details = Utils.findRequiredViewAsType(source, R.id.new_froginfo_commentTotal_details, "field 'new_froginfo_commentTotal_details'", TextView.class);
    target.new_froginfo_praiseTotal_ll_details_img = Utils.findRequiredViewAsType(source, R.id.new_froginfo_praiseTotal_ll_details_img, "field 'new_froginfo_praiseTotal_ll_details_img'", ImageView.class);
    target.new_froginfo_commentTotal_send_details = Utils.findRequiredViewAsType(source, R.id.new_froginfo_commentTotal_send_details, "field 'new_froginfo_commentTotal_send_details'", TextView.class);
    target.new_froginfo_commentTotal_context_details = Utils.findRequiredViewAsType(source, R.id.new_froginfo_commentTotal_context_details, "field 'new_froginfo_commentTotal_context_details'", EditText.class);
    target.refresh_information_details = Utils.findRequiredViewAsType(source, R.id.refresh_information_details, "field 'refresh_information_details'", TwinklingRefreshLayout.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDetailsAct target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binder no longer holds the
    // activity.
    this.target = null;

    target.recycle_view_information_details = null;
    target.rl_activity_head = null;
    target.new_froginfo_praiseTotal_ll_details = null;
    target.new_froginfo_praiseTotal_details = null;
    target.new_froginfo_commentTotal_details = null;
    target.new_froginfo_praiseTotal_ll_details_img = null;
    target.new_froginfo_commentTotal_send_details = null;
    target.new_froginfo_commentTotal_context_details = null;
    target.refresh_information_details = null;
    target.tv_activity_title = null;
  }
}
