/*
 * Lists comments with avatar, name, time, praise count and text, and lets a logged-in user praise
 * one. The owner fills the list through replaceComments or appendComments, and each row binds from
 * that list. A tap on a row's praise area passes AppUtils.checkLogin before praise sends the
 * request. On success the comment object is changed in place and all rows rebind, so the new state
 * shows without a reload.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.CommentListDetailsBean;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * Entries are added into this list, so changing a caller's list afterwards does not change the
     * rows shown.
     */
    private List<CommentListDetailsBean.CommentListBean> comments = new ArrayList<>();
    public int page = 1;
    public Context context;

    /**
     * context is used to load avatars, and praise casts it to RxAppCompatActivity, so it must be
     * one.
     */
    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the list, then refills it from the argument, which must not be null; an empty
     * argument leaves no rows.
     */
    public void replaceComments(List<CommentListDetailsBean.CommentListBean> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing rows, then redraws every row rather than just the new range.
     */
    public void appendComments(List<CommentListDetailsBean.CommentListBean> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        commentHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.allitem_me_details, parent, false);
        return new CommentViewHolder(viewItem);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

                private final CircleImageView avatarView;
                private final TextView nameView;
                private final TextView timeView;
                private final TextView praiseCountView;
                private final TextView contentView;
                private final LinearLayout helpLayout;
                private final ImageView helpIcon;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_all_mes_details_icon);
            nameView = itemView.findViewById(R.id.allitem_mes_details_name);
            timeView = itemView.findViewById(R.id.allitem_mes_details_time);
            praiseCountView = itemView.findViewById(R.id.allitem_mes_details_help);
            contentView = itemView.findViewById(R.id.allitem_mes_details_context);
            helpLayout = itemView.findViewById(R.id.allitem_mes_details_help_ll);
            helpIcon  = itemView.findViewById(R.id.allitem_mes_details_help_lv);
        }

        public void bind(int position) {
            final CommentListDetailsBean.CommentListBean comment = comments.get(position);
            ImageLoader.loadImageWithTransform(context, comment.getHeadImg(), avatarView, 0);
            nameView.setText(comment.getNickName());
            timeView.setText(comment.getCreateTime());
            praiseCountView.setText(String.valueOf(comment.getPraiseCount()));
            contentView.setText(comment.getContent());
            // Both branches set the icon and the colour, so a recycled row never keeps the
            // highlight of a comment bound earlier. 1 is the value praise stores on success.
            if (comment.getHavePraise() == 1) {
                helpIcon.setImageResource(R.mipmap.praise_hlight);
                praiseCountView.setTextColor(Color.parseColor("#ffec8c"));
            }else {
                helpIcon.setImageResource(R.mipmap.praise);
                praiseCountView.setTextColor(Color.parseColor("#7f6633"));
            }

            helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // praise runs only through the login check's onProceed callback, and it is
                    // sent whatever havePraise holds.
                    AppUtils.checkLogin(new AppUtils.SimpleCallback() {
                        @Override
                        public void onProceed() {
                            praise(comment);
                        }
                    });
                }
            });
        }

        /**
         * Sends a praise for this comment. The context must be an RxAppCompatActivity, because the
         * request is bound to its lifecycle through a cast.
         */
        public void praise(final CommentListDetailsBean.CommentListBean comment) {

            // The request carries only the comment id, and the service uses the factory's default
            // base URL.
            PraiseInfo praiseInfo = new PraiseInfo();
            praiseInfo.setValue(comment.getId());

            ServiceFactory
                    .getInstance().createService(JDDApiService.class)
                    .getCommentPraise(praiseInfo)
                    .compose(RxUtils.<String>defaultSchedulers())
                    .compose(((RxAppCompatActivity) context).<String>bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<String>() {

                        @Override
                        public void onSuccess(String s) {
                            handleResult(s);
                        }

                        // Errors are ignored here: the comment keeps its praise state and count,
                        // and this code shows no message.
                        @Override
                        public void onError(Throwable e, int errorCode) {
                        }

                        // Marks the comment praised and raises its count by one, so 12 becomes 13,
                        // then rebinds the rows that show it and shows the server's message.
                        public void handleResult(String s) {
                            comment.setHavePraise(1);
                            comment.setPraiseCount(comment.getPraiseCount() + 1);
                            notifyDataSetChanged();
                            ToastManager.getInstance().showToast(s);

                        }
                    });
        }
    }
}
