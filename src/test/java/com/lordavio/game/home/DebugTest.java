package com.lordavio.game.home;

import static com.lordavio.game.TestSupport.waitUntil;
import static com.lordavio.game.home.HomeRun.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.view.ScrollNumView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void debug() throws Exception {
        System.out.println("now real? " + System.currentTimeMillis() + " uptime " + android.os.SystemClock.uptimeMillis());
        StandInServer server = HomeRun.backend();
        System.out.println("after set: " + android.os.SystemClock.uptimeMillis());
        TestSupport.loginAsSeedUser();
        View home = home(start());
        TestSupport.idleFor(4000);
        for (Object o : server.requests()) System.out.println(o);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println("DIALOG " + d + " " + d.isShowing());
        TestSupport.stopBackend();
    }
}
