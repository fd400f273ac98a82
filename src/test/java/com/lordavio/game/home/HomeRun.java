package com.lordavio.game.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.fragment.HomeFragment;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** Starts the home tab as a user reaches it and drives its views (issue 8 tests): no stored user, the update offer kept away. */
public abstract class HomeRun extends TestSupport {

    @Before
    public void begin() {
        server = startApp(false);
    }

    static View home(ActivityController<HomeAct> c) {
        return tab(c.get(), HomeFragment.class);
    }

    /** A finger on the view for holdMs of real time (TouchRelativeLayout times presses by the wall clock). */
    static void press(View v, long holdMs) {
        touch(() -> {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            if (holdMs > 0) sleep(holdMs);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 5, 5, 0));
        }, 250);
    }

    /** A finger pulls the home page down and lets go. */
    static void pull(View home) {
        drag(home.findViewById(com.lordavio.game.R.id.refresh_layout), 490);
    }

    /** The ancestor of inside (or inside) that is a direct child of parent. */
    static View childOf(View parent, View inside) {
        View v = inside;
        while (v.getParent() != parent) v = (View) v.getParent();
        return v;
    }
}
