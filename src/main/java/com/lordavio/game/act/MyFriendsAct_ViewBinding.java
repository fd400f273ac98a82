/*
 * Binds MyFriendsAct's annotated fields to views found under the source view and routes clicks on
 * the back and right header icons to its onClick. unbind reverses both steps and can run only
 * once.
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

public class MyFriendsAct_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private MyFriendsAct target;

  /**
   * Kept so that unbind can remove the click listeners.
   */
  private View viewIvIvBack;

  private View viewIvHeadRight;

  @UiThread
  public MyFriendsAct_ViewBinding(final MyFriendsAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_iv_back, "field 'ivIvBack' and method 'onClick'");
    target.ivIvBack = Utils.castView(view, R.id.iv_iv_back, "field 'ivIvBack'", ImageView.class);
    viewIvIvBack = view;
    // A debouncing listener ignores further clicks until its posted re-enable runs, so a burst of
    // taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_right, "field 'ivHeadRight' and method 'onClick'");
    target.ivHeadRight = Utils.castView(view, R.id.iv_head_right, "field 'ivHeadRight'", ImageView.class);
    viewIvHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views have no click handling and are only looked up, checked and cast.
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
    target.tab_view = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tab_view'", MyTabView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendsAct target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIvBack = null;
    target.ivHeadRight = null;
    target.tvActivityTitle = null;
    target.tab_view = null;
    target.view_pager = null;

    // Removing the listeners drops the references that the anonymous listeners hold to target.
    viewIvIvBack.setOnClickListener(null);
    viewIvIvBack = null;
    viewIvHeadRight.setOnClickListener(null);
    viewIvHeadRight = null;
  }
}
