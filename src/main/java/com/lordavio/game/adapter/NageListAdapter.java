/*
 * Shows news entries in a RecyclerView, each with a cover image, up to two tags, title, reward,
 * comment and praise totals and time. Callers fill it with replaceItems or addItems, which copy
 * the entries into the adapter's own list and redraw every row. Each holder's bind fills its views
 * and wires three taps: praise sends a request and raises the total on success, the comment area
 * opens the H5 detail screen straight from the entry's fields, and the row first fetches the
 * detail and then opens that screen from the result. Both requests are bound to the lifecycle of
 * context, which must be an RxAppCompatActivity.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lordavio.game.R;
import com.lordavio.game.act.NewInfoH5Acitivty;
import com.lordavio.game.bean.DetailBean;
import com.lordavio.game.bean.NageListBean;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.RoundedImageView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class NageListAdapter extends RecyclerView.Adapter {
    /**
     * Used to start activities and cast to RxAppCompatActivity to bind both requests to its
     * lifecycle.
     */
    public Context context;
    /**
     * Private and changed only through clear and addAll, so the lists callers pass in are never
     * kept.
     */
    private List<NageListBean> items = new ArrayList<>();


    public NageListAdapter(Context context) {

        this.context = context;

    }

    /**
     * Empties the list before copying the new entries in; an empty argument leaves no rows.
     */
    public void replaceItems(List<NageListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the existing entries and redraws all rows.
     */
    public void addItems(List<NageListBean> items) {

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every position is an entry, so every holder is a NageViewHolder and binding is left to it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((NageViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // When AppConfig.appVersion equals "3" the other row layout is used; the holder repeats
        // the same check for its cover view.
        if (AppConfig.appVersion.equals("3")) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_froginfo_adatper, parent, false);

        } else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_information_froginfo_adatper, parent, false);
        }
        return new NageViewHolder(rootView);
    }

    /**
     * Holds one row's views and its bind and request logic, reading the outer adapter's items and
     * context.
     */
    class NageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText, tagFirst, tagSecond, timeText, commentTotalText;
        private final TextView praiseTotalText;
        private final LinearLayout praiseLayout, commentLayout;
        private final ImageView praiseImage;
        private final LinearLayout itemLayout;
        private final View divider;
        private TextView rewardNumText;
        public NageViewHolder(View itemView) {
            super(itemView);
            // Only the non-"3" layout's cover is cast to RoundedImageView; both branches store it
            // as a plain ImageView.
            if (AppConfig.appVersion.equals("3")) {
                coverImage = (ImageView) itemView.findViewById(R.id.information_img_adapter);
            } else {
                coverImage = (RoundedImageView) itemView.findViewById(R.id.information_img_adapter);
            }
            titleText = itemView.findViewById(R.id.new_froginfo_title);
            tagFirst = itemView.findViewById(R.id.new_froginfo_tag1);
            tagSecond = itemView.findViewById(R.id.new_froginfo_tag2);
            timeText = itemView.findViewById(R.id.new_froginfo_time);
            commentTotalText = itemView.findViewById(R.id.new_froginfo_commentTotal);
            praiseTotalText = itemView.findViewById(R.id.new_froginfo_praiseTotal);
            praiseLayout = itemView.findViewById(R.id.new_froginfo_praiseTotal_ll);
            commentLayout = itemView.findViewById(R.id.new_froginfo_commentTotal_ll);
            praiseImage = itemView.findViewById(R.id.new_froginfo_praiseTotal_img);
            itemLayout = itemView.findViewById(R.id.new_froginfo_adapter_ll);
            divider = itemView.findViewById(R.id.froginfo_view);
            rewardNumText = itemView.findViewById(R.id.new_froginfo_reward_num);

        }

        /**
         * Fetches the entry's detail by id and on success opens the H5 screen with the returned
         * URL and title, plus the id, totals and praise flag captured when the row was tapped. On
         * error nothing opens.
         */
        private void openDetail(final int tagId, final String commentTotal, final String praiseTotal, final String isPraise) {
            PraiseInfo value = new PraiseInfo();
            value.setValue(tagId);
            ServiceFactory.getInstance()
                    .createService(JDDApiService.class)
                    .getDetail(value)
                    .compose(RxUtils.<DetailBean>defaultSchedulers())
                    .compose(((RxAppCompatActivity) context).<DetailBean>bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<DetailBean>() {

                        @Override
                        public void onError(Throwable e, int errorKind) {
                        }

                        @Override
                        public void onSuccess(final DetailBean result) {
                            Intent intent = new Intent(context, NewInfoH5Acitivty.class);
                            intent.putExtra("url", result.getDetail());
                            intent.putExtra("title", result.getTitle());
                            intent.putExtra("tagid", tagId);
                            intent.putExtra("commentTotal", commentTotal);
                            intent.putExtra("praiseTotal", praiseTotal);
                            intent.putExtra("isPraise", isPraise);
                            context.startActivity(intent);
                        }

                    });

        }

        /**
         * Sends a praise for the entry, bound to the activity's lifecycle; any error shows a toast
         * asking the user to log in first.
         */
        private void praiseItem(final NageListBean item) {
            PraiseInfo value = new PraiseInfo();
            value.setValue(item.getId());
            ServiceFactory.getInstance()
                    .createService(JDDApiService.class)
                    .getPraise(value)
                    .compose(RxUtils.<String>defaultSchedulers())
                    .compose(((RxAppCompatActivity) context).<String>bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<String>() {

                        @Override
                        public void onError(Throwable e, int errorKind) {
                            ToastManager.getInstance().showToast("请先登录");
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Adds one to the item's total, e.g. "12" becomes "13", and marks it
                            // praised; the rebind shows both. This relies on the total being a
                            // plain integer.
                            item.setPraiseTotal(String.valueOf(Integer.parseInt(item.getPraiseTotal()) + 1));
                            item.isPraise = "1";
                            notifyDataSetChanged();
                        }

                    });
        }

        public void bind(final int position) {
            final NageListBean item = items.get(position);
            // The divider is drawn at half opacity.
            divider.setAlpha(0.5f);
            // An entry with no images shows the placeholder cover; text, tags and listeners are
            // bound either way.
            if (item.getImgList().size() == 0) {
                // Clearing the view's Glide request first keeps a load started for a recycled row
                // from replacing the placeholder.
                Glide.clear(coverImage);
                coverImage.setImageResource(R.mipmap.tacitly_approve);
            } else {
            // Only the first image's small version is used. The bitmap is put on coverImage by
            // hand through a target bound to it, so a new load on the view cancels an earlier one.
            Glide.with(coverImage
                    .getContext())
                    .load(item.getImgList().get(0).getSmall()).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.tacitly_approve)
                    .error(R.mipmap.tacitly_approve)
                    .into(new BitmapImageViewTarget(coverImage) {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            coverImage.setImageBitmap(
                                    resource);
                        }
                    });
            }

            // Both tags start hidden so a recycled row drops its old tags. The loop fills tagFirst
            // from index 0 and tagSecond from index 1 and ignores later tags, picking one
            // background for "独家", another for "攻略" and a third for any other text. For example,
            // tags ["攻略", "x", "y"] show two tags, the first with the second background and the
            // second with the third.
            tagFirst.setVisibility(View.GONE);
            tagSecond.setVisibility(View.GONE);
            for (int i = 0; i < item.getTagList().size(); i++) {
                if (i == 0) {
                    tagFirst.setVisibility(View.VISIBLE);
                    tagFirst.setText(item.getTagList().get(i));
                    if (item.getTagList().get(i).equals("独家")) {
                        tagFirst.setBackgroundResource(
                                R.drawable.banner_selected_adapter);
                    } else if (item.getTagList().get(i).equals("攻略")) {
                        tagFirst.setBackgroundResource(
                                R.drawable.banner_selected_adapter2);
                    } else {
                        tagFirst.setBackgroundResource(
                                R.drawable.banner_selected_adapter3);
                    }
                } else if (i == 1) {
                    tagSecond.setVisibility(View.VISIBLE);
                    tagSecond.setText(item.getTagList().get(i));
                    if (item.getTagList().get(i).equals("独家")) {
                        tagSecond.setBackgroundResource(
                                R.drawable.banner_selected_adapter);
                    } else if (item.getTagList().get(i).equals("攻略")) {
                        tagSecond.setBackgroundResource(
                                R.drawable.banner_selected_adapter2);
                    } else {
                        tagSecond.setBackgroundResource(
                                R.drawable.banner_selected_adapter3);
                    }
                }
            }

            // Concatenating with "" passes text to setText, whatever type the reward total has.
            rewardNumText.setText(item.getRewardTotal() + "");
            titleText.setText(item.getTitle());
            commentTotalText.setText(item.getCommentTotal());
            praiseTotalText.setText(item.getPraiseTotal());
            timeText.setText(item.getCreateTime());

            // Only the exact string "0" shows the plain icon; any other value shows the
            // highlighted one.
            if (item.isPraise.equals("0")) {
                praiseImage.setImageResource(R.mipmap.praise);
            } else {
                praiseImage.setImageResource(R.mipmap.praise_hlight);
            }
            // A tap sends praiseItem for this entry; success changes this same NageListBean, so
            // the redraw shows the new total and icon.
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseItem(item);
                }
            });
            // Opens the H5 screen from the entry's own detail URL, title, id and totals, without
            // the detail request that the row tap makes.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewInfoH5Acitivty.class);
                    intent.putExtra("url", item.getDetail());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("tagid", item.getId());
                    intent.putExtra(
                            "commentTotal", item.getCommentTotal());
                    intent.putExtra(
                            "praiseTotal", item.getPraiseTotal());
                    intent.putExtra(
                            "isPraise", item.isPraise);
                    context.startActivity(intent);
                }
            });
            // A row tap goes through openDetail, so the screen opens only after the detail request
            // succeeds.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openDetail(item.getId(), item.getCommentTotal(), item.getPraiseTotal(), item.isPraise);
                }
            });
        }
    }


}
