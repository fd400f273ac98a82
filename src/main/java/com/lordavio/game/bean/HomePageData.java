/*
 * Bundles the home screen data: four lists of Coterie, Game, Navigator and Notice items plus the
 * unReadRemind value. Each list is null until its setter runs, so a caller must tell a missing
 * list from an empty one.
 */
package com.lordavio.game.bean;

import java.util.List;

public class HomePageData {
    //    coterieList	关注圈子列表	array<Coterie>
//    gameList	顶部的游戏列表	array<Game>
//    navigatorList	导航列表	array<Navigator>
//    noticeList	滚动公告		array<Notice>
//    unReadRemind	是否有未读邮件或通知
    List<Coterie> coterieList;
    List<Game> gameList;
    List<Navigator> navigatorList;
    List<Notice> noticeList;
    /**
     * Kept as an int rather than a boolean; it reads 0 when unset, and any other value is returned
     * unchanged.
     */
    int unReadRemind;

    public List<Coterie> getCoterieList() {
        return coterieList;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    public List<Navigator> getNavigatorList() {
        return navigatorList;
    }

    public List<Notice> getNoticeList() {
        return noticeList;
    }

    public int getUnReadRemind() {
        return unReadRemind;
    }

    public void setCoterieList(List<Coterie> coterieList) {
        this.coterieList = coterieList;
    }

    public void setGameList(List<Game> gameList) {
        this.gameList = gameList;
    }

    public void setNavigatorList(List<Navigator> navigatorList) {
        this.navigatorList = navigatorList;
    }

    public void setNoticeList(List<Notice> noticeList) {
        this.noticeList = noticeList;
    }

    public void setUnReadRemind(int unReadRemind) {
        this.unReadRemind = unReadRemind;
    }
}
