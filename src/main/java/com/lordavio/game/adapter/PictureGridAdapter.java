/*
 * Backs a picture picker grid that holds up to three picture paths plus an add tile. While the
 * list is shorter than three, one extra last cell shows a fixed drawable with its delete icon
 * hidden. Picture cells load their path through ImageLoader and show a delete icon that reports
 * the cell's position to the OnDeleteListener. The adapter never changes the list itself: the
 * owner removes the entry and passes the new list to setPictures, which redraws the grid.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordavio.game.R;
import com.lordavio.game.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 图片显示的适配器
 */

public class PictureGridAdapter extends BaseAdapter {


    private ArrayList<String> pictures;
    private final Context context;
    private OnDeleteListener listener = null;


    public PictureGridAdapter(Context context, ArrayList<String> pictures) {
        this.pictures = pictures;
        this.context = context;

    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // With 0 pictures there is 1 cell (the add tile), with 2 pictures there are 3 cells, and
        // with exactly 3 pictures there are 3 cells and no add tile.
        return  (pictures.size() ==3)? 3:pictures.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are reused through the ViewHolder stored as the view's tag, so only new views are
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.picture_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.deleteIcon = convertView.findViewById(R.id.picture_dis);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A position equal to the list size is the add tile, which exists only while the count is
        // size + 1.
        if (position == pictures.size()) {
            viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.pic));
            viewHolder.deleteIcon.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageWithoutPlaceholder(context,pictures.get(position), viewHolder.image);
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind, so a reused view reports its current position.
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the delete icon does nothing.
                if (listener != null) {
                    listener.onDelete(position);
                }

            }
        });

        return convertView;
    }

    public interface OnDeleteListener{
        void onDelete(int position);
    }

    class ViewHolder {
        public ImageView image;
        public ImageView deleteIcon;
    }
}
