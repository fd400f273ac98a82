/*
 * Lists fragment items in a RecyclerView, one row each with a name and an image, and opens
 * DebrisSelectDialog for the tapped item. setData swaps in a whole new list and redraws every row.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.Debris;
import com.lordavio.game.dialog.DebrisSelectDialog;
import com.lordavio.game.utils.ImageLoader;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 碎片背包：每行一个碎片，点击打开合成对话框
 */
public class DebrisAdapter extends RecyclerView.Adapter<DebrisAdapter.DebrisHolder> {

    private final Context context;
    private List<Debris> items = new ArrayList<>();

    public DebrisAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Debris> list) {
        // Keeps the caller's list itself rather than a copy.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public DebrisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DebrisHolder(LayoutInflater.from(context).inflate(R.layout.debris_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DebrisHolder holder, int position) {
        final Debris debris = items.get(position);
        holder.name.setText(debris.getAwardsName());
        // Without award details the default image is set, so a recycled row does not keep an
        // earlier item's picture.
        if (debris.getAwardsList() != null) {
            ImageLoader.loadImage(context, debris.getAwardsList().getAwardsImage(), holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.tacitly_approve);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the context to be an RxAppCompatActivity; the dialog receives
                // the item bound to this row.
                new DebrisSelectDialog((RxAppCompatActivity) context, debris).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DebrisHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        DebrisHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.debris_image);
            name = itemView.findViewById(R.id.debris_name);
        }
    }
}
