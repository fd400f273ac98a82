/*
 * Shows the comment thread for one information item, identified by the integer extra "tagid", and
 * lets the user post a comment or a praise for it. The comment and praise counts and the praise
 * icon start from intent extras, and are then updated locally after each successful request
 * without reloading them from the server. Comments are fetched ten per page into the shared
 * `comments` list, which is handed whole to `CommentListAdapter` after every change.
 * Pull-to-refresh resets `page` to 1 and replaces the list, while load-more increments `page` and
 * appends to it.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lordavio.game.adapter.CommentListAdapter;
import com.lordavio.game.bean.CommentListBean;
import com.lordavio.game.bean.CommentListInfo;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.bean.PublishInfo;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.ToastManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InformationDetailsAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recycle_view_information_details)
    RecyclerView recycle_view_information_details;//评论的展示RecyclerView

    @BindView(R.id.rl_activity_head)
    RelativeLayout rl_activity_head;//头部布局，包含一个返回按钮
    @BindView(R.id.new_froginfo_praiseTotal_ll_details)
    LinearLayout new_froginfo_praiseTotal_ll_details;//点赞布局
    @BindView(R.id.new_froginfo_praiseTotal_details)
    TextView new_froginfo_praiseTotal_details;//点赞数
    @BindView(R.id.new_froginfo_commentTotal_details)
    TextView new_froginfo_commentTotal_details;//评论数
    @BindView(R.id.new_froginfo_praiseTotal_ll_details_img)
    ImageView new_froginfo_praiseTotal_ll_details_img;//点赞的图片显示
    @BindView(R.id.new_froginfo_commentTotal_send_details)
    TextView new_froginfo_commentTotal_send_details;//发送评论
    @BindView(R.id.new_froginfo_commentTotal_context_details)
    EditText new_froginfo_commentTotal_context_details;//评论内容
    @BindView(R.id.refresh_information_details)
    TwinklingRefreshLayout refresh_information_details;//下拉刷新
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;//标题
    private LinearLayoutManager layoutManager;
    private CommentListAdapter commentAdapter;
    /**
     * One-based page index sent to the server. Refresh sets it to 1, load-more adds one, and a
     * failed load-more subtracts one so the same page is requested again.
     */
    private int page = 1;
    /**
     * Holds every loaded page plus comments posted from this screen. The adapter always receives
     * this same list, so clearing or appending here changes what is shown.
     */
    private List<CommentListInfo> comments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_details);
        ButterKnife.bind(this);
        // Pans the window instead of resizing it, so the comment input at the bottom stays visible
        // above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentAdapter = new CommentListAdapter(this);
        recycle_view_information_details.setLayoutManager(layoutManager);
        recycle_view_information_details.setAdapter(commentAdapter);
        // A missing "tagid" extra falls back to 0, and the id is sent as its decimal string, for
        // example 57 becomes "57".
        loadComments(String.valueOf(getIntent().getIntExtra("tagid", 0)));
        // Later increments parse these texts with Integer.parseInt, so the "CommentTotal" and
        // "PraiseTotal" extras are expected to hold plain digits.
        new_froginfo_commentTotal_details.setText(getIntent().getStringExtra("CommentTotal"));
        new_froginfo_praiseTotal_details.setText(getIntent().getStringExtra("PraiseTotal"));
        tv_activity_title.setText("评论详情");
        // Only the exact string "0" shows the plain icon; any other value of "isPraise" shows the
        // highlighted one.
        if (getIntent().getStringExtra("isPraise").equals("0")) {
            new_froginfo_praiseTotal_ll_details_img.setImageResource(R.mipmap.praise);
        } else {
            new_froginfo_praiseTotal_ll_details_img.setImageResource(R.mipmap.praise_hlight);
        }

        rl_activity_head.setOnClickListener(this);
        new_froginfo_praiseTotal_ll_details.setOnClickListener(this);
        new_froginfo_commentTotal_send_details.setOnClickListener(this);

        //刷新
        refresh_information_details.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 1000 ms before reloading. The refresh indicator is closed as soon as the
                // request is issued, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting page to 1 makes the success handler clear the list before
                        // adding, so a refresh replaces the comments rather than duplicating them.
                        page = 1;
                        loadComments(String.valueOf(getIntent().getIntExtra("tagid", 0)));
                        refresh_information_details.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, after a first load page goes from 1 to 2, and page 2 is
                        // appended; if that request fails, onError puts page back to 1.
                        page++;
                        loadComments(String.valueOf(getIntent().getIntExtra("tagid", 0)));
                        refresh_information_details.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_head:
                finish();
                break;
            case R.id.new_froginfo_praiseTotal_ll_details:
                sendPraise(getIntent().getIntExtra("tagid", 0));
                break;
            case R.id.new_froginfo_commentTotal_send_details:
                // Only the length is checked, so whitespace-only text is still sent.
                if (new_froginfo_commentTotal_context_details.getText().toString().length() > 0) {
                    sendComment(getIntent().getIntExtra("tagid", 0), new_froginfo_commentTotal_context_details.getText().toString());
                } else {
                    ToastManager.getInstance().showToast("发表内容不能为空");
                }

                break;
        }
    }

    /**
     * Posts the comment, and on success shows it immediately by appending a locally built entry
     * instead of reloading the list. The entry uses the stored user's avatar and nickname, today's
     * date as yyyy-MM-dd and the submitted text.
     */
    private void sendComment(final int informationId, final String content) {
        PublishInfo info = new PublishInfo();
        info.setInformationId(informationId);
        info.setContent(content);
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .publishComment(info)
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity) activityContext).bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String s) {
                        // Clears the input only after the server accepts the comment, so a failed
                        // post keeps the typed text.
                        new_froginfo_commentTotal_context_details.setText("");
                        CommentListInfo info = new CommentListInfo();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        info.setHeadImg(UserDataStore.getInstance().getUser().getHeadImg());
                        info.setNickName(UserDataStore.getInstance().getUser().getNickname());
                        info.setCreateTime(dateFormat.format(new Date()));
                        info.setContent(content);
                        // The new comment goes to the end of the list. If a later refresh runs, it
                        // is replaced by whatever the server returns for page 1.
                        comments.add(info);
                        commentAdapter.setComments(comments);
                        recycle_view_information_details.smoothScrollToPosition(comments.size());
                        // Increments the shown count from its own text, for example "12" becomes
                        // "13".
                        new_froginfo_commentTotal_details.setText(String.valueOf(Integer.parseInt(new_froginfo_commentTotal_details.getText().toString()) + 1));
                        // Posts event code 22 on RxBus, the same event sent after a successful
                        // praise, so subscribers elsewhere can react to the change.
                        RxBus.getInstance().post(new JDDEvent(22));
                    }

                    @Override
                    public void onError(Throwable error, int code) {
                        // Only HTTP 401 produces a message, asking the user to log in; every other
                        // failure is silent.
                        if (code == 401) {
                            ToastManager.getInstance().showToast("请先登录");
                        }
                    }
                });
    }

    /**
     * Each successful call adds one to the shown praise total and highlights the icon. The current
     * icon state is not checked first, so the outcome depends on the server's response.
     */
    private void sendPraise(int tagid) {
        PraiseInfo info = new PraiseInfo();
        info.setValue(tagid);
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getPraise(info)
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity) activityContext).bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String s) {
                        new_froginfo_praiseTotal_details.setText(String.valueOf(Integer.parseInt(new_froginfo_praiseTotal_details.getText().toString()) + 1));
                        new_froginfo_praiseTotal_ll_details_img.setImageResource(R.mipmap.praise_hlight);
                        RxBus.getInstance().post(new JDDEvent(22));
                    }

                    @Override
                    public void onError(Throwable error, int code) {
                        // Any error, whatever its code, shows the login prompt.
                        ToastManager.getInstance().showToast("请先登录");
                    }
                });
    }

    /**
     * Requests the page held in `page`, with a fixed page size of 10 sent as a string, for the
     * given information id.
     */
    private void loadComments(String tagid) {
        CommentListBean bean = new CommentListBean();
        bean.setPage(String.valueOf(page));
        bean.setPageSize("10");
        bean.setValue(tagid);
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getCommentList(bean)
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((List<CommentListInfo>) o);
                    }

                    public void handleSuccess(List<CommentListInfo> list) {
                        // On page 1 the old list is dropped first. Later pages are appended after
                        // what is already shown.
                        if (page == 1) {
                            comments.clear();
                        }
                        comments.addAll(list);
                        commentAdapter.setComments(comments);
                    }

                    @Override
                    public void onError(Throwable error, int code) {
                        // A failed load-more asks for the same page next time.
                        if (page > 1) page--;
                    }
                });
    }
}
