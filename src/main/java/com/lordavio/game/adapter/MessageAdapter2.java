/*
 * Shows pushed messages in a RecyclerView. Each row has an icon chosen by the message source, a
 * title, the first space-separated part of the creation time, content with HTML stripped, an award
 * badge, and a dimmed look once its status is 1. A tap on an unread row (status 0) sends a status
 * update to the server, and only a successful reply dims the row, opens the notice dialog and
 * reports to the listener. A tap on any other row opens its dialog at once. The noticeDialog field
 * is shared between the click handler and the asynchronous reply, and messageType, set by
 * refreshMessages or appendMessages, chooses the value reported. setListener must be called before
 * an award can be claimed or a status update can succeed, because both paths call listener
 * directly.
 */
package com.lordavio.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.PushedMessagesBean;
import com.lordavio.game.bean.UpdateOneMessageStatusBean;
import com.lordavio.game.dialog.NoticeDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.view.MyTabView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter2 extends RecyclerView.Adapter {

    /**
     * Holds the dialog of the row tapped most recently, and the success handler in
     * updateMessageStatus opens whichever dialog it holds when the reply arrives.
     */
    private NoticeDialog noticeDialog;
    private BaseActivity activity;
    /**
     * Kept by reference. refreshMessages clears and refills it in place, and appendMessages adds
     * to it.
     */
    private List<PushedMessagesBean.MessagesBean> messages;
    private LayoutInflater inflater;
    private final String type;
    private String queryHint = "。点击查询>>";
    /**
     * Starts at the constructor value. refreshMessages replaces it, appendMessages adds to it
     * (only while messages is non-null), and each successful status update subtracts 1.
     */
    private int unreadCount;
    /**
     * Stays null until refreshMessages or appendMessages runs.
     */
    private String messageType;
    private OnMessageActionListener listener;
    private MyTabView tabView;

    public MessageAdapter2(BaseActivity activity, List<PushedMessagesBean.MessagesBean> messages,
                           String type, int unreadCount,
                           MyTabView tabView) {
        this.activity = activity;
        this.messages = messages;
        this.type = type;
        inflater = LayoutInflater.from(activity);
        this.unreadCount = unreadCount;
        this.tabView = tabView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMessageViewHolder is the only place holders are made.
        bindMessage((MessageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public interface OnMessageActionListener {
        void onAwardClaimed();
        void onStatusChanged(int messageType);
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.personal_centerf_adapter, parent, false);
        return new MessageViewHolder(view);
    }

    public void bindMessage(MessageViewHolder holder, int position) {
        final PushedMessagesBean.MessagesBean message = messages.get(position);
        // Each row gets its own dialog; a click puts it in the field that the click handler and
        // the status callback use.
        final NoticeDialog rowDialog = new NoticeDialog(activity, new NoticeDialog.AwardListener() {
            @Override
            public void onAwardClaimed() {
                // Hides the badge on the holder this row was bound with, then forwards the claim
                // to the adapter's listener.
                holder.awardsStatusIcon.setVisibility(View.GONE);
                MessageAdapter2.this.listener.onAwardClaimed();
            }
        });
        // The badge shows only for the string "1". A null value or any other value hides it, and
        // both branches set the visibility explicitly because holders are reused.
        if ("1".equals(message.getAwardsStatus())) { 
            holder.awardsStatusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.awardsStatusIcon.setVisibility(View.GONE);
        }
        // Status 1 is the value set after a successful update. It dims the row to half opacity,
        // and any other value restores full opacity.
        if (message.getMessageStatus() == 1) {
            holder.itemLayout.setAlpha(0.5f);
        } else {
            holder.itemLayout.setAlpha(1.0f);
        }
        holder.titleText.setText(message.getTitle());
        // Source "1" and source "2" each get their own icon. Any other non-null value gets the
        // notice icon, and a null source leaves the icon untouched.
        if (!(message.getSource() == null)) {
            if (message.getSource().equals("1")) {
                holder.iconImage.setImageResource(R.mipmap.manual_push);
            } else if (message.getSource().equals("2")) {
                holder.iconImage.setImageResource(R.mipmap.award_push);
            } else {
                holder.iconImage.setImageResource(R.mipmap.notice_push);
            }
        }
        // Keeps the text before the first space. A value with no space is shown whole, and a null
        // createTime throws.
        holder.timeText.setText(message.getCreateTime().split(" ")[0]);
        holder.contentText.setText(AppUtils.stripHtml(message.getContent()));
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog = rowDialog;
                // This listener is set only on the click layout, so only its id takes the branch.
                switch (v.getId()) {
                    case R.id.personal_centerf_ll:
                        // Status 0 goes through the server first, and the dialog opens only on
                        // success. Any other status opens the dialog with no request.
                        if (message.getMessageStatus() == 0) {
                            updateMessageStatus(message.getMessageId(), holder.itemLayout, message);
                        } else {
                            noticeDialog.bindMessage(message);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents in place, so the list given to the constructor is cleared and refilled
     * too. list must be non-null. messageType is kept for the choice made in updateMessageStatus.
     */
    public void refreshMessages(List<PushedMessagesBean.MessagesBean> list, int unread, String messageType) {
        if (messages == null) {
            messages = new ArrayList<>(); 
        }
        messages.clear();
        messages.addAll(list);
        unreadCount = unread;
        this.messageType = messageType;
        notifyDataSetChanged();
    }

    /**
     * When messages is null nothing is added and unreadCount is left unchanged, but messageType is
     * still replaced.
     */
    public void appendMessages(List<PushedMessagesBean.MessagesBean> list, int unread, String messageType) {
        if (messages != null) { 
            messages.addAll(list);
            unreadCount += unread;
        }
        this.messageType = messageType;
        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private final TextView roundDot;
        private final TextView titleText;
        private final ImageView arrowIcon;
        private final TextView contentText;
        private final View divider;
        private final RelativeLayout container;
        private final ImageView iconImage;
        private final TextView timeText;
        private final LinearLayout itemLayout;
        private final LinearLayout clickLayout;
        private final ImageView awardsStatusIcon;

        public MessageViewHolder(View itemView) {
            super(itemView);
            roundDot = itemView.findViewById(R.id.centerf_round_dot);
            titleText = itemView.findViewById(R.id.centerf_head);
            arrowIcon = itemView.findViewById(R.id.centerf_ash_down);
            contentText = itemView.findViewById(R.id.centerf_context);
            divider = itemView.findViewById(R.id.centerf_view);
            container = itemView.findViewById(R.id.centerf_rl);
            iconImage = itemView.findViewById(R.id.personal_iv_bg);
            timeText = itemView.findViewById(R.id.centerf_ash_time);
            itemLayout = itemView.findViewById(R.id.personal_ll);
            clickLayout = itemView.findViewById(R.id.personal_centerf_ll);
            awardsStatusIcon = itemView.findViewById(R.id.personal_awards_status);
        }
    }

    /**
     * On success this dims the row, decrements unreadCount, opens the dialog, marks the message
     * read and reports 1 or 2 to the listener. Errors are ignored, so the row stays unread.
     * bindToLifecycle drops the result once the activity's lifecycle ends.
     */
    public void updateMessageStatus(final int messageId, final View view,
                                    final PushedMessagesBean.MessagesBean message) {
        // The request body carries only the message id, set through setValue.
        UpdateOneMessageStatusBean updateOneMessageStatusBean = new UpdateOneMessageStatusBean();
        updateOneMessageStatusBean.setValue(messageId);
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .updateOneMessageStatus(updateOneMessageStatusBean)
                .compose(RxUtils.defaultSchedulers())
                .compose(activity.bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handleSuccess(String result) {
                        // view is the row's itemLayout, the same view bindMessage dims for status
                        // 1.
                        view.setAlpha(0.5f);
                        unreadCount -= 1;
                        noticeDialog.bindMessage(message);
                        // Setting status 1 on the bean keeps the row dimmed when it is bound
                        // again, and later taps skip the request.
                        message.setMessageStatus(1);
                        // TextUtils.equals accepts null, so a null messageType reports 2.
                        if (TextUtils.equals("1", messageType)) {
                            listener.onStatusChanged(1);
                        } else {
                            listener.onStatusChanged(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to String before it is handed to handleSuccess.
                        handleSuccess((String) result);
                    }
                });
    }
}
