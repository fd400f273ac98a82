/*
 * Shows a short preview of the comments under one item, identified by detailId, with an optional
 * last row that links to the full view. setComments copies the given comments in as rows and, when
 * more than one came in, adds a type-1 footer. getItemViewType reads each row's type, and
 * onCreateViewHolder and onBindViewHolder pick the matching holder from it. Tapping either kind of
 * row starts AllMeDetails with detailId as the "id" extra.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.AllMeDetails;
import com.lordavio.game.bean.CoterielistBean;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends RecyclerView.Adapter {

    /**
     * Synthetic row added after the comments; only its type is set, so it carries no name or
     * content.
     */
    private CoterielistBean.ListBean.commentListBean footerItem;
    private List<CoterielistBean.ListBean.commentListBean> items = new ArrayList<>();
    /**
     * Holds the last holder created; for a view type other than 0 or 1, that holder is returned
     * unchanged.
     */
    RecyclerView.ViewHolder createdHolder;
    public int pageIndex = 1;
    public Context context;
    private int detailId;

    public CommentDetailAdapter(Context context, int detailId) {
        this.context = context;
        this.detailId = detailId;
    }

    public void setComments(List<CoterielistBean.ListBean.commentListBean> items) {
        this.items.clear();
        this.items.addAll(items);

        // items here is the argument, not the field. So 1 comment gives 1 row and no footer, while
        // 3 comments give 4 rows with the footer last.
        if (items.size() > 1) {
            this.footerItem = new CoterielistBean.ListBean.commentListBean();
            this.footerItem.setType(1);
            this.items.add(this.footerItem);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CoterielistBean.ListBean.commentListBean item = items.get(position);
        // The type comes from each bean: the footer has 1, and comments must hold 0 to be drawn as
        // content rows.
        return item.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Types other than 0 and 1 bind nothing.
        switch (viewType) {
            case 0:
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                contentViewHolder.bind(position);
                break;
            case 1:
                LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
                linkViewHolder.bindLink(position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View contentView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.all_mes_details_adapter, parent, false);
                createdHolder = new ContentViewHolder(contentView);
                break;
            case 1:
                View linkView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.all_mes_details_two, parent, false);
                createdHolder = new LinkViewHolder(linkView);
                break;
            default:
                break;
        }
        return createdHolder;
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView contentView;
        private final View dividerView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.all_mes_name);
            contentView = itemView.findViewById(R.id.all_mes_details_context);
            dividerView = itemView.findViewById(R.id.all_mes_details_view);
        }

        public void bind(int position) {

            CoterielistBean.ListBean.commentListBean item = items.get(position);
            // The name is followed by a full-width colon, ahead of the comment text.
            nameView.setText(item.getNickName() + "：");
            contentView.setText(item.getContent());

            // The first row hides its divider; INVISIBLE keeps the divider's space, so every row
            // keeps the same height.
            if (position == 0) {
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Every content row opens the same detail screen, for detailId rather than for
                    // the tapped comment.
                    context.startActivity(new Intent(context, AllMeDetails.class)
                            .putExtra("id", detailId));
                }

            });
        }
    }

    class LinkViewHolder extends RecyclerView.ViewHolder {

        public LinkViewHolder(View itemView) {
            super(itemView);
        }

        public void bindLink(int position) {

            // The footer has no data to bind; it only carries the same click target as the content
            // rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    context.startActivity(new Intent(context, AllMeDetails.class)
                            .putExtra("id", detailId));
                }

            });
        }
    }
}
