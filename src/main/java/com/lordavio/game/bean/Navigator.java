package com.lordavio.game.bean;

/** 首页导航项（HomePageData.navigatorList 的元素，未被读取） */
public class Navigator {
}
