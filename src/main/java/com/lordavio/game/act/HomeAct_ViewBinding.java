/*
 * Copies the views with ids tab_game, tab_prize, tab_me and red_point from source into the
 * matching HomeAct fields, failing at once if one is missing or has another type; unbind later
 * sets those fields back to null.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class HomeAct_ViewBinding implements Unbinder {

    private HomeAct target;

    @UiThread
    public HomeAct_ViewBinding(HomeAct target, View source) {

        this.target = target;
        target.tab_game = Utils.findRequiredViewAsType(source, R.id.tab_game, "field 'tab_game'", TextView.class);
        target.tab_prize = Utils.findRequiredViewAsType(source, R.id.tab_prize, "field 'tab_prize'", TextView.class);
        target.tab_me = Utils.findRequiredViewAsType(source, R.id.tab_me, "field 'tab_me'", TextView.class);
        target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        com.lordavio.game.act.HomeAct target = this.target;

        // A second unbind throws, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.tab_game = null;
        target.tab_prize = null;
        target.tab_me = null;
        target.red_point = null;
    }
}
