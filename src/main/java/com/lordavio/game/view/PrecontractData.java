/*
 * Splits a list of Banner objects into parallel lists of titles and image addresses and hands them
 * to an ImageCycleView.
 */
package com.lordavio.game.view;

import com.lordavio.game.bean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 把广告列表拆成描述和图片地址两列，交给轮播控件。
 */
public class PrecontractData {

    /**
     * Every element must be a Banner, or the cast throws ClassCastException; an empty list gives
     * an empty result.
     */
    public List<String> getDesc(List<?> banners) {
        List<String> descs = new ArrayList<>();
        for (Object banner : banners) {
            descs.add(((Banner) banner).getTitle());
        }
        return descs;
    }

    public List<String> getUrl(List<?> banners) {
        List<String> urls = new ArrayList<>();
        for (Object banner : banners) {
            urls.add(((Banner) banner).getImage());
        }
        return urls;
    }

    /**
     * desc and urls are paired by index, as getDesc and getUrl produce them from the same list.
     */
    public void initCarsuelView(List<String> desc, List<String> urls, ImageCycleView cycleView,
                                ImageCycleView.ImageCycleViewListener listener) {
        cycleView.setImageResources(desc, urls, listener);
    }
}
