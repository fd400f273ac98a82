/*
 * Reads an order serialised as JSON in the payData extra, shows its amount and lists two payment
 * methods. Tapping a method writes the gateway and pay type into the shared order, creates the
 * order on the shop API and hands the returned PayOrder to the matching SDK. Outcomes are
 * broadcast as JDDEvent 5 (paid) or 6 (not paid) with the order number. This screen closes on
 * either event, whether it was posted here or elsewhere.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.GameExcharge;
import com.lordavio.game.bean.PayOrder;
import com.lordavio.game.bean.PayTypeBean;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaoxiaopay.mp.XxBeiAPI;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 支付：金额来自"payData"，选择支付方式后下单并支付，结果以事件5（已支付）/6（失败或未支付）带订单号发出
 */
public class PayAct extends BaseActivity {
    /**
     * Gateway codes written into the order. After the order is created, only the WeChat code
     * selects WeChat, and any other value goes to XiaoBei.
     */
    private static final String GATEWAY_XIAOBEI = "xiaoxiaopay";
    private static final String GATEWAY_WECHAT = "wxpay";

    TextView tv_money;
    View back_icon;
    RecyclerView payMethods;

    /**
     * Deserialised once. Every tap on a method changes this same object, so a second attempt
     * overwrites the earlier gateway and pay type.
     */
    private GameExcharge order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // payData is required. Gson returns null for a null string, and the amount read on the
        // next line would then throw.
        order = new Gson().fromJson(getIntent().getStringExtra("payData"), GameExcharge.class);
        tv_money.setText(order.getGameRechargeMoney() + "元");
        List<PayTypeBean> methods = new ArrayList<>();
        // These value strings are parsed to the integer pay type in pay(), so they must stay
        // numeric: "1" for XiaoBei and "2" for WeChat.
        methods.add(payType("小北支付", GATEWAY_XIAOBEI, "1"));
        methods.add(payType("微信支付", GATEWAY_WECHAT, "2"));
        payMethods.setLayoutManager(new LinearLayoutManager(this));
        payMethods.setAdapter(new PayMethodAdapter(methods));

        // 微信支付结果由WXPayEntryActivity发出，收到后关闭本页
        RxBus.getInstance().toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent event) {
                        // Finishing on either type covers the XiaoBei callback below, a WeChat
                        // result posted by another component, and the immediate failure from
                        // sendReq.
                        if (event.getType() == 5 || event.getType() == 6) {
                            finish();
                        }
                    }
                });
    }

    private static PayTypeBean payType(String name, String gateway, String value) {
        PayTypeBean bean = new PayTypeBean();
        bean.setName(name);
        bean.setGateway(gateway);
        bean.setValue(value);
        return bean;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back_icon) {
            finish();
        }
    }

    private void pay(final PayTypeBean method) {
        // The gateway and the parsed value are set before createOrder, so they travel in the
        // request body.
        order.setGetWay(method.getGetway());
        order.setPayType(Integer.parseInt(method.getValue()));
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.shopApiUrl).createOrder(order)
                .compose(RxUtils.<PayOrder>defaultSchedulers())
                .compose(this.<PayOrder>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<PayOrder>() {
                    @Override
                    public void onSuccess(PayOrder payOrder) {
                        // The SDK is chosen from the tapped method, not from anything in the
                        // server's reply.
                        if (GATEWAY_WECHAT.equals(method.getGetway())) {
                            payByWeChat(payOrder);
                        } else {
                            payByXiaoBei(payOrder);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    private void payByXiaoBei(PayOrder payOrder) {
        // XiaoBei gets the server's order number with the amount from payData, and the mchOrderNo
        // it returns is what gets reported.
        XxBeiAPI.pay(this, payOrder.getOrderNum(), order.getGameRechargeMoney(), new XxBeiAPI.PayCallback() {
            @Override
            public void onPayResult(String mchOrderNo, boolean paid) {
                postResult(paid, mchOrderNo);
            }
        });
    }

    private void payByWeChat(PayOrder payOrder) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
        // If WeChat is missing, only a toast is shown and no event is posted, so the screen stays
        // open for another choice.
        if (!api.isWXAppInstalled()) {
            ToastManager.getInstance().showToast("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = payOrder.getAppId();
        req.partnerId = payOrder.getPartnerId();
        req.prepayId = payOrder.getPrepayId();
        req.packageValue = payOrder.getPackageValue();
        req.nonceStr = payOrder.getNonceStr();
        req.timeStamp = payOrder.getTimeStamp();
        req.sign = payOrder.getSign();
        // extData carries the order number along with the request.
        req.extData = payOrder.getOrderNum();
        if (!api.sendReq(req)) {
            // A false return means the request was not sent, so event 6 is posted at once and the
            // subscription in onCreate closes this screen.
            postResult(false, payOrder.getOrderNum());
        }
    }

    private void postResult(boolean paid, String orderNum) {
        JDDEvent event = new JDDEvent(paid ? 5 : 6);
        event.setOrderNum(orderNum);
        RxBus.getInstance().post(event);
    }

    class PayMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<PayTypeBean> methods;

        PayMethodAdapter(List<PayTypeBean> methods) {
            this.methods = methods;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(PayAct.this).inflate(R.layout.pay_method_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PayTypeBean method = methods.get(position);
            ((TextView) holder.itemView.findViewById(R.id.pay_method_name)).setText(method.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(method);
                }
            });
        }

        @Override
        public int getItemCount() {
            return methods.size();
        }
    }
}
