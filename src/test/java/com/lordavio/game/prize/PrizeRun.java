package com.lordavio.game.prize;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lordavio.game.R;
import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.WealAct;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.AppUtils;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** Drives the prize screens as a user does (issue 9 tests): the seed user logged in, the update offer kept away, bus events recorded. */
public abstract class PrizeRun extends TestSupport {
    static final List<JDDEvent> events = new ArrayList<>();
    private Subscription bus;

    @Before
    public void begin() {
        server = startApp(false);
        loginAsSeedUser();
        AppUtils.getDeviceWidth();
        events.clear();
        bus = RxBus.getInstance().toObservable(JDDEvent.class).subscribe(events::add);
    }

    @After
    public void endBus() {
        bus.unsubscribe();
    }

    /** HomeAct after the phone-state grant, its prize tab tapped; the tab's view once the draws are shown. */
    static View podium() {
        HomeAct home = startHome(R.id.tab_prize).get();
        View tab = tab(home, WealAct.class);
        assertTrue("no draws", until(() -> text(tab, R.id.lottery_draw_bg_content).equals("3")));
        return tab;
    }

    /** The activity the app started, created and resumed as the system would. */
    static <T extends Activity> T open(Class<T> cls) {
        return start(cls, started(cls));
    }

    /** How many bus events of that type were posted so far. */
    static int seen(int type) {
        int n = 0;
        for (JDDEvent e : events) if (e.getType() == type) n++;
        return n;
    }

    static JDDEvent event(int type) {
        for (JDDEvent e : events) if (e.getType() == type) return e;
        return null;
    }
}
