package com.lordavio.game.bean;

/** 与 PageRequest 相同的分页请求 */
public class PageReqParams extends PageRequest {
}
