/*
 * Adapter for a GridView of image urls, one cell each, loaded through ImageLoader's default image
 * handling.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordavio.game.R;
import com.lordavio.game.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 帖子图片网格：每张图一格，点击由调用方处理
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> images;

    /**
     * Keeps the given list, so later changes to it appear once the grid is next notified.
     */
    public ImageGridAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused with only its image reloaded; a new cell is inflated only when
        // none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_grid_item, parent, false);
        }
        ImageLoader.loadDefaultImage(context, images.get(position), convertView.findViewById(R.id.grid_image));
        return convertView;
    }
}
