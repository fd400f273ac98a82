/*
 * Presents one pushed message: a title, HTML content, an optional award preview, and a single
 * action button whose look and behavior depend on the message and award status. bindMessage fills
 * everything and shows the dialog. Depending on status, the button dismisses, opens PrizeMeAct
 * when the text contains 领奖台, or calls requestAward. requestAward sends the message id to the
 * receive-award endpoint. On success it posts JDDEvent(7), notifies the AwardListener, shows a
 * toast, optionally opens PrizeMeAct, and dismisses. The stored activity is used to start
 * PrizeMeAct.
 */
package com.lordavio.game.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.PrizeMeAct;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.PushedMessagesBean;
import com.lordavio.game.bean.ReceiveAwardBean;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastManager;

/**
 * @Introduce: 弹出的 中心的消息内容的弹框
 */
public class NoticeDialog  extends BaseDialog {

    private View rootView;
	private ImageView closeButton;
	private TextView titleText;
	private TextView contentText;
	private RelativeLayout awardLayout;
	private ImageView prizeImage;
	private TextView prizeNumber;
	private TextView drawButton;
	private View contentLayout;
	/**
	 * Holds 1 when the displayed text contains 领奖台 and 0 otherwise. requestAward uses it to decide
	 * whether PrizeMeAct opens after a claim.
	 */
	private int openPrize=0;
	private BaseActivity activity;
	/**
	 * Called only after a successful claim. It is invoked without a null check, so it must be
	 * non-null.
	 */
	private final AwardListener listener;

	public NoticeDialog(BaseActivity activity,AwardListener listener) {
		super(activity);
		this.activity = activity;
        this.listener = listener;
		initView();
	}

	public interface AwardListener {
		void onAwardClaimed();
	}
	private void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.show_notice_centrality_dialog, null);
		closeButton = rootView.findViewById(R.id.notice_centrality_dialog_close);
		contentText = rootView.findViewById(R.id.notice_centrality_dialog_context);
		prizeImage = rootView.findViewById(R.id.notice_centrality_dialog_prize_iv);
		prizeNumber = rootView.findViewById(R.id.notice_centrality_dialog_prize_number);
		drawButton = rootView.findViewById(R.id.notice_centrality_dialog_prize_draw);
		contentLayout = rootView.findViewById(R.id.notice_centrality_dialog_rl);
		awardLayout = rootView.findViewById(R.id.centrality_award_push);
		titleText = rootView.findViewById(R.id.centrality_title);

		setContentView(rootView);
	}

	public void bindMessage(final PushedMessagesBean.MessagesBean messagesBean) {
		titleText.setText(messagesBean.getTitle());
		// Without a link, the content is shown as rendered HTML and any click listener left from
		// an earlier bind is removed.
		if (TextUtils.isEmpty(messagesBean.getLinkUrl())) {
			contentText.setText(Html.fromHtml(messagesBean.getContent()));
			contentText.setOnClickListener(null);
		} else {
			// Concatenating a Spanned with a String calls its toString, so the HTML styling is
			// dropped here. The colored span below is rebuilt from this plain text.
			contentText.setText(Html.fromHtml(messagesBean.getContent()) + "。" + "点击查询>>");
			SpannableStringBuilder sb = new SpannableStringBuilder(contentText.getText().toString());
			// Example: if the rendered content has 10 characters, 。 sits at index 10. The span
			// then colors from index 11 to the end, which covers only 点击查询>>.
			ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#fcad30"));
			// the span starts after the rendered content, not the raw HTML source
			sb.setSpan(color, Html.fromHtml(messagesBean.getContent()).length() + 1, contentText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentText.setText(sb);
			contentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppUtils.openH5Page(getContext(), messagesBean.getLinkUrl());
				}
			});
		}


		// The active button is shown when the message status is 0 or the award status is "1".
		// Status "1" claims the award; any other case only confirms.
		if (messagesBean.getMessageStatus() == 0 || "1".equals(messagesBean.getAwardsStatus())) {
			drawButton.setBackgroundResource(R.mipmap.dialog_weal_ok);
			drawButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(contentText.getText().toString().indexOf("领奖台")!=-1){
						openPrize = 1;
					}else{
						openPrize = 0;
					}
					// When claiming, PrizeMeAct opens only after the server confirms, via
					// shouldOpen. Otherwise it opens immediately and the dialog closes.
					if ("1".equals(messagesBean.getAwardsStatus())) {
						requestAward(String.valueOf(messagesBean.getMessageId()),openPrize);
					} else {
						if(contentText.getText().toString().indexOf("领奖台")!=-1){
							openPrize = 1;
							activity.startActivity(new Intent(activity, PrizeMeAct.class));
						}else{
							openPrize = 0;
						}
						dismiss();
					}
				}
			});
			if ("1".equals(messagesBean.getAwardsStatus())) {
				drawButton.setText("立即领取");
			} else {
				drawButton.setText("确定");
			}
		} else if ("3".equals(messagesBean.getAwardsStatus())) {
			drawButton.setBackgroundResource(R.mipmap.me_popup_button_gray);
			drawButton.setText("已领取");
			drawButton.setOnClickListener(null);
		} else {
			drawButton.setText("确定");
			drawButton.setBackgroundResource(R.mipmap.dialog_weal_ok);
			drawButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(contentText.getText().toString().indexOf("领奖台")!=-1){
						openPrize = 1;
						activity.startActivity(new Intent(activity, PrizeMeAct.class));
					}else{
						openPrize = 0;
					}
					dismiss();
				}
			});
		}
		// With status "1" or "3" but no awards, the layout is hidden as for any other status.
		if ("1".equals(messagesBean.getAwardsStatus()) || "3".equals(messagesBean.getAwardsStatus())) {
			// Only the first award in the list is previewed.
			if(messagesBean.getAwards()!=null&&messagesBean.getAwards().size()!=0){
				ImageLoader.loadImage(getContext(),messagesBean.getAwards().get(0).getImage(),prizeImage);
				prizeNumber.setText(messagesBean.getAwards().get(0).getName());
				awardLayout.setVisibility(View.VISIBLE);
			} else {
				awardLayout.setVisibility(View.GONE);
			}
		} else {
			awardLayout.setVisibility(View.GONE);
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// show is called at the end of every bind, so the dialog appears with whatever listeners
		// were set for this message.
		show();
	}

	private void requestAward(String messageId,final int shouldOpen) {
		ReceiveAwardBean receiveAwardBean = new ReceiveAwardBean();
		receiveAwardBean.setValue(messageId);
		ServiceFactory.getInstance().createService(JDDApiService.class).getReceiveAward(receiveAwardBean).compose(RxUtils.<String>defaultSchedulers()).subscribe(new HttpResultSubscriber<String>() {
			@Override
			public void onSuccess(String result) {
				onReceived(result);
			}

			// A failed claim leaves the dialog open and the button unchanged, so the user can
			// press it again.
			@Override
			public void onError(Throwable e, int status) {

			}

			public void onReceived(String result) {
				// The event is posted before the listener is called and the toast is shown. The
				// dialog is dismissed last, after any PrizeMeAct start.
				RxBus.getInstance().post(new JDDEvent(7));
                listener.onAwardClaimed();
                ToastManager.getInstance().showToast("领取成功");
                if(shouldOpen==1){
					activity.startActivity(new Intent(activity, PrizeMeAct.class));
				}
				dismiss();
			}
		});
	}

}
