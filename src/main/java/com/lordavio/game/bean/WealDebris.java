/*
 * Carries one reward-fragment entry, with its name, source, creation time, receive status and
 * count, through plain getters and setters with no checks.
 */
package com.lordavio.game.bean;

public class WealDebris {

	String name;
	String source;
	String createTime;
	/**
	 * Stored as a String here, while Weal keeps receiveStatus as an int, so code comparing the two
	 * must convert.
	 */
	String receiveStatus;
	int num;

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getReceiveStatus() {
		return receiveStatus;
	}

	public int getNum() {
		return num;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReceiveStatus(String receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
