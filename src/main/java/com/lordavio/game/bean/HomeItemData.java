/*
 * Mutable holder for an ArrayList of Banner; the getter and setter pass the same list reference,
 * without copying.
 */
package com.lordavio.game.bean;

import java.util.ArrayList;

public class HomeItemData {
    private ArrayList<Banner> banners;

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }
}
