/*
 * Holds one reward record (activity, award name and type, remark, creation time, receive status)
 * as a serializable bean with plain getters and setters. The two type checks parse the string
 * awardsType as an integer on every call, so awardsType must hold a decimal number before either
 * is used.
 */
package com.lordavio.game.bean;

import java.io.Serializable;

public class Weal implements Serializable{

	long id;
	String awardsType;
	String activityName;
	String awardsName;
	String receiveRemark;
	String activityId;
	String createTime;
	int receiveStatus;

	public long getId() {
		return id;
	}

	public String getAwardsType() {
		return awardsType;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getAwardsName() {
		return awardsName;
	}

	public String getReceiveRemark() {
		return receiveRemark;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getReceiveStatus() {
		return receiveStatus;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAwardsType(String awardsType) {
		this.awardsType = awardsType;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setAwardsName(String awardsName) {
		this.awardsName = awardsName;
	}

	public void setReceiveRemark(String receiveRemark) {
		this.receiveRemark = receiveRemark;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReceiveStatus(int receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	/**
	 * 是不是虚拟物品
	 */
	public boolean isVirtual() {
		// Integer.valueOf parses the string twice and each result is unboxed for ==, so "9" or "4"
		// gives true. A null or non-numeric awardsType throws NumberFormatException.
		return Integer.valueOf(awardsType) == 9 || Integer.valueOf(awardsType) == 4;
	}

	/**
	 * 是不是采金卡
	 */
	public boolean isCaiJinCard() {
		// Same parsing rule as isVirtual: a null or non-numeric awardsType throws.
		return Integer.valueOf(awardsType) == 2 || Integer.valueOf(awardsType) == 5;
	}

}
