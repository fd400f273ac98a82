/*
 * Binds the views of a TaskAct layout onto its fields and sends clicks on the back and right
 * header images to the activity's onClick(View). The constructor stores those two clickable views
 * so that unbind can detach their listeners after clearing the activity's fields. unbind can run
 * only once; a second call throws.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.lordavio.game.view.MyTabView;

public class TaskAct_ViewBinding implements Unbinder {
  private TaskAct target;

  private View backView;

  private View headRightView;

  /**
   * Called on the main thread with the inflated root; a missing id or a view of the wrong type
   * makes its lookup throw, naming the field in the message.
   */
  @UiThread
  public TaskAct_ViewBinding(final TaskAct target, View source) {
    this.target = target;

    View view;
    // Both clickable views share the same debounced forwarding, so onClick must distinguish them
    // by id.
    view = Utils.findRequiredView(source, R.id.iv_iv_back, "field 'ivIvBack' and method 'onClick'");
    target.ivIvBack = Utils.castView(view, R.id.iv_iv_back, "field 'ivIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_right, "field 'ivHeadRight' and method 'onClick'");
    target.ivHeadRight = Utils.castView(view, R.id.iv_head_right, "field 'ivHeadRight'", ImageView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title, tab view and pager are looked up only for their fields and get no listener.
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
    target.tab_view = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tab_view'", MyTabView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAct target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIvBack = null;
    target.ivHeadRight = null;
    target.tvActivityTitle = null;
    target.tab_view = null;
    target.view_pager = null;

    backView.setOnClickListener(null);
    backView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
