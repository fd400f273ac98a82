/*
 * Wires the views of a JddH5Act layout to that activity's fields and click handling, and later
 * undoes that wiring. The constructor looks up each id in the source view, stores typed references
 * in the target's fields, and attaches debouncing click listeners that all forward to the target's
 * single onClick. The four clicked views are also kept here so their listeners can be removed.
 * unbind may run once after construction and clears both the target's fields and those listeners.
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

public class JddH5Act_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how a repeated unbind is detected.
   */
  private JddH5Act target;

  private View viewIvIvBack;

  private View viewIvHeadRight;

  private View viewNetworkUpdata;

  private View viewActDisconnectNetwork;

  @UiThread
  public JddH5Act_ViewBinding(final JddH5Act target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so every view bound here must
    // exist, and the description string is used in that error.
    view = Utils.findRequiredView(source, R.id.iv_iv_back, "field 'ivIvBack' and method 'onClick'");
    target.ivIvBack = Utils.castView(view, R.id.iv_iv_back, "field 'ivIvBack'", ImageView.class);
    viewIvIvBack = view;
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
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
    target.gold_num = Utils.findRequiredViewAsType(source, R.id.gold_num, "field 'gold_num'", TextView.class);
    target.head_view = Utils.findRequiredView(source, R.id.act_head_bg, "field 'head_view'");
    target.shop_network_failure = Utils.findRequiredViewAsType(source, R.id.shop_network_failure, "field 'shop_network_failure'", LinearLayout.class);
    target.disconnect_network = Utils.findRequiredViewAsType(source, R.id.disconnect_network, "field 'disconnect_network'", LinearLayout.class);
    target.rl_gold = Utils.findRequiredViewAsType(source, R.id.rl_gold, "field 'rl_gold'", RelativeLayout.class);
    // This view has only a click binding and no target field, so viewNetworkUpdata is the only
    // reference unbind can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.network_updata, "method 'onClick'");
    viewNetworkUpdata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_disconnect_network, "method 'onClick'");
    viewActDisconnectNetwork = view;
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
    JddH5Act target = this.target;
    // A second call fails here instead of dereferencing the view fields already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIvBack = null;
    target.ivHeadRight = null;
    target.tvActivityTitle = null;
    target.gold_num = null;
    target.head_view = null;
    target.shop_network_failure = null;
    target.disconnect_network = null;
    target.rl_gold = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable.
    viewIvIvBack.setOnClickListener(null);
    viewIvIvBack = null;
    viewIvHeadRight.setOnClickListener(null);
    viewIvHeadRight = null;
    viewNetworkUpdata.setOnClickListener(null);
    viewNetworkUpdata = null;
    viewActDisconnectNetwork.setOnClickListener(null);
    viewActDisconnectNetwork = null;
  }
}
