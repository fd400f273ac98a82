package com.lordavio.game.bean;

/** GameExcharge 的订单内容：金额与活动ID（payData 中的 GameOrderNumber） */
public class GameOrderNumber {
    double money;
    int bizId;
}
