/*
 * Serializable, read-only post summary: id, type, praise and havePraise as ints, commentNum and
 * createTime as strings, and a list of image entries that each carry a small image string. Java
 * serialization writes the whole object graph, so the list elements must also be serializable.
 */
package com.lordavio.game.bean;

import java.io.Serializable;
import java.util.List;

public class Coterie implements Serializable {
    private int id;
    private int type;
    private String title;
    private int praise;
    private int havePraise;
    private String commentNum;
    private String createTime;
    /**
     * Null until filled; the getter returns this same list rather than a copy.
     */
    private List<PlatCoterieImgListBean> platCoterieImgList;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getPraise() {
        return praise;
    }

    public int getHavePraise() {
        return havePraise;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<PlatCoterieImgListBean> getPlatCoterieImgList() {
        return platCoterieImgList;
    }

    /**
     * Must implement Serializable too, or serializing a Coterie that holds images throws
     * NotSerializableException.
     */
    public static class PlatCoterieImgListBean implements Serializable {
        private String small;

        public String getSmall() {
            return small;
        }
    }
}
