/*
 * Connects AllNeDetailsH5Act to the views in its layout and adds click handling for seven views.
 * The bound fields cover the header, the network-failure panels, the WebView, the help-details
 * list and the chat input. Every click, whichever view it comes from, goes through a debouncing
 * listener into the target's single onClick(View), which receives the clicked view to tell the
 * sources apart. The seven clickable views are also kept in this object's own fields, because
 * unbind needs them to detach the listeners after the target's fields are nulled. Two of them have
 * no target field at all.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.lordavio.game.view.ContainsEmojiEditText;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.smtt.sdk.WebView;

public class AllNeDetailsH5Act_ViewBinding implements Unbinder {
  private AllNeDetailsH5Act target;

  /**
   * Each of these seven View fields is set only in the constructor and read only by unbind, which
   * detaches its listener and nulls it.
   */
  private View ivBackView;

  private View ivHeadRightView;

  private View typeLayoutView;

  private View sendView;

  private View helpLayoutView;

  /**
   * This field and disconnectNetworkView are the only references the shown code keeps to those two
   * views, since both are bound for clicks only.
   */
  private View networkUpdataView;

  private View disconnectNetworkView;

  /**
   * Must run on the main thread. target is final so the anonymous listeners can capture it.
   */
  @UiThread
  public AllNeDetailsH5Act_ViewBinding(final AllNeDetailsH5Act target, View source) {
    this.target = target;

    View view;
    // Clickable fields are bound in two steps. findRequiredView throws if the id is missing, then
    // castView throws if the view is not the declared type. The raw view is kept for listener
    // cleanup.
    view = Utils.findRequiredView(source, R.id.iv_iv_back, "field 'ivIvBack' and method 'onClick'");
    target.ivIvBack = Utils.castView(view, R.id.iv_iv_back, "field 'ivIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one through any such
    // listener is still pending. A fast double tap therefore does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_right, "field 'ivHeadRight' and method 'onClick'");
    target.ivHeadRight = Utils.castView(view, R.id.iv_head_right, "field 'ivHeadRight'", ImageView.class);
    ivHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
    // Bound without a type check, so any view class is accepted under this id.
    target.head_view = Utils.findRequiredView(source, R.id.act_head_bg, "field 'head_view'");
    target.shop_network_failure = Utils.findRequiredViewAsType(source, R.id.shop_network_failure, "field 'shop_network_failure'", LinearLayout.class);
    target.disconnect_network = Utils.findRequiredViewAsType(source, R.id.disconnect_network, "field 'disconnect_network'", LinearLayout.class);
    // This is the Tencent smtt SDK WebView, not android.webkit.WebView. The layout element must be
    // that class for the cast check to pass.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.all_ne_h5, "field 'mWebView'", WebView.class);
    target.all_mes_help_details_rl = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_rl, "field 'all_mes_help_details_rl'", RecyclerView.class);
    target.all_mes_help_details_data = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_data, "field 'all_mes_help_details_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_mes_help_details_type_ll, "field 'all_mes_help_details_type_ll' and method 'onClick'");
    target.all_mes_help_details_type_ll = Utils.castView(view, R.id.all_mes_help_details_type_ll, "field 'all_mes_help_details_type_ll'", LinearLayout.class);
    typeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.all_mes_help_details_type = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_type, "field 'all_mes_help_details_type'", TextView.class);
    target.all_mes_help_details_type_iv = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_type_iv, "field 'all_mes_help_details_type_iv'", ImageView.class);
    target.all_mes_help_details_help_iv = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_help_iv, "field 'all_mes_help_details_help_iv'", ImageView.class);
    target.all_mes_help_details_help_text = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_help_text, "field 'all_mes_help_details_help_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_mes_help_details_send, "field 'all_mes_help_details_send' and method 'onClick'");
    target.all_mes_help_details_send = Utils.castView(view, R.id.all_mes_help_details_send, "field 'all_mes_help_details_send'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.all_mes_help_details_chat_context = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_chat_context, "field 'all_mes_help_details_chat_context'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.all_mes_help_details_help_ll, "field 'all_mes_help_details_help_ll' and method 'onClick'");
    target.all_mes_help_details_help_ll = Utils.castView(view, R.id.all_mes_help_details_help_ll, "field 'all_mes_help_details_help_ll'", LinearLayout.class);
    helpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.all_mes_help_details_tr = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_tr, "field 'all_mes_help_details_tr'", TwinklingRefreshLayout.class);
    target.all_mes_help_details_chat_rl = Utils.findRequiredViewAsType(source, R.id.all_mes_help_details_chat_rl, "field 'all_mes_help_details_chat_rl'", LinearLayout.class);
    // Bound for its click only, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.network_updata, "method 'onClick'");
    networkUpdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_disconnect_network, "method 'onClick'");
    disconnectNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy and early null make a second unbind throw rather than repeat.
    AllNeDetailsH5Act target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIvBack = null;
    target.ivHeadRight = null;
    target.tvActivityTitle = null;
    target.head_view = null;
    target.shop_network_failure = null;
    target.disconnect_network = null;
    target.mWebView = null;
    target.all_mes_help_details_rl = null;
    target.all_mes_help_details_data = null;
    target.all_mes_help_details_type_ll = null;
    target.all_mes_help_details_type = null;
    target.all_mes_help_details_type_iv = null;
    target.all_mes_help_details_help_iv = null;
    target.all_mes_help_details_help_text = null;
    target.all_mes_help_details_send = null;
    target.all_mes_help_details_chat_context = null;
    target.all_mes_help_details_help_ll = null;
    target.all_mes_help_details_tr = null;
    target.all_mes_help_details_chat_rl = null;

    // Listeners are removed after the target fields are cleared. Each listener captures target, so
    // leaving them on views that outlive this binding would keep the activity reachable and send
    // clicks to a torn-down screen.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHeadRightView.setOnClickListener(null);
    ivHeadRightView = null;
    typeLayoutView.setOnClickListener(null);
    typeLayoutView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    helpLayoutView.setOnClickListener(null);
    helpLayoutView = null;
    networkUpdataView.setOnClickListener(null);
    networkUpdataView = null;
    disconnectNetworkView.setOnClickListener(null);
    disconnectNetworkView = null;
  }
}
