/*
 * Shows one information item as HTML in a WebView, with a bottom bar for commenting, praising,
 * collecting and rewarding it. The launching intent supplies the HTML, the item id tagId, the
 * comment and praise counts and the praise state. initViews reads these, fills the header and bar,
 * sets up the WebView and wires the clicks. Each action sends a request through ServiceFactory
 * that is bound to this activity's lifecycle. On success it updates a displayed count or shows a
 * toast, and applyVersionStyle adjusts the header and reward button by AppConfig.appVersion.
 */
package com.lordavio.game.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.CollectInfo;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.bean.PublishInfo;
import com.lordavio.game.bean.RewardMoney;
import com.lordavio.game.dialog.RedPacketDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

public class NewInfoH5Acitivty extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_iv_back)
    ImageView iv_iv_back;

    @BindView(R.id.iv_back_rl)
    RelativeLayout iv_back_rl;

    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.title)
    TextView tv_title;

    @BindView(R.id.tv_head_right_two)
    TextView tv_head_right_two;

    @BindView(R.id.new_froginfo_commentTotal_h5)
    TextView new_froginfo_commentTotal_h5;

    @BindView(R.id.new_froginfo_praiseTotal_h5)
    TextView new_froginfo_praiseTotal_h5;

    @BindView(R.id.new_froginfo_commentTotal_send_h5)
    TextView new_froginfo_commentTotal_send_h5;

    @BindView(R.id.new_froginfo_commentTotal_ll_h5)
    LinearLayout new_froginfo_commentTotal_ll_h5;

    @BindView(R.id.new_froginfo_praiseTotal_ll_h5_img)
    ImageView new_froginfo_praiseTotal_ll_h5_img;

    @BindView(R.id.new_froginfo_praiseTotal_ll_h5)
    LinearLayout new_froginfo_praiseTotal_ll_h5;

    @BindView(R.id.tv_reward)
    TextView tv_reward;

    @BindView(R.id.new_froginfo_commentTotal_context_h5)
    EditText new_froginfo_commentTotal_context_h5;

    @BindView(R.id.act_head_bg)
    LinearLayout act_head_bg;

    @BindView(R.id.act_new_info_h5_ll)
    LinearLayout act_new_info_h5_ll;


    @BindView(R.id.act_new_info_h5)
    WebView act_new_info_h5;

    /**
     * Launch values from the intent. commentTotal, praiseTotal and isPraise are shown and also
     * passed on unchanged to the comments screen.
     */
    private String commentTotal;
    private String praiseTotal;
    private String isPraise;
    private String url;
    private String title;
    /**
     * Item id sent with every comment, praise, collect and reward request; it is 0 when the intent
     * lacks tagid.
     */
    private int tagId;
    private int rewardTotal;

    private void initViews() {

        Intent intent = getIntent();

        url = intent.getStringExtra("url");
        tagId = intent.getIntExtra("tagid", 0);
        commentTotal = intent.getStringExtra("commentTotal");
        praiseTotal = intent.getStringExtra("praiseTotal");
        isPraise = intent.getStringExtra("isPraise");
        title = intent.getStringExtra("title");
        rewardTotal = intent.getIntExtra("rewardTotal", 0);


        tv_activity_title.setText("资讯详情");
        tv_head_right_two.setText("收藏");
        tv_head_right_two.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        new_froginfo_commentTotal_h5.setText(commentTotal);
        new_froginfo_praiseTotal_h5.setText(praiseTotal);

        // An isPraise of "0" shows the plain praise icon; any other value shows the highlighted
        // one.
        if (isPraise.equals("0")) {
            new_froginfo_praiseTotal_ll_h5_img.setImageResource(R.mipmap.praise);
        } else {
            new_froginfo_praiseTotal_ll_h5_img.setImageResource(R.mipmap.praise_hlight);
        }



        // Wide viewport with overview mode fits the page to the screen width. Built-in zoom allows
        // pinch zooming while the on-screen zoom buttons stay hidden.
        act_new_info_h5.getSettings().setUseWideViewPort(true);
        act_new_info_h5.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        act_new_info_h5.getSettings().setLoadWithOverviewMode(true);

        act_new_info_h5.getSettings().setSupportZoom(true);
        act_new_info_h5.getSettings().setBuiltInZoomControls(true);
        act_new_info_h5.getSettings().setDisplayZoomControls(false);
        //url 参数的内容作为 HTML 数据加载
        act_new_info_h5.loadData(url, "text/html; charset=UTF-8", null);

        iv_back_rl.setOnClickListener(this);
        new_froginfo_praiseTotal_ll_h5.setOnClickListener(this);
        new_froginfo_commentTotal_send_h5.setOnClickListener(this);
        new_froginfo_commentTotal_ll_h5.setOnClickListener(this);
        tv_head_right_two.setOnClickListener(this);
        tv_reward.setOnClickListener(this);

        // Runs after the views are filled, so the styles for each app version override the layout
        // defaults.
        applyVersionStyle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_rl:
                finish();
                break;
            case R.id.tv_head_right_two:

                // Collecting needs a logged-in user; otherwise a toast is shown and no request is
                // sent.
                if (AppUtils.isLoggedIn()) {

                    collect(tagId);
                } else {
                    ToastUtils.showToast(this, "您还未登录");
                }
                break;
            case R.id.new_froginfo_commentTotal_send_h5:

                // An empty field is rejected with a toast before any request is made.
                if (new_froginfo_commentTotal_context_h5.getText().toString().length() > 0) {
                    publishComment(tagId, new_froginfo_commentTotal_context_h5.getText().toString());
                } else {
                    ToastManager.getInstance().showToast("发表内容不能为空");
                }

                break;
            case R.id.new_froginfo_commentTotal_ll_h5:
                // Opens the comments screen with the item id, the launch counts and the praise
                // state.
                Intent intentToComments = new Intent(activityContext, InformationDetailsAct.class);
                intentToComments.putExtra("tagid", tagId);
                intentToComments.putExtra("CommentTotal", commentTotal);
                intentToComments.putExtra("PraiseTotal", praiseTotal);
                intentToComments.putExtra("isPraise", isPraise);
                activityContext.startActivity(intentToComments);

                break;
            case R.id.new_froginfo_praiseTotal_ll_h5:
                praise(tagId);
                break;
            case R.id.tv_reward:

                // The reward dialog opens only after the server returns the available amounts.
                loadRewardAmounts();

                break;
            default:
                break;
        }
    }

    /**
     * An appVersion of "1" shows the reward button. A value of "3" switches the back icon, title
     * color and header and page backgrounds to the dark style. Other values keep the layout
     * defaults.
     */
    private void applyVersionStyle() {

        if( AppConfig.appVersion.equals("1") ) {
            tv_reward.setVisibility(View.VISIBLE);
        } else if ( AppConfig.appVersion.equals("3") ) {
            iv_iv_back.setImageResource(R.mipmap.auditingtypt_left_back);
            tv_activity_title.setTextColor(Color.parseColor("#ffffff"));
            act_head_bg.setBackgroundResource( R.color.dot_dark_screen3 );
            act_new_info_h5_ll.setBackgroundResource( R.color.dot_dark_screen3 );
        }
    }

    /**
     * Fetches reward amounts from the shop API and opens the red packet dialog with them for this
     * item. A null or empty list goes through onError, so it shows the same failure toast as a
     * failed request.
     */
    private void loadRewardAmounts() {

        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.shopApiUrl)
                .rewardMoney()
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {

                    @Override
                    public void onSuccess(Object resObj) {
                        handleRewards( (List<RewardMoney>) resObj);
                    }

                    @Override
                    public void onError(Throwable e, int responseCode) {

                        ToastUtils.showToast(NewInfoH5Acitivty.this.getBaseContext(), "获取打赏金额失败");
                    }

                    public void handleRewards(List<RewardMoney> rewards) {

                        if( rewards != null && rewards.size() > 0 ) {

                            new RedPacketDialog(NewInfoH5Acitivty.this, tagId).showReward(rewards);

                        } else {

                            // onError is called directly with a null throwable and code -1 to
                            // reuse its toast.
                            onError(null,-1);
                        }
                    }
                });
    }

    /**
     * Sends the comment for the item. On success the input is cleared and the displayed count goes
     * up by one. A 401 response asks the user to log in; other errors are silent.
     */
    private void publishComment(int informationId, String content) {

        PublishInfo publishInfo = new PublishInfo();
        publishInfo.setInformationId(informationId);
        publishInfo.setContent(content);

        ServiceFactory.getInstance().createService(JDDApiService.class)
                .publishComment(publishInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity)activityContext).bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {

                    public void handlePublish(String values) {

                        new_froginfo_commentTotal_context_h5.setText("");
                        // The new count is parsed from the TextView rather than the commentTotal
                        // field, so repeated comments keep adding one: "12" becomes "13", then
                        // "14".
                        new_froginfo_commentTotal_h5.setText(String.valueOf(Integer.parseInt(new_froginfo_commentTotal_h5.getText().toString()) + 1));
                        ToastManager.getInstance().showToast("发表成功");
                    }

                    @Override
                    public void onSuccess(Object resObj) {
                        handlePublish((String) resObj);
                    }

                    @Override
                    public void onError(Throwable e, int responseCode) {
                        if (responseCode == 401) {
                            ToastManager.getInstance().showToast("请先登录");
                        }
                    }
                });
    }

    /**
     * Sends a praise for the item. On success the displayed praise count goes up by one, the icon
     * is highlighted and an event with code 22 goes out on the bus. Any error shows the login
     * prompt, whatever its cause.
     */
    private void praise(int tagId) {

        PraiseInfo praiseInfo = new PraiseInfo();
        praiseInfo.setValue(tagId);

        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getPraise(praiseInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity)activityContext).bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handlePraise(String values) {
                        new_froginfo_praiseTotal_h5.setText(String.valueOf(Integer.parseInt(new_froginfo_praiseTotal_h5.getText().toString()) + 1));
                        new_froginfo_praiseTotal_ll_h5_img.setImageResource(R.mipmap.praise_hlight);

                        RxBus.getInstance().post(new JDDEvent( 22 ));
                    }

                    @Override
                    public void onSuccess(Object resObj) {
                        handlePraise( (String) resObj );
                    }

                    @Override
                    public void onError(Throwable e, int responseCode) {
                        ToastManager.getInstance().showToast("请先登录");
                    }
                });
    }

    /**
     * Sends a collect request for the item. Success shows a toast and errors are silent; onClick
     * checks login before calling this.
     */
    private void collect(int tagId) {
        CollectInfo collectInfo = new CollectInfo();
        collectInfo.setValue(tagId);

        ServiceFactory.getInstance().createService(JDDApiService.class)
                .collect(collectInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity)activityContext).bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {

                    public void handleCollect(String values) {
                        ToastManager.getInstance().showToast("收藏成功");
                    }

                    @Override
                    public void onSuccess(Object resObj) {
                        handleCollect((String) resObj);
                    }

                    @Override
                    public void onError(Throwable e, int responseCode) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_info_h5);
        // Binding must come before initViews, which reads every bound view.
        ButterKnife.bind(this);
        // ADJUST_PAN moves the window up when the keyboard opens, so the focused comment field
        // stays visible without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
