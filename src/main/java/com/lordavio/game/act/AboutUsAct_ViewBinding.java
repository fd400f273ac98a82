/*
 * Binds the views of an AboutUsAct layout to that activity's fields. The constructor looks up six
 * required views in the source view by id and expected type, and stores each in the matching field
 * of the target. unbind later sets those fields back to null. The constructor must run first, and
 * unbind may run only once, because it nulls its stored target on the first call.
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
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class AboutUsAct_ViewBinding implements Unbinder {
	private AboutUsAct target;

	@UiThread
	public AboutUsAct_ViewBinding(AboutUsAct target, View source) {
		this.target = target;

		target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
		target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
		target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
		target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
		target.about_us_rl = Utils.findRequiredViewAsType(source, R.id.about_us_rl, "field 'about_us_rl'", RelativeLayout.class);
		target.act_head_bg = Utils.findRequiredViewAsType(source, R.id.act_head_bg, "field 'act_head_bg'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AboutUsAct target = this.target;
		// Reading and clearing this.target before touching the fields makes a second unbind throw,
		// instead of silently nulling fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iv_iv_back = null;
		target.tv_activity_title = null;
		target.tv_version = null;
		target.tv_channel = null;
		target.about_us_rl = null;
		target.act_head_bg = null;
	}
}
