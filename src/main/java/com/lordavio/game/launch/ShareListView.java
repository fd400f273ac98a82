/*
 * Builds the home list of shared posts into a container, one inflated row per Coterie, and sends
 * praise requests for them. showShares rebuilds the container from scratch on each call, wiring
 * every row's click to either an H5 article or the details activity and every praise count to
 * praise. praise posts through the Retrofit service on the default schedulers, tied to the
 * activity's lifecycle, and on success updates the tapped count view in place.
 */
package com.lordavio.game.launch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.AllMeDetails;
import com.lordavio.game.bean.Coterie;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.view.RoundedImageView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

public class ShareListView {

    private Context context;
    private View root;
    private View noShare;
    private LinearLayout shareContainer;

    /**
     * context must be an RxAppCompatActivity, because praise casts it to bind the request to its
     * lifecycle.
     */
    public ShareListView(Context context, View root) {
        this.context = context;
        this.root = root;
        bindViews();
    }

    /**
     * Public, but the constructor already calls it; the two views it finds are used by showShares.
     */
    public void bindViews() {
        shareContainer = root.findViewById(R.id.ll_share_content);
        noShare = root.findViewById(R.id.no_share);
    }

    /**
     * On success the shown count goes up by one and takes the highlight colour and icon: a view
     * showing 12 then shows 13. A failed request changes nothing on screen.
     */
    public void praise(int coterieId, final TextView praiseView) {
        PraiseInfo praiseInfo = new PraiseInfo();
        praiseInfo.setValue(coterieId);
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .praise(praiseInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity) context).bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {

                    @Override
                    public void onSuccess(Object o) {
                        handlePraise((String) o);
                    }

                    private void handlePraise(String responseBean) {
                        praiseView.setTextColor(Color.parseColor("#ffec8c"));
                        praiseView.setText(String.valueOf(Integer.parseInt(praiseView.getText().toString()) + 1));
                        praiseView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.praise_hlight, 0, 0, 0);

                    }

                    @Override
                    public void onError(Throwable e, int errorId) {

                    }
                });
    }

    public void showShares(final List<Coterie> list) {
        // removeAllViews also detaches the placeholder when it sits in the container, so the empty
        // case adds it back before showing it.
        shareContainer.removeAllViews();

        // A null or empty list shows only the placeholder and returns without building rows.
        if (list != null && list.size() > 0) {
            noShare.setVisibility(View.GONE);
        } else {
            shareContainer.addView(noShare);
            noShare.setVisibility(View.VISIBLE);
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final Coterie coterie = list.get(i);
            View view = View.inflate(context, R.layout.home_share_item, null);
            final TextView praiseNum = view.findViewById(R.id.priase_num);
            TextView commentNum = view.findViewById(R.id.comment_num);
            TextView timeText = view.findViewById(R.id.time);
            View lineView = view.findViewById(R.id.line);
            RoundedImageView shareImage = view.findViewById(R.id.share_image);
            TextView contentText = view.findViewById(R.id.share_content);

            // Concatenating with an empty string turns the count into text.
            praiseNum.setText("" + coterie.getPraise());
            // A havePraise of 1 uses the same highlight colour and icon that a successful praise
            // applies.
            if (coterie.getHavePraise() == 1) {
                praiseNum.setTextColor(Color.parseColor("#ffec8c"));
                praiseNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.praise_hlight, 0, 0, 0);
            } else {
                praiseNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.praise, 0, 0, 0);
                praiseNum.setTextColor(Color.parseColor("#7f6633"));
            }

            commentNum.setText(coterie.getCommentNum());

            // The separator line shows only alongside a non-empty time, so an empty time leaves no
            // stray divider.
            if (!TextUtils.isEmpty(coterie.getCreateTime())) {
                timeText.setText(coterie.getCreateTime());
                lineView.setVisibility(View.VISIBLE);
            } else {
                timeText.setText("");
                lineView.setVisibility(View.GONE);
            }

            List<Coterie.PlatCoterieImgListBean> platCoterieImgList = coterie.getPlatCoterieImgList();
            // Only the small version of the first image is shown; a post without images shows the
            // default picture.
            if (platCoterieImgList != null && platCoterieImgList.size() > 0) {
                Coterie.PlatCoterieImgListBean bean = platCoterieImgList.get(0);
                ImageLoader.loadDefaultImage(context, bean.getSmall(), shareImage);
            } else {
                shareImage.setImageResource(R.mipmap.default_image);
            }

            contentText.setText(coterie.getTitle());

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 2 posts open as an H5 article whose URL ends with the post id; any
                    // other type opens the details activity with the id as the "id" extra.
                    if (coterie.getType() == 2) {
                        AppUtils.openDetailsH5Page(context, AppConfig.articleUrl + coterie.getId(), coterie.getId());
                    } else {
                        context.startActivity(new Intent(context, AllMeDetails.class)
                                .putExtra("id", coterie.getId()));
                    }
                }
            });

            praiseNum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each row's listener captures its own coterie and count view, so the praise
                    // result updates that row only.
                    praise(coterie.getId(), praiseNum);
                }
            });

            shareContainer.addView(view);
        }
    }
}
