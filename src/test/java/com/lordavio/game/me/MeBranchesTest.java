/*
 * Checks the less common branches behind the invite, fund, notice and friends screens: an empty or
 * unknown invitation code, an inviter already bound, empty record lists, and a failed next page.
 * Each test first changes the server data while holding the server lock, then starts the screen
 * directly with an intent. It polls the views and counts the requests the server received, which
 * shows which calls were made and which were skipped.
 */
package com.lordavio.game.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.lordavio.game.R;
import com.lordavio.game.act.FundDetailAct;
import com.lordavio.game.act.InputInvitationCodeAct;
import com.lordavio.game.act.InviteShareAct;
import com.lordavio.game.act.MyFriendsAct;
import com.lordavio.game.act.NoticeCentralityAct;
import com.lordavio.game.act.fragment.FlowFragment;
import com.lordavio.game.act.fragment.PersonalMessageFragment;
import com.lordavio.game.act.fragment.RebateFragment;
import com.lordavio.game.dialog.BindCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules under the invite and record screens: empty and unknown codes, a bound inviter, no records, a failed next page. */
@RunWith(RobolectricTestRunner.class)
public class MeBranchesTest extends MeRun {

    /**
     * Starts cls with a plain intent for itself, for the screens that need no extras.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    /**
     * Replaces each named top-level array of the server data with an empty one. Holding the lock
     * keeps the swap from happening while a request is being answered.
     */
    private void empty(String... arrays) {
        synchronized (server) {
            for (String name : arrays) server.data().add(name, new JsonArray());
        }
    }

    /**
     * Types the code and taps bind; the click idles the looper, so any local check has already run
     * when this returns.
     */
    private InputInvitationCodeAct enterCode(String code) {
        InputInvitationCodeAct input = start(InputInvitationCodeAct.class);
        ((EditText) input.findViewById(R.id.et_code)).setText(code);
        click(input.findViewById(R.id.btn_bind));
        return input;
    }

    @Test
    public void emptyCodeIsRefusedWithoutAsking() {
        InputInvitationCodeAct input = enterCode("");
        assertEquals("邀请码为空", ShadowToast.getTextOfLatestToast());
        // Gives the looper time first, so that zero requests means the empty code never reached
        // the server, and not that the request was still on its way.
        frames(500);
        assertEquals(0, count("/app/invite/user"));
        assertFalse(input.isFinishing());
    }

    @Test
    public void unknownCodeShowsNoInviterAndBindsNothing() {
        InputInvitationCodeAct input = enterCode("ZZ9999");
        // An unknown code is looked up exactly once and refused with a toast; no inviter dialog
        // opens, and no bind request is sent.
        assertTrue(until(() -> "请输入正确的邀请码".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, count("/app/invite/user"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof BindCodeDialog));
        assertEquals(0, count("/app/invite/bind"));
        assertFalse(input.isFinishing());
        // The seed account still has an empty parent code.
        assertEquals("", seedAccount(10001).get("parentInvitationCode").getAsString());
    }

    @Test
    public void aBoundInviterIsShownForViewingOnly() {
        synchronized (server) {
            // The inviter is bound in the server data before the screen loads, so the screen meets
            // the bound case on its first request.
            seedAccount(10001).addProperty("parentInvitationCode", "F8K2M9");
        }
        InviteShareAct invite = start(InviteShareAct.class);
        // Once a code is bound, the header's right view shows that code instead of the fill-in
        // label.
        assertTrue(until(() -> "F8K2M9".equals(text(invite, R.id.iv_head_right))));
        click(invite.findViewById(R.id.iv_head_right));
        BindCodeDialog inviter = dialog(BindCodeDialog.class);
        assertNotNull(findText(inviter.getWindow().getDecorView(), "幸运星"));
        // The inviter dialog hides its confirm button, so the binding can be viewed but not
        // changed.
        assertEquals(View.GONE, inviter.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void monthWithoutRechargesShowsTheEmptyView() {
        empty("rechargeRecords");
        FundDetailAct fund = start(FundDetailAct.class);
        assertTrue(until(() -> findText(root(fund), "还没有充值记录") != null));
        // An empty month shows the empty text, hides the refresh layout and makes a single records
        // request.
        assertEquals(View.GONE, fund.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals(1, count("/shop/recharge/records"));
    }

    @Test
    public void noMessagesShowTheEmptyViewOnBothTabs() {
        empty("messages");
        NoticeCentralityAct notices = start(NoticeCentralityAct.class);
        // Each of the two tabs asks for the message list once, giving two requests, and each then
        // shows the no-messages text.
        assertTrue(until(() -> count("/app/message/list") == 2));
        String none = notices.getString(R.string.personal_text1);
        assertTrue(until(() -> countText(root(notices), none) == 2));
    }

    /** The refresh layout of the activity's page of that fragment type. */
    private static ViewGroup pageOf(FragmentActivity a, Class<?> type) {
        // Returns the refresh layout of the first fragment of that type, and fails with the type's
        // name if the activity has none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView().findViewById(R.id.refresh_layout);
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void aFailedNextPageKeepsTheRowsAndIsAskedForAgain() {
        MyFriendsAct friends = start(MyFriendsAct.class, new Intent(app(), MyFriendsAct.class).putExtra("invite_code", "A1B2C3"));
        assertTrue(until(() -> findText(root(friends), "好友小王") != null && findText(root(friends), "好友充值返利") != null));
        // The flow and rebate tabs share one activity, so each page is found by its fragment type
        // and checked against its own list path.
        assertEquals(2, pageAfterAFailedPullUp(pageOf(friends, FlowFragment.class), "/app/flow/list"));
        assertEquals(2, pageAfterAFailedPullUp(pageOf(friends, RebateFragment.class), "/app/rebate/list"));
        // The first-page rows of both tabs are still shown after both failures.
        assertTrue(until(() -> findText(root(friends), "好友小王") != null && findText(root(friends), "好友充值返利") != null));

        FundDetailAct fund = start(FundDetailAct.class);
        assertTrue(until(() -> findText(root(fund), "金叶子充值") != null));
        assertEquals(2, pageAfterAFailedPullUp(fund.findViewById(R.id.refresh_layout), "/shop/recharge/records"));
        // After extra looper time, the first-page row is still present.
        frames(500);
        assertNotNull("an empty next page adds nothing", findText(root(fund), "金叶子充值"));

        NoticeCentralityAct notices = start(NoticeCentralityAct.class);
        assertTrue(until(() -> findText(root(notices), "新手礼包已到账") != null));
        assertEquals(2, pageAfterAFailedPullUp(pageOf(notices, PersonalMessageFragment.class), "/app/message/list"));
    }

    @Test
    public void friendsWithoutRecordsShowTheEmptyViews() {
        empty("rebates");
        synchronized (server) {
            // The flow data is an object, so its subChangeList is emptied in place, while rebates
            // is a top-level array.
            server.data().getAsJsonObject("flow").add("subChangeList", new JsonArray());
        }
        MyFriendsAct friends = start(MyFriendsAct.class, new Intent(app(), MyFriendsAct.class).putExtra("invite_code", "A1B2C3"));
        String noFlow = friends.getString(R.string.flow_text1);
        assertTrue(until(() -> count("/app/rebate/list") == 1 && findText(root(friends), noFlow) != null));
        // countShown counts only views that are visible all the way up from root, so two means
        // both tabs are showing their empty view.
        assertTrue(until(() -> countShown(root(friends), R.id.empty_view) == 2));
    }
}
