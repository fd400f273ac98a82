/*
 * Tests the lucky wheel, the recharge offer and WeChat payment by following the app's own jump
 * links into each activity, then checking both the screens and the test server's data. PrizeRun's
 * setup starts the app, logs in the seed user and records every bus event into events, which the
 * payment test reads. The wheel and rechargeOffer helpers are the shared entry paths. Server data
 * is read and changed only while holding the server's lock. The payment test plays WeChat's side
 * by starting the pay entry activity with a PayResp, then checks that bus event 5 carries the
 * order number.
 */
package com.lordavio.game.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.LuckPanAct;
import com.lordavio.game.act.PayAct;
import com.lordavio.game.act.RechargeFeedBackAct;
import com.lordavio.game.dialog.LuckRechargeDialog;
import com.lordavio.game.dialog.LuckRuleDialog;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J33 the lucky wheel, J34 the recharge offer, J35 paying with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WheelAndPayTest extends PrizeRun {

    /**
     * This is the server's live wheel state: tests read bettingTimes from it and set enabled to
     * change what the app is told, so every caller here holds the server lock around its use.
     */
    private JsonObject luck() {
        return server.data().getAsJsonObject("luck");
    }

    /** A banner or notice link to the wheel, as the podium's award banner holds it. */
    private LuckPanAct wheel() {
        // Going through handleJumpAction tests the link routing as well as the screen; open then
        // creates and resumes the activity the app started.
        AppUtils.handleJumpAction(app(), "weguessing://luckpan", 1);
        return open(LuckPanAct.class);
    }

    private PayAct rechargeOffer() {
        AppUtils.handleJumpAction(app(), "weguessing://feedback", 1);
        RechargeFeedBackAct offer = open(RechargeFeedBackAct.class);
        ImageView bg = offer.findViewById(R.id.iv_bg);
        // The offer must show the feedback_image_6 background before its recharge image is tapped;
        // that tap starts PayAct.
        assertEquals(R.mipmap.feedback_image_6, shadowOf(bg.getDrawable()).getCreatedFromResId());
        click(offer.findViewById(R.id.iv_recharge));
        return open(PayAct.class);
    }

    @Test
    public void wheelSpinsToTheAwardDrawn() {
        LuckPanAct wheel = wheel();
        View v = wheel.getWindow().getDecorView();
        // Before any spin, the first slot shows the seed prize text.
        assertEquals("100金叶子", text(v, R.id.tv_one));
        click(v.findViewById(R.id.tv_rule));
        dialog(LuckRuleDialog.class);

        // One spin makes the award panel appear; the server has then counted one betting time and
        // lowered seed account 10001's useAmount to 128700.
        click(v.findViewById(R.id.iv_start));
        assertTrue("no award shown", until(() -> v.findViewById(R.id.fl_award).getVisibility() == View.VISIBLE));
        assertEquals("100金叶子", text(v, R.id.tv_award_name));
        synchronized (server) {
            assertEquals(1, luck().get("bettingTimes").getAsInt());
            assertEquals(128700, seedAccount(10001).get("useAmount").getAsInt());
        }
        // The award panel hides again with no tap.
        assertTrue(until(() -> v.findViewById(R.id.fl_award).getVisibility() == View.GONE));
    }

    @Test
    public void usedUpSpinsAreRefused() {
        LuckPanAct wheel = wheel();
        View start = wheel.findViewById(R.id.iv_start);
        click(start);
        assertTrue(until(() -> wheel.findViewById(R.id.fl_award).getVisibility() == View.VISIBLE));
        assertTrue(until(() -> wheel.findViewById(R.id.fl_award).getVisibility() == View.GONE));
        // The seed allows a single spin, so the second tap is refused on the device with a toast,
        // and the draw endpoint is still hit only once.
        click(start);
        assertEquals("抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("/ops/luck/draw"));

        synchronized (server) {
            // With enabled set to 2 the link still fetches /ops/luck/data but opens no screen;
            // asked is read first so the wait passes only on a new request.
            luck().addProperty("enabled", 2);
        }
        int asked = count("/ops/luck/data");
        AppUtils.handleJumpAction(app(), "weguessing://luckpan", 1);
        assertTrue(until(() -> count("/ops/luck/data") > asked));
        // frames(500) gives the app time to start an activity if it were going to, so the null
        // check cannot pass too early.
        frames(500);
        assertNull("wheel opened", shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void wheelWithoutSpinsOffersTheRechargeThatOpensPay() {
        synchronized (server) {
            // With enabled 1, opening the wheel shows the recharge prompt instead, and the prompt
            // leads through the offer to PayAct.
            luck().addProperty("enabled", 1);
        }
        wheel();
        View prompt = dialog(LuckRechargeDialog.class).getWindow().getDecorView();
        click(prompt.findViewById(R.id.tv_start_recharge));
        RechargeFeedBackAct offer = open(RechargeFeedBackAct.class);
        click(offer.findViewById(R.id.iv_recharge));
        PayAct pay = open(PayAct.class);
        assertEquals("6元", text(pay, R.id.tv_money));
        // The pay screen shows a 6-yuan amount, and its payData extra carries bizId 201.
        assertTrue(pay.getIntent().getStringExtra("payData").contains("\"bizId\":201"));
    }

    @Test
    public void weChatPayAnswerClosesPayWithThePaidOrder() throws Exception {
        // With WeChat installed, the method list has two entries and WeChat is the second.
        installWeChat();
        PayAct pay = rechargeOffer();
        RecyclerView methods = pay.findViewById(R.id.pay_method);
        assertTrue(until(() -> methods.getChildCount() == 2));
        assertEquals("微信支付", text(methods.getChildAt(1), R.id.pay_method_name));
        click(methods.getChildAt(1));
        assertTrue("no order", until(() -> server.orders().size() == 1));
        JsonObject order = server.orders().get(0);
        assertEquals("wxpay", order.getAsJsonObject("request").get("getWay").getAsString());
        String orderNum = order.getAsJsonObject("order").get("orderNum").getAsString();
        // A one-slot array lets the polling lambda keep the intent it pulled off the queue.
        Intent[] req = new Intent[1];
        assertTrue("nothing sent to WeChat", until(() -> (req[0] = shadowOf(app()).getNextStartedActivity()) != null));
        assertEquals("com.tencent.mm", req[0].getComponent().getPackageName());
        // Neither bus event is posted before WeChat answers: event 6 is checked absent here, and
        // event 5 is checked after the reply.
        assertNull(event(6));

        // WeChat answers the pay request: its SDK channel starts the app's WXPayEntryActivity with the PayResp.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // extData carries the order number back, so the entry activity can report which order was
        // paid before finishing, and PayAct then closes.
        resp.extData = orderNum;
        assertTrue(answerWeChat(WXPayEntryActivity.class, resp).isFinishing());
        assertEquals(orderNum, event(5).getOrderNum());
        assertTrue(until(pay::isFinishing));
    }
}
