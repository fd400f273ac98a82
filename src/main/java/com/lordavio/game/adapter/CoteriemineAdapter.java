/*
 * Shows the user's own posts in a RecyclerView, each row with avatar, text, time, praise count,
 * award line, review status and an image grid, plus an optional footer row after the last post.
 * Callers fill the list with setItems or addItems and turn the footer on or off with
 * setShowFooter, and each of these redraws every row. getItemViewType and onBindViewHolder both
 * treat the position just past the last post as the footer. Tapping the praise area sends a
 * request whose success updates that post and redraws, tapping the text or body opens a detail
 * screen for approved posts, and tapping an image opens a full-screen viewer.
 */
package com.lordavio.game.adapter;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.AllMeDetails;
import com.lordavio.game.act.BigPictureAct;
import com.lordavio.game.bean.CoteriemineInfo;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.DensityUtils;
import com.lordavio.game.utils.ImageLoader;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoteriemineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any value
     * other than TYPE_ITEM gets the footer layout.
     */
    public static int TYPE_ITEM = 1;
    public static int TYPE_FOOTER = 2;
    private Context context;
    private List<CoteriemineInfo.ListBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Last holder made by onCreateViewHolder; it is only written and returned there.
     */
    private RecyclerView.ViewHolder currentHolder;
    /**
     * One flag for the whole adapter, read and flipped by the content toggle listener; starting
     * true means the first tap expands the text.
     */
    boolean expanded = true;

    // 暂无更多滑动到底部时的加载进度
    private boolean showFooter = false;

    /**
     * Sends a praise for post id through the API service on the default schedulers, bound to the
     * hosting activity's lifecycle, so context must be an RxAppCompatActivity or the cast fails.
     * On success the post at position gets havePraise 1 and its count goes up by one, e.g. 4
     * becomes 5, and the list is redrawn so the row shows the highlighted state. Errors are
     * ignored and leave the row as it was.
     */
    public void praise(final int id, final int position) {
        PraiseInfo praiseInfo = new PraiseInfo();
        praiseInfo.setValue(id);
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .praise(praiseInfo)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(((RxAppCompatActivity) context).<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {


                    @Override
                    public void onError(Throwable e, int errorKind) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        items.get(position).setHavePraise(1);
                        items.get(position).setPraise(items.get(position).getPraise() + 1);

                        CoteriemineAdapter.this.notifyDataSetChanged();
                    }

                });

    }

    /**
     * Keeps the context for inflation, image loading, starting activities and the lifecycle
     * binding in praise.
     */
    public CoteriemineAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Appends a page of posts after the current ones and redraws all rows; list must be non-null.
     */
    public void addItems(List<CoteriemineInfo.ListBean> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean isShow) {
        this.showFooter = isShow;


        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself as the backing list rather than a copy, so later addItems calls
     * append to the caller's list.
     */
    public void setItems(List<CoteriemineInfo.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot when the footer is on, e.g. 10 posts give 11 rows with the footer at
        // position 10.
        return (showFooter) ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() is the footer slot, which exists only when showFooter adds it to
        // the count.
        if (position == items.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind.
        if (position == items.size()) {

            return;
        }
        // Every other position was typed TYPE_ITEM, so its holder was built as a
        // CoterieViewHolder.
        final CoterieViewHolder viewHolder = (CoterieViewHolder) holder;
        final CoteriemineInfo.ListBean item = items.get(position);
        ImageLoader.loadImageWithTransform(context, item.getHeadImg(), viewHolder.icon, 0);


        viewHolder.content.setText(item.getRemark());
        viewHolder.praiseText.setText(String.valueOf(item.getPraise()));
        viewHolder.time.setText(item.getCreateTime());
        viewHolder.name.setText(item.getNickName());
        // The status label is shown first so a recycled holder that hid it for an approved post
        // shows it again; the status branch below hides it for status 2.
        viewHolder.auditingStatus.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.awardsRow.getLayoutParams();
        // No award (empty name or "0") hides the award line and gives the row below a 10dp top
        // margin; otherwise the award text is filled in and the margin becomes 25dp. The same
        // LayoutParams object is edited and set back so the new margin takes effect.
        if ("".equals(item.getAwardsName()) || item.getAwardsName().equals("0")) {

            viewHolder.awardsLayout.setVisibility(View.GONE);

            layoutParams.setMargins(0, DensityUtils.dpToPx(context, 10f), 0, 0);
            viewHolder.awardsRow.setLayoutParams(layoutParams);
        } else {

            viewHolder.awardsText.setText("推荐·荣获" + item.getAwardsName() + "金叶子");
            viewHolder.awardsLayout.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, DensityUtils.dpToPx(context, 25f), 0, 0);
            viewHolder.awardsRow.setLayoutParams(layoutParams);
        }
        // Collects each image's original URL in order; this list feeds both the grid adapter and
        // the viewer opened from the grid.
        final List<CoteriemineInfo.ListBean.PlatCoterieImgListBean> images = item.getPlatCoterieImgList();
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            list.add(images.get(i).getOriginal());
        }
        // A new grid adapter is built on every bind from this post's URLs.
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context, list);
        viewHolder.imageGrid.setAdapter(imageGridAdapter);

        // Switches the text between at most 50 lines without an ellipsis and 3 lines ending in an
        // ellipsis, driven by the shared expanded flag.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (expanded) {
                    expanded = false;
                    // 将textview设置成展开
                    viewHolder.content.setEllipsize(null);
                    viewHolder.content.setMaxLines(50);
                    notifyDataSetChanged();
                } else {

                    expanded = true;
                    // 收缩textview
                    viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.content.setMaxLines(3);

                }
            }
        });
        // 1 means already praised: highlighted colour and icon, and the recycled holder's praise
        // listener is cleared.
        if (item.getHavePraise() == 1) {
            viewHolder.praiseText.setTextColor(Color.parseColor("#ffec8c"));
            viewHolder.helpImage.setImageResource(R.mipmap.praise_hlight);
            viewHolder.helpLayout.setOnClickListener(null);


        } else {
            viewHolder.praiseText.setTextColor(Color.parseColor("#7f6633"));
            viewHolder.helpImage.setImageResource(R.mipmap.praise);
            viewHolder.helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praise(items.get(position).getId(), position);
                }
            });
        }

        // Status 1 shows an awaiting-review label and status 3 a not-approved label, each with its
        // own colours, and both turn off clicks on the praise area; status 2 hides the label and
        // turns those clicks back on. Any other value leaves these views as the recycled holder
        // had them.
        if (item.getStatus() == 1) {
            viewHolder.auditingStatus.setText("待审核");
            viewHolder.auditingStatus.setTextColor(Color.parseColor("#7f6633"));
            viewHolder.auditingStatus.setBackgroundResource(R.drawable.act_identifying_pitch);
            viewHolder.helpLayout.setClickable(false);
        } else if (item.getStatus() == 3) {
            viewHolder.auditingStatus.setText("审核不通过");
            viewHolder.auditingStatus.setTextColor(Color.parseColor("#262622"));
            viewHolder.auditingStatus.setBackgroundResource(R.drawable.act_identifying_code);
            viewHolder.helpLayout.setClickable(false);
        } else if (item.getStatus() == 2) {
            viewHolder.auditingStatus.setVisibility(View.GONE);
            viewHolder.helpLayout.setClickable(true);
        }


        // Opens the detail screen with the post id only for status 2 when the app is not on the
        // debug channel; any other tap does nothing.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isDebugChannel() && item.getStatus() == 2) {
                    context.startActivity(new Intent(context, AllMeDetails.class).putExtra("id", item.getId()));
                }
            }
        });
        // The text view gets the same detail-opening rule as the surrounding layout.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isDebugChannel() && item.getStatus() == 2) {
                    context.startActivity(new Intent(context, AllMeDetails.class).putExtra("id", item.getId()));
                }
            }
        });

        viewHolder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the tapped URL to the front of a copy before it goes to the viewer, so the
                // grid's list keeps its order for later taps.
                ArrayList<String> urls = new ArrayList<>(list);
                // For example, tapping the third of four images [a, b, c, d] sends [c, b, a, d] to
                // the viewer.
                Collections.swap(urls, position, 0);
                context.startActivity(new Intent(context, BigPictureAct.class).putStringArrayListExtra("url", urls));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {

            View view;
            // When AppConfig.appVersion equals "3" another row layout is inflated;
            // CoterieViewHolder looks up the same ids in either one.
            if (AppConfig.appVersion.equals("3")) {
                view = inflater.inflate(R.layout.auditingtypt_all_mes_fragment_two, parent, false);

            } else {
                view = inflater.inflate(R.layout.all_mes_fragment_two, parent, false);
            }

            currentHolder = new CoterieViewHolder(view);

        } else {
            // Any non-item type gets the footer layout and a holder that keeps no views.
            View view = inflater.inflate(R.layout.item_buttom, parent, false);

            currentHolder = new FooterViewHolder(view);
        }

        return currentHolder;
    }

    /**
     * Looks up the row's child views once per holder so each bind reuses them instead of searching
     * the view tree.
     */
    class CoterieViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView icon;
        private final TextView name;
        private final TextView content;
        private final TextView time;
        private final TextView praiseText;
        private final GridView imageGrid;
        private final LinearLayout awardsLayout, helpLayout;
        private final ImageView helpImage;
        private final TextView auditingStatus;
        private final LinearLayout contentLayout;
        private final TextView awardsText;
        private final RelativeLayout awardsRow;

        public CoterieViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_all_mes_two_icon);
            name = itemView.findViewById(R.id.iv_all_mes_two_name);
            content = itemView.findViewById(R.id.iv_all_mes_two_context);
            time = itemView.findViewById(R.id.iv_all_mes_two_time);
            praiseText = itemView.findViewById(R.id.iv_all_mes_two_help);
            imageGrid = itemView.findViewById(R.id.all_mes_GridView);
            awardsLayout = itemView.findViewById(R.id.all_mes_awardsName);
            helpLayout = itemView.findViewById(R.id.all_mess_hele);
            helpImage = itemView.findViewById(R.id.iv_all_mes_two_help_img);
            auditingStatus = itemView.findViewById(R.id.iv_all_mes_two_Auditing);
            contentLayout = itemView.findViewById(R.id.amm_mes_frag_ll);
            awardsText = itemView.findViewById(R.id.all_mes_awards);
            awardsRow = itemView.findViewById(R.id.all_mess_rl);
        }
    }

    /**
     * Holder for the footer row; it keeps no views because onBindViewHolder returns before
     * touching it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
