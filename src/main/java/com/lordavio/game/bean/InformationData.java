package com.lordavio.game.bean;

/** FragInformationData 的资讯数据（未被读取） */
public class InformationData {
}
