/*
 * Shows one post, chosen by the "id" intent extra, with its images, author, text and praise count,
 * plus a paged list of comments under it. Two server requests start in initView: one fetches the
 * post detail into the header and image grid, and one fetches comments into a CommentAdapter. The
 * shared fields page and orderType decide which comment page is asked for and whether the reply
 * replaces or extends the list. Sending a comment, changing the sort order and loading more all go
 * back through loadComments. A layout listener added in onResume swaps the send button and the
 * help text as the keyboard opens and closes.
 */
package com.lordavio.game.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.adapter.CommentAdapter;
import com.lordavio.game.adapter.ImageGridAdapter;
import com.lordavio.game.bean.CommentListDetailsBean;
import com.lordavio.game.bean.CommentListDetailsInfo;
import com.lordavio.game.bean.CoterieDetailInfo;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.bean.SendCommentInfo;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.DensityUtils;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.ContainsEmojiEditText;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllMeDetails extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity only after initView returns, so code that runs directly inside initView
	 * can't read it; the listeners and callbacks that use it run later.
	 */
	Context activity;
	@BindView(R.id.tv_activity_title)
	TextView tv_activity_title;
	@BindView(R.id.all_mes_help_details_tr)
	TwinklingRefreshLayout all_mes_help_details_tr;
	@BindView(R.id.all_mes_details_gl)
	GridView all_mes_details_gl;
	@BindView(R.id.all_mes_help_details_help_iv)
	ImageView all_mes_help_details_help_iv;
	@BindView(R.id.all_mes_help_details_send)
	TextView all_mes_help_details_send;
	@BindView(R.id.iv_all_mes_two_context)
	TextView iv_all_mes_two_context;
	@BindView(R.id.iv_all_mes_two_message)
	TextView iv_all_mes_two_message;
	@BindView(R.id.iv_all_mes_two_name)
	TextView iv_all_mes_two_name;
	@BindView(R.id.iv_all_mes_two_time)
	TextView iv_all_mes_two_time;
	@BindView(R.id.iv_all_mes_details_icon)
	CircleImageView iv_all_mes_details_icon;
	@BindView(R.id.all_mes_help_details_data)
	TextView all_mes_help_details_data;
	@BindView(R.id.all_mes_help_details_type_iv)
	ImageView all_mes_help_details_type_iv;
	@BindView(R.id.all_mes_help_help)
	TextView all_mes_help_help;
	@BindView(R.id.all_mes_help_help_iv)
	ImageView all_mes_help_help_iv;
	@BindView(R.id.all_mes_help_details_help_text)
	TextView all_mes_help_details_help_text;
	@BindView(R.id.all_mes_help_details_type)
	TextView all_mes_help_details_type;
	@BindView(R.id.all_mes_help_details_rl)
	RecyclerView all_mes_help_details_rl;
	@BindView(R.id.all_mes_help_details_chat_context)
	ContainsEmojiEditText all_mes_help_details_chat_context;
	@BindView(R.id.all_mes_help_details_help_ll)
	LinearLayout all_mes_help_details_help_ll;
	@BindView(R.id.all_mes_help_help_ll)
	LinearLayout all_mes_help_help_ll;
	@BindView(R.id.rl_activity_head)
	RelativeLayout rl_activity_head;
	@BindView(R.id.all_mes_help_details_type_ll)
	LinearLayout all_mes_help_details_type_ll;
	/**
	 * Receives page 1 results as a replacement and later pages as an append, both from
	 * loadComments.
	 */
	private CommentAdapter commentAdapter;
	/**
	 * Kept in a field so that each onResume can remove the listener added by the previous resume
	 * before adding a new one.
	 */
	private View.OnLayoutChangeListener keyboardListener;
	/**
	 * Filled with the small image URLs by bindCoterieDetail, then shared with the grid's adapter
	 * and copied on each grid tap.
	 */
	ArrayList<String> imageUrls = new ArrayList<>();
	/**
	 * The post id from the "id" extra, which is 0 when the extra is absent.
	 */
	private int coterieId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// With pan mode the window shifts rather than resizes when the keyboard opens; the
		// onResume listener compares the decor view's bottom against the visible frame to tell the
		// two states apart.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_all_me_details);
		// Must come before initView, which reads the bound views at once.
		ButterKnife.bind(this);
		initView();
		activity = this;
	}

	private void initView() {
		tv_activity_title.setText("详情");
		coterieId = getIntent().getIntExtra("id", 0);
		loadCoterieDetail(coterieId);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		commentAdapter = new CommentAdapter(this);
		all_mes_help_details_rl.setLayoutManager(linearLayoutManager);
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		all_mes_help_details_rl.setAdapter(commentAdapter);
		// page and orderType are declared further down, but their initializers run at
		// construction, so this first request asks for page 1 in order "2".
		loadComments(String.valueOf(getIntent().getIntExtra("id", 0)), orderType);
		rl_activity_head.setOnClickListener(this);
		all_mes_help_details_type_ll.setOnClickListener(this);
		all_mes_help_help_ll.setOnClickListener(this);
		all_mes_help_details_help_ll.setOnClickListener(this);
		all_mes_details_gl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Moves the tapped image to the front of a copy of the list before opening
				// BigPictureAct, so the grid keeps its order for later taps. For example, tapping
				// position 2 of [a, b, c] sends [c, b, a].
				ArrayList<String> urls = new ArrayList<>(imageUrls);
				Collections.swap(urls, position, 0);
				Intent intent = new Intent(activity, BigPictureAct.class).putStringArrayListExtra("url", urls);
				activity.startActivity(intent);
			}
		});
		all_mes_help_details_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.checkLogin(new AppUtils.SimpleCallback() {
					@Override
					public void onProceed() {
						// Empty input does nothing, more than 140 characters only shows a toast,
						// and anything from 1 to 140 characters is sent.
						if (all_mes_help_details_chat_context.getText().toString().length() > 0) {
							if (all_mes_help_details_chat_context.getText().toString().length() > 140) {
								ToastManager.getInstance().showToast("评论字数过多");
							} else {
								sendComment(getIntent().getIntExtra("id", 0), all_mes_help_details_chat_context.getText().toString());
							}
						}
					}
				});
			}
		});
		// Pull-to-refresh is off, so only load-more at the bottom reaches this listener.
		all_mes_help_details_tr.setEnableRefresh(false);
		all_mes_help_details_tr.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
				// After a 1000 ms delay the page moves forward and the next page is requested;
				// finishLoadmore runs as soon as the request starts, not when its reply arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page++;
						loadComments(String.valueOf(getIntent().getIntExtra("id", 0)), orderType);
						all_mes_help_details_tr.finishLoadmore();
					}
				}, 1000);
			}

			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
			}
		});
	}

	/**
	 * The 1-based comment page; it is reset to 1 whenever the list must be rebuilt, after a sort
	 * change or a sent comment.
	 */
	private int page = 1;
	/**
	 * Either "1" or "2", sent as the comment sort order; onClick flips it and sets the matching
	 * label, colour and icon.
	 */
	private String orderType = "2";

	/**
	 * Builds the request from the post id, sort type, current page and the fixed page size. On
	 * success, page 1 replaces the adapter's comments and any later page is appended. The total
	 * count is written to two views. On error a load-more page is handed back: if page 3 fails,
	 * page drops to 2, so the next load-more asks for 3 again.
	 */
	private void loadComments(String coterieId, final String type) {
		CommentListDetailsInfo commentListDetailsInfo = new CommentListDetailsInfo();
		commentListDetailsInfo.setCoterieId(coterieId);
		commentListDetailsInfo.setOrderType(type);
		commentListDetailsInfo.setPage(page);
		commentListDetailsInfo.setPageSize(AppConfig.pageSize);
		ServiceFactory.getInstance().createService(JDDApiService.class).getCommentDetailsList(commentListDetailsInfo)
				.compose(RxUtils.<CommentListDetailsBean>defaultSchedulers())
				.compose(this.<CommentListDetailsBean>bindToLifecycle())
				.subscribe(new HttpResultSubscriber<CommentListDetailsBean>() {
					@Override
					public void onSuccess(CommentListDetailsBean model) {
						// page is read when the reply arrives, so a reset to 1 made before then
						// makes this reply replace the list.
						if (page == 1) {
							commentAdapter.replaceComments(model.getCommentList());
						} else {
							commentAdapter.appendComments(model.getCommentList());
						}
						iv_all_mes_two_message.setText(String.valueOf(model.getTotalNum()));
						all_mes_help_details_data.setText("评论·" + String.valueOf(model.getTotalNum()));
					}

					@Override
					public void onError(Throwable e, int errorCode) {
						if (page > 1) page--; // a failed load-more asks for the same page next time
					}
				});
	}

	/**
	 * The post id travels in a PraiseInfo value; on success the reply fills the header through
	 * bindCoterieDetail, and errors leave the screen as it is.
	 */
	public void loadCoterieDetail(int id) {
		PraiseInfo praiseInfo = new PraiseInfo();
		praiseInfo.setValue(id);
		ServiceFactory.getInstance().createService(JDDApiService.class).getCoterieDetail(praiseInfo)
				.compose(RxUtils.<CoterieDetailInfo>defaultSchedulers())
				.compose(this.<CoterieDetailInfo>bindToLifecycle())
				.subscribe(new HttpResultSubscriber<CoterieDetailInfo>() {
					@Override
					public void onSuccess(CoterieDetailInfo model) {
						bindCoterieDetail(model);
					}

					@Override
					public void onError(Throwable e, int errorCode) {
					}
				});
	}

	/**
	 * Copies each image's small URL into imageUrls and shows the grid only when at least one URL
	 * was found. It also fills the author, text, time and praise count. Both praise icons are
	 * highlighted when havePraise is 1.
	 */
	private void bindCoterieDetail(CoterieDetailInfo infos) {
		List<CoterieDetailInfo.PlatCoterieImgListBean> data = infos.getPlatCoterieImgList();
		// Appends rather than clears, so imageUrls holds the URLs of every detail reply bound so
		// far.
		for (int i = 0; i < data.size(); i++) {
			imageUrls.add(data.get(i).getSmall());
		}
		ImageLoader.loadImageWithTransform(activity, infos.getHeadImg(), iv_all_mes_details_icon, 0);
		if (imageUrls != null && imageUrls.size() > 0) {
			all_mes_details_gl.setVisibility(View.VISIBLE);
		} else {
			all_mes_details_gl.setVisibility(View.GONE);
		}
		all_mes_details_gl.setAdapter(new ImageGridAdapter(activity, imageUrls));
		iv_all_mes_two_name.setText(infos.getNickName());
		iv_all_mes_two_context.setText(infos.getContent());
		iv_all_mes_two_time.setText(infos.getCreateTime());
		// This text is later parsed back as an integer by onPraiseSuccess.
		all_mes_help_help.setText(String.valueOf(infos.getPraise()));
		if (infos.getHavePraise() == 1) {
			all_mes_help_help_iv.setImageResource(R.mipmap.praise_hlight);
			all_mes_help_details_help_iv.setImageResource(R.mipmap.praise_hlight);
		} else {
			all_mes_help_help_iv.setImageResource(R.mipmap.praise);
			all_mes_help_details_help_iv.setImageResource(R.mipmap.praise);
		}
	}

	/**
	 * A successful send goes to onCommentSent; on error nothing happens and the typed text stays
	 * in the box.
	 */
	public void sendComment(int coterieId, String content) {
		SendCommentInfo sendCommentInfo = new SendCommentInfo();
		sendCommentInfo.setCoterieId(String.valueOf(coterieId));
		sendCommentInfo.setContent(content);
		ServiceFactory.getInstance().createService(JDDApiService.class).sendComment(sendCommentInfo)
				.compose(RxUtils.<String>defaultSchedulers())
				.compose(((RxAppCompatActivity) activity).<String>bindToLifecycle())
				.subscribe(new HttpResultSubscriber<String>() {
					@Override
					public void onSuccess(String model) {
						onCommentSent(model);
					}

					@Override
					public void onError(Throwable e, int errorCode) {

					}
				});
	}

	/**
	 * Shows a toast and empties the input box.
	 */
	public void onCommentSent(String data) {
		ToastManager.getInstance().showToast("发送成功");
		all_mes_help_details_chat_context.setText("");
		// Reloads comments from page 1 in the current order. It then posts the same JDDEvent(16)
		// that a praise posts.
		page = 1;
		loadComments(String.valueOf(getIntent().getIntExtra("id", 0)), orderType);
		RxBus.getInstance().post(new JDDEvent(16));
	}

	@Override
	public boolean isKeyboardHideEnabled() {
		return false;
	}

	/**
	 * A successful praise goes to onPraiseSuccess; errors are ignored and the count stays
	 * unchanged.
	 */
	public void praiseCoterie(int coterieId) {
		PraiseInfo praiseCoteriesInfo = new PraiseInfo();
		praiseCoteriesInfo.setValue(coterieId);
		ServiceFactory.getInstance().createService(JDDApiService.class).praise(praiseCoteriesInfo)
				.compose(RxUtils.<String>defaultSchedulers())
				.compose(((RxAppCompatActivity) activity).<String>bindToLifecycle())
				.subscribe(new HttpResultSubscriber<String>() {
					@Override
					public void onSuccess(String model) {
						onPraiseSuccess(model);
					}

					@Override
					public void onError(Throwable e, int errorCode) {

					}
				});
	}

	/**
	 * Updates the count locally instead of reloading the post, so "12" becomes "13". The text must
	 * already be an integer string, as bindCoterieDetail sets it; otherwise parseInt throws
	 * NumberFormatException.
	 */
	public void onPraiseSuccess(String data) {
		all_mes_help_help.setText(String.valueOf(Integer.parseInt(all_mes_help_help.getText().toString()) + 1));
		all_mes_help_help.setTextColor(Color.parseColor("#ffec8c"));
		all_mes_help_help_iv.setImageResource(R.mipmap.praise_hlight);
		all_mes_help_details_help_iv.setImageResource(R.mipmap.praise_hlight);
		// Posts JDDEvent(16) on the shared RxBus, the same event that onCommentSent posts.
		RxBus.getInstance().post(new JDDEvent(16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If bottom is not above the visible frame's bottom, nothing is covered and the keyboard
		// is closed. The help text is then shown and send is hidden. When part of the window is
		// covered, send is shown instead. Passes where bottom or oldBottom is 0 also fall to the
		// send branch. The listener of an earlier resume is removed first, so only one runs.
		getWindow().getDecorView().removeOnLayoutChangeListener(keyboardListener);
		getWindow().getDecorView().addOnLayoutChangeListener(keyboardListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				// For example, with bottom 1920 and a visible frame bottom of 1100, 1920 - 1100 =
				// 820 is above 0, so send is shown; with a frame bottom of 1920 the difference is
				// 0 and the help text returns.
				if (bottom != 0 && oldBottom != 0 && (bottom - r.bottom <= 0)) {
					all_mes_help_details_help_text.setVisibility(View.VISIBLE);
					all_mes_help_details_send.setVisibility(View.GONE);
				} else {
					all_mes_help_details_help_text.setVisibility(View.GONE);
					all_mes_help_details_send.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the four views given this listener in initView: the header closes the screen,
		// and the other three switch the sort order, praise the post or open the keyboard.
		switch (v.getId()) {
			case R.id.rl_activity_head:
				finish();
				break;
			case R.id.all_mes_help_details_type_ll:
				// Any value other than "1" switches to "1", so the two orders simply alternate on
				// each tap.
				if (orderType.equals("1")) {
					orderType = "2";
					all_mes_help_details_type.setText("最热排序");
					all_mes_help_details_type.setTextColor(Color.parseColor("#ff9966"));
					all_mes_help_details_type_iv.setImageResource(R.mipmap.sort_details);
				} else {
					orderType = "1";
					all_mes_help_details_type.setText("最新排序");
					all_mes_help_details_type.setTextColor(Color.parseColor("#92d152"));
					all_mes_help_details_type_iv.setImageResource(R.mipmap.sort_details_reversed);
				}
				// The page is reset first, so the reply replaces the list in the new order instead
				// of being appended to it.
				page = 1;
				loadComments(String.valueOf(getIntent().getIntExtra("id", 0)), orderType);
				break;
			//点赞
			case R.id.all_mes_help_help_ll:
				// The praise request is made only when the login check proceeds.
				AppUtils.checkLogin(new AppUtils.SimpleCallback() {
					@Override
					public void onProceed() {
						praiseCoterie(getIntent().getIntExtra("id", 0));
					}
				});
				break;
			case R.id.all_mes_help_details_help_ll:
				AppUtils.checkLogin(new AppUtils.SimpleCallback() {
					@Override
					public void onProceed() {
						// Opening the keyboard changes the visible frame, which the onResume
						// listener uses to swap the help text for the send button.
						DensityUtils.showSoftInput(activity);
					}
				});
				break;
		}
	}
}
