/*
 * Shows comments as RecyclerView rows with an avatar, nickname, time and text. setComments copies
 * the given list into the adapter's own list and redraws. Each row's view holder reads its comment
 * from that list by position when it is bound.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.CommentListInfo;
import com.lordavio.game.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list: setComments clears and refills it instead of keeping the
     * caller's list, so later changes to the caller's list never reach the rows.
     */
    private List<CommentListInfo> comments = new ArrayList<>();

    private Context context;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<CommentListInfo> infos) {
        this.comments.clear();
        this.comments.addAll(infos);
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
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_infomation_details, parent,false);
        return new CommentViewHolder(itemView);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatar;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView contentText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.adapter_details_icon);
            nameText = itemView.findViewById(R.id.adapter_details_name);
            timeText = itemView.findViewById(R.id.adapter_details_time);
            contentText = itemView.findViewById(R.id.adapter_details_context);
        }

        public void bind(int position) {
            // Reads from the enclosing adapter's list, and loads the avatar through ImageLoader
            // with the adapter's context rather than the row's context.
            CommentListInfo comment = comments.get(position);
            ImageLoader.loadImage(context, comment.getHeadImg(), avatar);
            nameText.setText(comment.getNickName());
            timeText.setText(comment.getCreateTime());
            contentText.setText(comment.getContent());
        }
    }
}
