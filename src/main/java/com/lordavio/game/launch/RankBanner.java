/*
 * Feeds rank data into a two-page auto-turning banner: showRankInfo splits one RankInfo into a
 * profit page (type 1) and a rich page (type 2), and each page gets its own RankItemHolder from
 * the banner's holder factory. Each holder inflates its layout in createView, which also creates
 * its RankAnimator, and then fills it in UpdateUI through bindRank. The holders list is the shared
 * state that lets stopAnimations reach every animator, and one AvatarDialog is shared by all
 * holders for showing tapped avatars.
 */
package com.lordavio.game.launch;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.Rank;
import com.lordavio.game.bean.RankInfo;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.dialog.AvatarDialog;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.RoundedImageView;
import com.lordavio.game.view.bannerview.ConvenientBanner;
import com.lordavio.game.view.bannerview.holder.CBViewHolderCreator;
import com.lordavio.game.view.bannerview.holder.Holder;
import com.lordavio.game.view.bannerview.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RankBanner {

    private Context context;
    private ConvenientBanner banner;
    private AvatarDialog imageViewer;
    /**
     * Filled by newHolder as the banner asks for pages; cleared on each showRankInfo.
     */
    private List<RankItemHolder> holders;

    public RankBanner(Context context, ConvenientBanner banner) {
        this.context = context;
        this.banner = banner;
        holders = new ArrayList<>();
        // One dialog for the whole banner, handed to every holder.
        imageViewer = new AvatarDialog(context);
    }

    /**
     * Stops the handler callbacks, countdown and view animations of every holder created since the
     * last showRankInfo.
     */
    public void stopAnimations() {
        if (holders != null) {
            for (RankItemHolder holder : holders) {
                holder.stopAnimations();
            }
        }
    }

    /**
     * A null rankInfo leaves the banner untouched. The profit page takes the user's own index, 0
     * when getProfitMe is null, plus countdown, next award, used amount and ranking list; the rich
     * page takes only the rich list.
     */
    public void showRankInfo(final RankInfo rankInfo) {
        if (rankInfo == null) {
            return;
        }
        List<Rank> list = new ArrayList<>();
        Rank firstDatas = new Rank();
        firstDatas.setType(1);
        int index = rankInfo.getProfitMe() == null ? 0 : rankInfo.getProfitMe().getIndex();
        firstDatas.setIndex(index);
        firstDatas.setCountdown(rankInfo.getCountdown());
        firstDatas.setNextAwards(rankInfo.getNextAwards());
        firstDatas.setUseAmount(rankInfo.getUseAmount());
        firstDatas.setRankingList(rankInfo.getRankingList());
        list.add(firstDatas);

        Rank secondDatas = new Rank();
        secondDatas.setType(2);
        secondDatas.setRichList(rankInfo.getRichList());
        list.add(secondDatas);

        // Checking first avoids restarting the turning on every data refresh; 5000 is the turning
        // interval.
        if (!banner.isTurning()) {
            banner.startTurning(5000);
        }
        // The new pages get new holders, so the old ones are released and dropped.
        stopAnimations();
        holders.clear();
        banner.setPages(new CBViewHolderCreator() {

            @Override
            public Object createHolder() {
                return newHolder();
            }

            // Records every holder the banner creates so stopAnimations can reach it later.
            protected RankItemHolder newHolder() {
                RankItemHolder holder = new RankItemHolder(imageViewer);
                holders.add(holder);
                return holder;
            }
        }, list)
                .setPageIndicator(new int[]{R.mipmap.rank_unselected, R.mipmap.rank_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    // Item clicks do nothing here; the holder's own click listeners on the left
                    // panels open the ranking page.
                    @Override
                    public void onItemClick(int position) {

                    }
                });
    }


    /**
     * Holds the views of one banner page; createView must run before UpdateUI, because bindRank
     * uses the views and the animator that createView sets.
     */
    private static class RankItemHolder implements View.OnClickListener, Holder {

        private TextView see;
        private TextView title;
        private TextView award;
        private TextView index;
        private TextView no1Name;
        private TextView no1Desc;
        private TextView no2Name;
        private TextView no2Desc;
        private TextView no3Name;
        private TextView no3Desc;
        private ImageView upDownIcon;

        private View root;
        private View noRank;
        private View rightLayout;
        private RoundedImageView no1Avatar;
        private RoundedImageView no2Avatar;
        private RoundedImageView no3Avatar;
        private LinearLayout no1Layout;
        private LinearLayout no2Layout;
        private LinearLayout no3Layout;
        private LinearLayout profitLeft;
        private LinearLayout richLeft;
        private LinearLayout rankLayout;
        private AvatarDialog imageViewer;
        private RankAnimator rankAnimator;

        public RankItemHolder(AvatarDialog imageViewer) {
            this.imageViewer = imageViewer;
        }

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            // The cast relies on the banner passing back the Rank objects given to setPages.
            Rank datas = (Rank) data;
            bindRank(context, position, datas);

        }

        /**
         * rankAnimator is null until createView has run.
         */
        public void stopAnimations() {
            if (rankAnimator != null) {
                rankAnimator.release();
            }
        }

        /**
         * Type 1 shows the profit panel with the user's rank, arrow and countdown; any other type
         * shows the rich panel. Both then fill up to three podium slots from getShowList, or show
         * the empty state when it is null or empty.
         */
        public void bindRank(final Context context, final int postion, final Rank datas) {

            if (datas.getType() == 1) {//盈利榜
                richLeft.setVisibility(View.GONE);
                profitLeft.setVisibility(View.VISIBLE);
                final int index = datas.getIndex();
                UserPersonalBean user = UserDataStore.getInstance().getUser();
                // Stops the arrow blink left from an earlier binding; it restarts below only when
                // the rank changed.
                if (rankAnimator != null) {
                    rankAnimator.stopUpDownAnimation();
                }
                if (user != null) {
                    long userId = UserDataStore.getInstance().getUser().getUserId();
                    // Index 0 means no rank (see showRankInfo) and anything past 100 is treated as
                    // unranked too: the next award name replaces the position, the award view
                    // shows and the arrow hides. Example: index 150 shows the next award name,
                    // index 7 shows NO.7.
                    if (index > 100 || index == 0) {
                        award.setVisibility(View.VISIBLE);
                        RankInfo.NextProfit nextProfit = datas.getNextAwards();
                        this.index.setText(nextProfit.getNextAwardsName());
                        upDownIcon.setVisibility(View.GONE);
                    } else {
                        this.index.setText("NO." + index);
                        award.setVisibility(View.GONE);
                        // compare with the index stored on the previous refresh
                        String value = ToastManager.getInstance().getString(String.valueOf(userId), "0");
                        // A smaller number is a better place, so a drop shows the up arrow: stored
                        // 8, now 5 gives up; stored 3, now 5 gives down; stored 5, now 5 hides the
                        // arrow. A stored 0 means no earlier value and also counts as up; index is
                        // never 0 in this branch.
                        if (Integer.valueOf(value) > index || (Integer.valueOf(value) == 0 && index != 0)) {
                            upDownIcon.setVisibility(View.VISIBLE);
                            upDownIcon.setImageResource(R.mipmap.go_up);
                            if (rankAnimator != null) {
                                rankAnimator.startUpDownAnimation();
                            }
                        } else if (Integer.valueOf(value) < index) {
                            upDownIcon.setVisibility(View.VISIBLE);
                            upDownIcon.setImageResource(R.mipmap.go_down);
                            if (rankAnimator != null) {
                                rankAnimator.startUpDownAnimation();
                            }
                        } else {
                            upDownIcon.setVisibility(View.GONE);
                        }
                        // Saved after the comparison, so the next refresh compares against this
                        // index.
                        ToastManager.getInstance().putString(String.valueOf(userId), String.valueOf(index));
                    }

                    if (rankAnimator != null) {
                        rankAnimator.startCountdown(datas.getCountdown());
                    }

                } else {

                    // Without a user the page shows NO.0 and no arrow, but the countdown still
                    // runs.
                    this.index.setText("NO." + 0);
                    upDownIcon.setVisibility(View.GONE);

                    if (rankAnimator != null) {
                        rankAnimator.startCountdown(datas.getCountdown());
                    }
                }
            } else {
                richLeft.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the profit panel's space in the layout.
                profitLeft.setVisibility(View.INVISIBLE);
            }

            // The page type stored as the tag is what onClick turns into the showRichList
            // parameter.
            profitLeft.setTag(datas.getType());
            rightLayout.setTag(datas.getType());
            richLeft.setTag(datas.getType());
            profitLeft.setOnClickListener(this);
            richLeft.setOnClickListener(this);

            //set datas
            final List<Rank> showList = datas.getShowList();
            // Visibility follows the list size: 1 shows only the first slot, 2 the first two, 3 or
            // more all three; entries past the third are ignored by the loop.
            if (showList != null && showList.size() > 0) {
                noRank.setVisibility(View.GONE);
                root.setVisibility(View.VISIBLE);

                if (showList.size() == 1) {
                    no1Layout.setVisibility(View.VISIBLE);
                    no2Layout.setVisibility(View.GONE);
                    no3Layout.setVisibility(View.GONE);
                } else if (showList.size() == 2) {
                    no1Layout.setVisibility(View.VISIBLE);
                    no2Layout.setVisibility(View.VISIBLE);
                    no3Layout.setVisibility(View.GONE);
                } else {
                    no1Layout.setVisibility(View.VISIBLE);
                    no2Layout.setVisibility(View.VISIBLE);
                    no3Layout.setVisibility(View.VISIBLE);
                }

                // Each avatar click shows that slot's avatar image in the shared dialog.
                no1Avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageViewer.showAvatar(showList.get(0).getHeadImg());
                    }
                });
                no2Avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageViewer.showAvatar(showList.get(1).getHeadImg());
                    }
                });
                no3Avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageViewer.showAvatar(showList.get(2).getHeadImg());
                    }
                });

                for (int i = 0; i < showList.size(); i++) {
                    if (i == 0) {
                        no1Name.setText(showList.get(0).getNickName());
                        // The profit page shows award names and the rich page shows short amounts.
                        if (datas.getType() == 1) {
                            no1Desc.setText(showList.get(0).getAwardsName());
                        } else {
                            no1Desc.setText(showList.get(0).getShortAmount());
                        }
                        ImageLoader.loadImage(context, showList.get(0).getHeadImg(), no1Avatar);
                    } else if (i == 1) {
                        no2Name.setText(showList.get(1).getNickName());
                        if (datas.getType() == 1) {
                            no2Desc.setText(showList.get(1).getAwardsName());
                        } else {
                            no2Desc.setText(showList.get(1).getShortAmount());
                        }
                        ImageLoader.loadImage(context, showList.get(1).getHeadImg(), no2Avatar);
                    } else if (i == 2) {
                        no3Name.setText(showList.get(2).getNickName());
                        if (datas.getType() == 1) {
                            no3Desc.setText(showList.get(2).getAwardsName());
                        } else {
                            no3Desc.setText(showList.get(2).getShortAmount());
                        }
                        ImageLoader.loadImage(context, showList.get(2).getHeadImg(), no3Avatar);
                    }
                }
                // The podium frame animations start only when there is something to show.
                rankAnimator.startFrames();
            } else {
                no1Layout.setVisibility(View.GONE);
                no2Layout.setVisibility(View.GONE);
                no3Layout.setVisibility(View.GONE);
                noRank.setVisibility(View.VISIBLE);
                root.setVisibility(View.GONE);
            }
        }

        @Override
        public View createView(Context context) {
            // Inflates the page layout and caches its views; the RankAnimator looks up its own
            // views in the same layout, so both work on one inflated page.
            View view = View.inflate(context, R.layout.rank_layout, null);
            profitLeft = view.findViewById(R.id.rank_profit_left);
            title = view.findViewById(R.id.rank_title);
            index = view.findViewById(R.id.rank_index);
            see = view.findViewById(R.id.rank_see);

            richLeft = view.findViewById(R.id.rank_rich_left);
            no1Layout = view.findViewById(R.id.rank_no1_ll);
            no1Avatar = view.findViewById(R.id.rank_no1_useravatar);
            no1Name = view.findViewById(R.id.rank_no1_username);
            no1Desc = view.findViewById(R.id.rank_no1_des);

            no2Layout = view.findViewById(R.id.rank_no2_ll);
            no2Avatar = view.findViewById(R.id.rank_no2_useravatar);
            no2Name = view.findViewById(R.id.rank_no2_username);
            no2Desc = view.findViewById(R.id.rank_no2_des);

            no3Layout = view.findViewById(R.id.rank_no3_ll);
            no3Avatar = view.findViewById(R.id.rank_no3_useravatar);
            no3Name = view.findViewById(R.id.rank_no3_username);
            no3Desc = view.findViewById(R.id.rank_no3_des);

            rightLayout = view.findViewById(R.id.rank_right_ll);
            noRank = view.findViewById(R.id.no_rank);
            upDownIcon = view.findViewById(R.id.rank_up_and_down);
            root = view.findViewById(R.id.rank_root);
            award = view.findViewById(R.id.rank_award);
            rankLayout = view.findViewById(R.id.rank_ll);

            rankAnimator = new RankAnimator(context, view);

            return view;
        }

        @Override
        public void onClick(View v) {
            // Two analytics events are recorded on every click, even when no tag is set.
            MobclickAgent.onEvent(v.getContext(), "home_0002");

            AppUtils.reportBuryingPoint("1005");
            if (v.getTag() != null) {
                // Type 1 gives showRichList=0 and type 2 gives 1, so the opened ranking page
                // matches the panel that was tapped.
                int showRichList = (int) v.getTag() - 1;
                AppUtils.openH5Page(v.getContext(), AppConfig.earningsListUrl + "?showRichList=" + showRichList);
            }

        }
    }
}
