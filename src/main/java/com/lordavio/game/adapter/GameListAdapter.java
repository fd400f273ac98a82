/*
 * Shows the game list as RecyclerView rows and keeps each row's prize-pool counter current.
 * setGames replaces the games. Each bind fills in a row, and a row past the first that has a pool
 * registers its counter and image in the holders map under the game type. updatePrizePools then
 * finds rows by type in that map and updates their counters in place without a rebind. A tap opens
 * the game's web page, and the other touch outcome asks for the shortcut permission and adds a
 * launcher shortcut.
 */
package com.lordavio.game.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavio.game.R;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.AwardPool;
import com.lordavio.game.bean.Game;
import com.lordavio.game.bean.ScrollNumHolder;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.ScrollNumView;
import com.lordavio.game.view.TouchRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.xiaopan.sketch.SketchImageView;

public class GameListAdapter extends RecyclerView.Adapter {
    private List<Game> games = new ArrayList<>();

    /**
     * Maps a game type to the counter and image of the row that shows that game's pool. It holds
     * only rows bound since the last setGames, and a later game with the same type replaces the
     * earlier entry.
     */
    private HashMap<Integer,ScrollNumHolder> holders=new HashMap<>();
    private final BaseActivity activity;

    public GameListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty list is ignored, so the current games stay on screen. A new list drops the
     * registered holders; the rebind registers the rows again.
     */
    public void setGames(List<Game> games) {
        if (games != null && games.size() > 0) {
            this.games.clear();
            this.games.addAll(games);
            holders.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * An amount of -1 is skipped, which matches bind, where -1 hides the pool. A type with no
     * bound row is skipped too.
     */
    public void updatePrizePools(List<AwardPool> pools) {
        for (AwardPool awardPool : pools) {
            if(awardPool.getAmount()!=-1){
                if (holders != null && holders.containsKey(awardPool.getGameType())) {
                    ScrollNumHolder scrollNumHolder = holders.get(awardPool.getGameType());
                    if(scrollNumHolder!=null&&scrollNumHolder.getScrollNumView()!=null&&scrollNumHolder.getImage()!=null){
                        scrollNumHolder.getScrollNumView().setNum(awardPool.getAmount());
                        // The image follows the amount itself: 5000000 or more shows prize_pool,
                        // and 4999999 or less shows prize_forend. bind chooses by game.isPoolMax()
                        // instead.
                        if(awardPool.getAmount()>=5000000){
                            scrollNumHolder.getImage().displayResourceImage(R.raw.prize_pool);
                        }else {
                            scrollNumHolder.getImage().displayResourceImage(R.mipmap.prize_forend);
                        }
                    }

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Each position is its own view type, so a row view is never recycled into another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameViewHolder gameViewHolder = (GameViewHolder) holder;
        gameViewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Because the view type equals the position, type 0 is exactly the first row, which gets
        // its own layout. Every other row shares the second layout.
        if (viewType == 0) {
            itemView = View.inflate(parent.getContext(), R.layout.game_first_item, null);
        } else {
            itemView = View.inflate(parent.getContext(), R.layout.game_unfirst_item, null);
        }
        return new GameViewHolder(itemView);
    }

    private class GameViewHolder extends RecyclerView.ViewHolder {

        private SketchImageView icon;
        private TouchRelativeLayout item;
        private RelativeLayout prizeLayout;
        private SketchImageView prizeImage;
        private TextView remark;
        private ScrollNumView scrollNum;

        public GameViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            icon = itemView.findViewById(R.id.game_icon);
            prizeLayout = itemView.findViewById(R.id.rl_prize);
            remark = itemView.findViewById(R.id.remark);
            item = itemView.findViewById(R.id.item);
            scrollNum = itemView.findViewById(R.id.scroll_numm);
            prizeImage = itemView.findViewById(R.id.prize_forend);
            // Turns on GIF decoding for the icon and the prize image, since bind may fill the icon
            // from the game's gif URL.
            icon.getOptions().setDecodeGifImage(true);
            prizeImage.getOptions().setDecodeGifImage(true);
        }

        public void bind(int position) {
            final Game game = games.get(position);
            // A non-empty gif URL is shown through Sketch directly. Otherwise the plain icon URL
            // goes through ImageLoader.
            if (!TextUtils.isEmpty(game.getGif())) {
                icon.displayImage(game.getGif());
            } else {
                ImageLoader.loadImage(itemView.getContext(), game.getIcon(), icon);
            }

            item.setClickListener(new TouchRelativeLayout.ClickListener() {
                @Override
                public void onClick(boolean isClick) {

                    // A true isClick logs an event named from the game type (type 3 gives
                    // "game_0003" and type 12 gives "game_00012"), reports point "1006" and opens
                    // the game URL.
                    if (isClick) {
                        MobclickAgent.onEvent(GameViewHolder.this.itemView.getContext(),"game_000"+game.getType());
                        AppUtils.reportBuryingPoint("1006");
                        AppUtils.openH5Page(GameViewHolder.this.itemView.getContext(), game.getUrl());
                    } else {
                        // Any other touch outcome runs the shortcut flow, which starts only when
                        // requestPermissions2 calls onGranted for the launcher shortcut
                        // permission.
                        activity.requestPermissions2(new BaseActivity.GrantCallback() {
                            @Override
                            public void onGranted() {
                                // The check is made by game name. When no shortcut is found, a
                                // launcher intent for JddH5Act carrying the game URL and
                                // isGoRecomm true is wrapped in the INSTALL_SHORTCUT broadcast.
                                boolean exist = AppUtils.isShortcutExist(GameViewHolder.this.itemView.getContext(), game.getName());
                                if (!exist) {//不存在，则创建快捷方式
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.setClass(GameViewHolder.this.itemView.getContext(), JddH5Act.class);
                                    intent.putExtra(JddH5Act.KEY_URL, game.getUrl());
                                    intent.putExtra("isGoRecomm", true);

                                    String shortcutName = game.getName();//快捷方式的标题
                                    Intent shortcut = new Intent(
                                            "com.android.launcher.action.INSTALL_SHORTCUT");
                                    shortcut.putExtra("duplicate", false);//不允许重复创建
                                    //快捷方式的标题
                                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                                    //快捷方式的图标
                                    Intent.ShortcutIconResource icon =
                                            Intent.ShortcutIconResource.fromContext(GameViewHolder.this.itemView.getContext(),
                                                    R.mipmap.games);
                                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                                    GameViewHolder.this.itemView.getContext().sendBroadcast(shortcut);
                                } else {//存在了
                                    Toast.makeText(GameViewHolder.this.itemView.getContext(), game.getName() + "快捷方式已存在", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, R.string.camera, "com.android.launcher.permission.INSTALL_SHORTCUT");

                    }


                }
            });

            // The last two positions get a 20dp right margin, and any other position none. With a
            // single game, only position 0 matches.
            if (position == games.size() - 2 || position == games.size() - 1) {
                // item's layout params are cast to LinearLayout.LayoutParams, so item needs a
                // LinearLayout parent in both row layouts.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                layoutParams.rightMargin = ToastManager.dpToPx(itemView.getContext(), 20.0F);
                item.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                layoutParams.rightMargin = 0;
                item.setLayoutParams(layoutParams);
            }

            // Only the first row shows a remark, and only a non-empty one. Every other row sets
            // the remark GONE.
            if (position == 0 && !TextUtils.isEmpty(game.getRemark())) {
                remark.setText(game.getRemark());
                remark.setVisibility(View.VISIBLE);
            } else {
                remark.setVisibility(View.GONE);
            }

            // The first row never shows a pool and is never registered in holders, so
            // updatePrizePools never reaches it. Any other row with an amount other than -1 shows
            // the pool and registers under its game type.
            if (position != 0 && game.getAwardsPool() != -1) {
                prizeLayout.setVisibility(View.VISIBLE);
                scrollNum.setNum(game.getAwardsPool());
                if(game.isPoolMax()){
                    prizeImage.displayResourceImage(R.raw.prize_pool);
                }else {
                    prizeImage.displayResourceImage(R.mipmap.prize_forend);
                }
                ScrollNumHolder holder = new ScrollNumHolder(scrollNum, prizeImage);
                holders.put(game.getType(), holder);
            } else {
                prizeLayout.setVisibility(View.GONE);
            }
        }
    }
}
