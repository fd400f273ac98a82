/*
 * Adapter for the share list that picks one of three row layouts per item by its type and can
 * append a footer row. Tip rows show only title and remark; guide rows add head, praise, comment
 * count and first image and open an article page; post rows add author, time, award label and an
 * image grid and open a details screen. A praise tap calls the server and, on success, changes the
 * item in place and redraws. The activity passed in must be an RxAppCompatActivity, because praise
 * binds its request to that activity's lifecycle.
 */
package com.lordavio.game.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.AllMeDetails;
import com.lordavio.game.act.BigPictureAct;
import com.lordavio.game.bean.CoterielistBean;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享圈列表：type 1 提示，2 攻略，3 分享帖；没有更多数据时末尾加一行，点击回到顶部
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_TIP and TYPE_RAIDER equal the item type values they stand for; TYPE_POST also covers
     * every other type, and TYPE_FOOTER is used only inside this adapter.
     */
    private static final int TYPE_TIP = 1;
    private static final int TYPE_RAIDER = 2;
    private static final int TYPE_POST = 3;
    private static final int TYPE_FOOTER = 4;

    private final Activity activity;
    private List<CoterielistBean.ListBean> items = new ArrayList<>();
    /**
     * When true, one footer row is counted after the items.
     */
    private boolean noMoreData = false;
    private ScrollToTopListener scrollToTopListener;

    public interface ScrollToTopListener {
        void onScrollToTop();
    }

    public MessageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setScrollToTopListener(ScrollToTopListener listener) {
        this.scrollToTopListener = listener;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list, and addData later appends to this same list.
     */
    public void setData(List<CoterielistBean.ListBean> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void addData(List<CoterielistBean.ListBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 10 items and noMoreData true the count is 11, and position 10 is the footer.
        return noMoreData ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This index only exists as a row when noMoreData is true.
        if (position == items.size()) {
            return TYPE_FOOTER;
        }
        int type = items.get(position).getType();
        // Any type other than 1 or 2 is drawn as a post, e.g. 3 and 7 both give TYPE_POST.
        return type == TYPE_TIP || type == TYPE_RAIDER ? type : TYPE_POST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_TIP:
                return new Holder(inflater.inflate(R.layout.message_tip_item, parent, false));
            case TYPE_RAIDER:
                return new Holder(inflater.inflate(R.layout.message_raider_item, parent, false));
            case TYPE_FOOTER:
                return new Holder(inflater.inflate(R.layout.item_buttom, parent, false));
            default:
                return new Holder(inflater.inflate(R.layout.message_post_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every layout uses the same Holder class, so the cast holds for all rows.
        Holder holder = (Holder) viewHolder;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {
            // The footer only gets a click listener; the null check covers the case where no
            // listener was set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scrollToTopListener != null) {
                        scrollToTopListener.onScrollToTop();
                    }
                }
            });
            return;
        }
        final CoterielistBean.ListBean item = items.get(position);
        holder.title.setText(item.getTitle());
        // An empty title hides its view so no blank line is left.
        holder.title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        holder.remark.setText(item.getRemark());
        // Tip rows stop after title and remark.
        if (viewType == TYPE_TIP) {
            return;
        }
        loadHead(item.getHeadImg(), holder.head);
        bindPraise(holder.praise, item);
        // Original image urls in list order; empty when the item has no image list.
        final ArrayList<String> images = new ArrayList<>();
        if (item.getPlatCoterieImgList() != null) {
            for (CoterielistBean.ListBean.PlatCoterieImgListBean image : item.getPlatCoterieImgList()) {
                images.add(image.getOriginal());
            }
        }
        // Guide rows show at most the first image and open the article page built from articleUrl
        // plus the item id.
        if (viewType == TYPE_RAIDER) {
            holder.comment.setText(item.getCommentNum());
            if (images.size() > 0) {
                holder.image.setVisibility(View.VISIBLE);
                ImageLoader.loadDefaultImage(activity, images.get(0), holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openDetailsH5Page(activity, AppConfig.articleUrl + item.getId(), item.getId());
                }
            });
            return;
        }
        holder.name.setText(item.getNickName());
        holder.time.setText(item.getCreateTime());
        // The award label is hidden for an empty name or "0".
        if (TextUtils.isEmpty(item.getAwardsName()) || "0".equals(item.getAwardsName())) {
            holder.awards.setVisibility(View.GONE);
        } else {
            holder.awards.setText("推荐·荣获" + item.getAwardsName() + "金叶子");
            holder.awards.setVisibility(View.VISIBLE);
        }
        // A new grid adapter is set on every bind, since a recycled row may still hold another
        // item's images.
        holder.grid.setAdapter(new ImageGridAdapter(activity, images));
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> urls = new ArrayList<>(images); // the grid keeps its order
                // Moves the tapped image to the front for the viewer; with [a, b, c] and a tap on
                // c, the list becomes [c, b, a].
                Collections.swap(urls, position, 0);
                activity.startActivity(new Intent(activity, BigPictureAct.class).putStringArrayListExtra("url", urls));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details screen is skipped on the debug channel.
                if (!AppUtils.isDebugChannel()) {
                    activity.startActivity(new Intent(activity, AllMeDetails.class).putExtra("id", item.getId()));
                }
            }
        });
    }

    /**
     * 本地示例帖的头像是mipmap资源id的字符串
     */
    private void loadHead(String headImg, ImageView view) {
        // Anything that is not all digits, including an empty or null value, goes to ImageLoader
        // with transform 0.
        if (!TextUtils.isEmpty(headImg) && TextUtils.isDigitsOnly(headImg)) {
            view.setImageResource(Integer.parseInt(headImg));
        } else {
            ImageLoader.loadImageWithTransform(activity, headImg, view, 0);
        }
    }

    private void bindPraise(final TextView praiseView, final CoterielistBean.ListBean item) {
        praiseView.setText(String.valueOf(item.getPraise()));
        // A praised item gets the highlighted look and its listener is cleared, since a recycled
        // view may still hold the listener from an unpraised row.
        if (item.getHavePraise() == 1) {
            praiseView.setTextColor(Color.parseColor("#ffec8c"));
            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.praise_hlight, 0, 0, 0);
            praiseView.setOnClickListener(null);
        } else {
            praiseView.setTextColor(Color.parseColor("#7f6633"));
            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.praise, 0, 0, 0);
            praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praise(item);
                }
            });
        }
    }

    /**
     * Sends the item's id as the praise value.
     */
    private void praise(final CoterielistBean.ListBean item) {
        PraiseInfo praiseInfo = new PraiseInfo();
        praiseInfo.setValue(item.getId());
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .praise(praiseInfo)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(((RxAppCompatActivity) activity).<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Success changes only the local item: the count goes up by one and
                        // havePraise becomes 1, then the redraw rebinds the row as praised so it
                        // can no longer be tapped.
                        item.setHavePraise(1);
                        item.setPraise(item.getPraise() + 1);
                        notifyDataSetChanged();
                    }

                    // A failure leaves the row as it was and still tappable.
                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    /**
     * Serves every row type; findViewById gives null for an id its layout lacks, so each bind path
     * must only touch the views of its own type.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, remark, name, time, awards, praise, comment;
        final ImageView head, image;
        final GridView grid;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.message_title);
            remark = itemView.findViewById(R.id.message_remark);
            name = itemView.findViewById(R.id.message_name);
            time = itemView.findViewById(R.id.message_time);
            awards = itemView.findViewById(R.id.message_awards);
            praise = itemView.findViewById(R.id.message_praise);
            comment = itemView.findViewById(R.id.message_comment);
            head = itemView.findViewById(R.id.message_head);
            image = itemView.findViewById(R.id.message_image);
            grid = itemView.findViewById(R.id.message_grid);
        }
    }
}
