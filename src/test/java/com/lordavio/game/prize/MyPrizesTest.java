/*
 * Opens PrizeMeAct under Robolectric before each test and drives three parts of it: the fragment
 * bag, the records page (WealFragment) and the prizes page (WealFragment2). It also drives the
 * dialogs for combining a fragment and for claiming a prize with an address. Helpers wait with
 * until for backend data to show before they click. Tests change backend state by editing
 * server.data() inside synchronized (server), then check what the screen shows or what the backend
 * received.
 */
package com.lordavio.game.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.InfoReceivingActivity;
import com.lordavio.game.act.PrizeMeAct;
import com.lordavio.game.act.PublishAct;
import com.lordavio.game.act.fragment.WealFragment;
import com.lordavio.game.act.fragment.WealFragment2;
import com.lordavio.game.dialog.CompoundSuccessDialog;
import com.lordavio.game.dialog.DebrisSelectDialog;
import com.lordavio.game.dialog.InfoDialog;
import com.lordavio.game.dialog.WealAddressDialog;
import com.lordavio.game.dialog.WealHasGetDialog;
import com.lordavio.game.dialog.WealSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J30 my prizes, J31 combining fragments, J32 claiming a prize with an address. */
@RunWith(RobolectricTestRunner.class)
public class MyPrizesTest extends PrizeRun {
    private PrizeMeAct act;
    /**
     * The controller is kept so the rotation test can save state and destroy the screen; that test
     * then replaces both screen and act.
     */
    private ActivityController<PrizeMeAct> screen;

    @Before
    public void openMyPrizes() {
        act = (screen = launch(Robolectric.buildActivity(PrizeMeAct.class))).get();
    }

    /**
     * Returns only after a known bag entry has been drawn, so callers can click bag rows straight
     * away.
     */
    private View bag() {
        View bag = act.findViewById(R.id.weal_page_summation);
        assertTrue("no bag", until(() -> findText(bag, "充电宝碎片") != null));
        return bag;
    }

    /**
     * Searches the fragments the activity's FragmentManager currently holds. It throws
     * AssertionError so that a missing page fails the test instead of returning null.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private View prizes() {
        // The child at index 1 of my_tab switches the pager to the prizes page.
        click(((ViewGroup) act.findViewById(R.id.my_tab)).getChildAt(1));
        View prizes = page(WealFragment2.class);
        // the first page, loaded again as the tab is selected
        assertTrue("no prizes", until(() -> seen(36) >= 2 && ((ViewGroup) prizes.findViewById(R.id.recycle_view)).getChildCount() > 2));
        return prizes;
    }

    /**
     * getChildAt indexes the laid-out child views, so i is a position on screen, not in the
     * adapter.
     */
    private static View row(View page, int i) {
        return ((RecyclerView) page.findViewById(R.id.recycle_view)).getChildAt(i);
    }

    /**
     * Returns the backend's live array. Callers edit it inside synchronized (server).
     */
    private JsonArray fragmentBag() {
        return server.data().getAsJsonObject("debris").getAsJsonArray("fragmentBag");
    }

    @Test
    public void bagRecordsAndPrizesShowAndRefreshAndPageOn() {
        View bag = bag();
        assertNotNull(findText(bag, "金叶子碎片"));
        View records = page(WealFragment.class);
        assertTrue(until(() -> rows(records.findViewById(R.id.recycle_view)) == 2));
        // The returned 2 is the page number asked for again by the pull-up that follows the failed
        // one.
        assertEquals(2, pageAfterAFailedPullUp(act.findViewById(R.id.prize_refresh_layout), "debris/weal"));
        View prizes = prizes();
        // The first page shows 10 rows; after the repeated next-page request there are 11.
        assertTrue(until(() -> rows(prizes.findViewById(R.id.recycle_view)) == 10));
        assertNotNull(findText(row(prizes, 0), "小米充电宝"));

        // a next page that failed is asked for again
        assertEquals(2, pageAfterAFailedPullUp(act.findViewById(R.id.prize_refresh_layout), "weal/list"));
        assertTrue("no next page", until(() -> rows(prizes.findViewById(R.id.recycle_view)) == 11));

        // The entry at index 1 is the 金叶子碎片 item checked above. After the pull-down refresh the
        // test waits for it to disappear, which shows the bag really reloaded.
        synchronized (server) {
            fragmentBag().remove(1);
        }
        drag(act.findViewById(R.id.prize_refresh_layout), 600);
        assertTrue("not refreshed", until(() -> findText(bag, "金叶子碎片") == null));

        click(act.findViewById(R.id.iv_info));
        dialog(InfoDialog.class);
    }

    @Test
    public void combiningAFragmentShowsTheAwardAndSharesIt() {
        click(((RecyclerView) bag().findViewById(R.id.recycle_view)).getChildAt(0));
        View select = dialog(DebrisSelectDialog.class).getWindow().getDecorView();
        assertEquals("充电宝碎片", text(select, R.id.debris_context));
        click(select.findViewById(R.id.debris_use));

        View done = dialog(CompoundSuccessDialog.class).getWindow().getDecorView();
        assertEquals("充电宝碎片", text(done, R.id.compound_article_name));
        // The combine request must name fragment 1 and award 11.
        JsonObject sent = last("/trans/debris/awards").getAsJsonObject("body");
        assertEquals(1, sent.get("fragmentId").getAsInt());
        assertEquals(11, sent.get("awardsId").getAsInt());
        // the new prize is shown: the bag reloads and the prize page comes up with it first
        assertTrue(until(() -> findText(act.findViewById(R.id.weal_page_summation), "充电宝碎片") == null));
        // Item 1 of weal_v_pager is the prizes page.
        assertTrue(until(() -> ((ViewPager) act.findViewById(R.id.weal_v_pager)).getCurrentItem() == 1));
        assertTrue(until(() -> findText(row(page(WealFragment2.class), 0), "充电宝") != null
                && findText(row(page(WealFragment2.class), 0), "碎片合成") != null));

        // The share button starts PublishAct, and the combined article's name goes with it as an
        // extra.
        click(done.findViewById(R.id.compound_partake_of));
        Intent share = started(PublishAct.class);
        assertEquals("充电宝碎片", share.getCharSequenceExtra("compound_article_name").toString());
    }

    @Test
    public void combinedPrizeReachesThePrizePageRestoredAfterRotation() {
        prizes();
        Bundle state = new Bundle(); // a rotation: the new screen's pager restores the prize page
        // State is saved before the old activity is destroyed. The same bundle is then passed to
        // create, restoreInstanceState and postCreate of the new controller.
        screen.saveInstanceState(state).pause().stop().destroy();
        screen = Robolectric.buildActivity(PrizeMeAct.class).create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
        // act must be reassigned because bag, page and dialog lookups all read it.
        act = screen.get();
        click(((RecyclerView) bag().findViewById(R.id.recycle_view)).getChildAt(0));
        click(dialog(DebrisSelectDialog.class).getWindow().getDecorView().findViewById(R.id.debris_use));
        dialog(CompoundSuccessDialog.class);
        assertTrue(until(() -> findText(row(page(WealFragment2.class), 0), "碎片合成") != null));
        screen.pause().stop().destroy();
    }

    @Test
    public void failedCombineShowsAToastAndNoAward() {
        // The row is taken while the entry still exists. It is then removed from the backend, so
        // the click combines a fragment the backend no longer has.
        View item = ((RecyclerView) bag().findViewById(R.id.recycle_view)).getChildAt(0);
        synchronized (server) {
            fragmentBag().remove(0);
        }
        click(item);
        click(dialog(DebrisSelectDialog.class).getWindow().getDecorView().findViewById(R.id.debris_use));
        assertTrue(until(() -> "合成失败".equals(ShadowToast.getTextOfLatestToast())));
        // A failed combine must leave no CompoundSuccessDialog showing.
        assertFalse(showing(CompoundSuccessDialog.class) != null);
    }

    @Test
    public void prizeIsClaimedWithTheReceiverAddress() {
        View prizes = prizes();
        assertNotNull(findText(row(prizes, 1), "话费10元"));
        // Row 1 holds the 话费10元 prize, and its status button opens the claim dialog.
        click(row(prizes, 1).findViewById(R.id.status));
        View ask = dialog(WealSuccessDialog.class).getWindow().getDecorView();
        assertEquals("话费10元", text(ask, R.id.dialog_weal_award));
        click(ask.findViewById(R.id.dialog_weal_confirm));

        InfoReceivingActivity form;
        EditText name;
        synchronized (server) { // the form's saved-info request waits here, so it lands after the mark below
            form = open(InfoReceivingActivity.class);
            name = form.findViewById(R.id.receiving_name);
            // The name is set to a marker while the lock is held. When the saved-info answer
            // lands, the field is replaced, which the test sees as its length becoming 0.
            name.setText("?");
        }
        assertTrue("saved info filled in", until(() -> name.length() == 0));
        EditText address = form.findViewById(R.id.receiving_door_number);
        // The door-number field must be visible for this prize before it is filled in.
        assertTrue(address.isShown());
        name.setText("张三");
        ((EditText) form.findViewById(R.id.receiving_phone)).setText("13800000001");
        address.setText("北京市海淀区中关村1号");
        click(form.findViewById(R.id.receiving_ok));
        // Accepting the form finishes InfoReceivingActivity. The confirmation dialog with the
        // entered name and address is then expected.
        assertTrue(until(form::isFinishing));

        View confirm = dialog(WealAddressDialog.class).getWindow().getDecorView();
        assertEquals("张三", text(confirm, R.id.has_address_name));
        assertEquals("北京市海淀区中关村1号", text(confirm, R.id.has_address_address));
        // Takes the seen(36) count before confirming, so that a later, larger value shows a reload
        // happened after the claim.
        int reloads = seen(36);
        click(confirm.findViewById(R.id.has_address_ok));
        assertTrue(until(() -> "奖品请至领奖台实物记录查看".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject weal;
        synchronized (server) {
            weal = server.data().getAsJsonArray("weals").get(1).getAsJsonObject();
        }
        // After the claim, the backend marks weal 1 with receiveStatus 3.
        assertEquals(3, weal.get("receiveStatus").getAsInt());

        assertTrue("list not reloaded", until(() -> seen(36) > reloads));
        // Frames are run after the reload before row 1 is clicked again. It now opens
        // WealHasGetDialog, which must show the address.
        frames(100);
        click(row(prizes, 1).findViewById(R.id.status));
        View claimed = dialog(WealHasGetDialog.class).getWindow().getDecorView();
        assertTrue(text(claimed, R.id.weal_Success_Has_context).contains("北京市海淀区中关村1号"));
    }
}
