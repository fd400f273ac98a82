package com.lordavio.game.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavio.game.TestSupport;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.fragment.MeFragment;

import org.junit.Before;

import java.util.function.Predicate;

/** Runs the me tab and the screens it opens as a user does (issue 12 tests): the seed user logged in, the update offer kept away. */
public abstract class MeRun extends TestSupport {

    @Before
    public void begin() {
        server = startApp(false);
        loginAsSeedUser();
    }

    static View me(HomeAct home) {
        return tab(home, MeFragment.class);
    }

    /** Taps the me tab entry and brings up the screen it starts. */
    static <T extends Activity> T open(HomeAct home, int entry, Class<T> cls) {
        click(me(home).findViewById(entry));
        return follow(cls);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** How many shown TextViews under root have text containing s. */
    static int countText(View root, String s) {
        return countShown(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(s));
    }

    /** How many shown views under root have that id. */
    static int countShown(View root, int id) {
        return countShown(root, v -> v.getId() == id);
    }

    private static int countShown(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) return 0;
        int n = match.test(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += countShown(((ViewGroup) root).getChildAt(i), match);
        }
        return n;
    }
}
