/*
 * Opens the prize podium through the PrizeRun helpers and checks its draw and exchange countdowns,
 * its award banner, and the pages its buttons start. One test buys a limited exchange item through
 * PurchaseDialog and PayAct without paying. Another sets the account's balance low and tries both
 * a normal and a sold-out item. A third posts a combine event on RxBus and then closes the home
 * screen, checking that the delayed reload leaves nothing running. The backend's order log and the
 * events read through event() confirm what reached the server and the bus.
 */
package com.lordavio.game.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.LuckPanAct;
import com.lordavio.game.act.PayAct;
import com.lordavio.game.act.PrizeMeAct;
import com.lordavio.game.act.WealDetails;
import com.lordavio.game.adapter.ExchangeDialog;
import com.lordavio.game.dialog.PurchaseDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 the prize podium, J29 the limited exchange bought through PayAct (left unpaid) and its records. */
@RunWith(RobolectricTestRunner.class)
public class PodiumTest extends PrizeRun {

    /**
     * Waits until both exchange items have been drawn, so index 0 and index 1 can be clicked
     * safely.
     */
    private static ViewGroup exchangeGrid(View tab) {
        ViewGroup grid = tab.findViewById(R.id.time_limit_gv);
        assertTrue("no exchange grid", until(() -> grid.getChildCount() == 2));
        return grid;
    }

    @Test
    public void podiumShowsDrawsCountdownsAwardsAndExchangesAndOpensItsPages() {
        View tab = podium();
        assertEquals("+3", text(tab, R.id.notify_msg_count));
        // The draw countdown starts at 01:29 and the exchange countdown at 01:59. After
        // frames(2000) both texts must have changed, which shows the timers are ticking.
        assertTrue(until(() -> text(tab, R.id.weal_page_time).startsWith("01:29:")
                && text(tab, R.id.time_limit_tv).startsWith("更新倒计时 01:59:")));
        String draw = text(tab, R.id.weal_page_time), exchange = text(tab, R.id.time_limit_tv);
        frames(2000);
        assertNotEquals("draw countdown stopped", draw, text(tab, R.id.weal_page_time));
        assertNotEquals("exchange countdown stopped", exchange, text(tab, R.id.time_limit_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.weal_red_point).getVisibility());
        assertNotNull(findText(tab, "Macbook air"));
        ViewGroup grid = exchangeGrid(tab);
        assertNotNull(findText(grid.getChildAt(0), "蓝牙耳机"));
        assertEquals("剩余：5", text(grid.getChildAt(0), R.id.commodity_quantity));

        // The first child of weal_banner holds the award pages, and clicking the first page starts
        // LuckPanAct.
        ViewGroup banner = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.weal_banner)).getChildAt(0);
        assertTrue("no award banner", until(() -> banner.getChildCount() > 0));
        click(banner.getChildAt(0));
        started(LuckPanAct.class);

        click(tab.findViewById(R.id.weal_question_icon));
        WealDetails details = open(WealDetails.class);
        assertEquals("如何获得", text(details, R.id.tv_activity_title));
        click(tab.findViewById(R.id.weal_me_prize));
        started(PrizeMeAct.class);
        click(tab.findViewById(R.id.weal_lottery_draw));
        assertEquals(AppConfig.ringUrl, started(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));
        click(tab.findViewById(R.id.iv_head_right));
        // helpUrl + 3 appends the digit 3 to the help address, so the started intent must carry
        // exactly that string.
        assertEquals(AppConfig.helpUrl + 3, started(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));
        click(tab.findViewById(R.id.weal_lottery_rank));
        assertEquals(AppConfig.earningsListUrl + "?showRichList=0", started(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));
    }

    @Test
    public void homeClosedRightAfterACombineLeavesNoReloadBehind() {
        ActivityController<HomeAct> home = startHome(R.id.tab_prize);
        // The home screen is destroyed 100 ms later, before the 400 ms reload, and then 500 ms
        // more are run. The test has no assertion and passes only if nothing fails during those
        // frames.
        RxBus.getInstance().post(new JDDEvent(17)); // a combine, which the podium reloads for 400 ms later
        frames(100);
        home.pause().stop().destroy();
        frames(500);
    }

    @Test
    public void exchangeIsOrderedThroughPayActAndLeftUnpaid() {
        View tab = podium();
        click(exchangeGrid(tab).getChildAt(0).findViewById(R.id.time_limit_commodity_time));
        View buy = dialog(PurchaseDialog.class).getWindow().getDecorView();
        // The dialog shows the seed account's leaf balance of 128600 and offers to buy.
        assertEquals("我的金叶子:128600", text(buy, R.id.purchase_me_leaf_data));
        assertEquals("确定抢购", text(buy, R.id.purchase_exchange));
        click(buy.findViewById(R.id.purchase_exchange));

        PayAct pay = open(PayAct.class);
        assertEquals("9元", text(pay, R.id.tv_money));
        RecyclerView methods = pay.findViewById(R.id.pay_method);
        assertTrue(until(() -> methods.getChildCount() == 2));
        assertEquals("小北支付", text(methods.getChildAt(0), R.id.pay_method_name));
        // Picking the first pay method finishes PayAct without paying. The order is already
        // recorded, and no paid event may follow.
        click(methods.getChildAt(0));
        assertTrue("pay screen still open", until(pay::isFinishing));
        assertEquals(1, server.orders().size());
        JsonObject order = server.orders().get(0);
        JsonObject request = order.getAsJsonObject("request");
        // The order request names biz id 301 and the getWay of the chosen method.
        assertEquals(301, request.getAsJsonObject("GameOrderNumber").get("bizId").getAsInt());
        assertEquals("xiaoxiaopay", request.get("getWay").getAsString());
        // event(6) must carry the order number the backend created, and event(5) must be null.
        assertEquals(order.getAsJsonObject("order").get("orderNum").getAsString(), event(6).getOrderNum());
        assertNull("paid without payment", event(5));

        // time_limit_exchange_me opens the records dialog, which lists both a pending and an
        // issued exchange.
        click(tab.findViewById(R.id.time_limit_exchange_me));
        View records = dialog(ExchangeDialog.class).getWindow().getDecorView();
        assertTrue(until(() -> findText(records, "待领取") != null));
        assertNotNull(findText(records, "已发放"));

        // a load more that fails is asked for again by the next one
        assertEquals(2, pageAfterAFailedPullUp(records.findViewById(R.id.me_exchange_refresh), "exchange/records"));
    }

    @Test
    public void exchangeIsRefusedWithoutEnoughLeavesAndWhenSoldOut() {
        synchronized (server) {
            // The balance is cut to 100 before the podium loads, so the purchase dialog offers
            // 金叶子不足 instead of a buy button.
            seedAccount(10001).addProperty("useAmount", 100);
        }
        View tab = podium();
        ViewGroup grid = exchangeGrid(tab);
        click(grid.getChildAt(0).findViewById(R.id.time_limit_commodity_time));
        View buy = dialog(PurchaseDialog.class).getWindow().getDecorView();
        assertEquals("金叶子不足", text(buy, R.id.purchase_exchange));
        // Clears activities started earlier, so the null check below sees only what the click
        // started.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        click(buy.findViewById(R.id.purchase_exchange));
        assertNull("pay screen opened", shadowOf(app()).getNextStartedActivity());

        // The dialog count is taken before the sold-out item is clicked. Finding the same count
        // afterwards shows the click only toasted and opened no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(grid.getChildAt(1).findViewById(R.id.time_limit_commodity_time));
        assertEquals("已经抢购完了，明天再来试试？", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, server.orders().size());
    }
}
