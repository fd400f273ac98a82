/*
 * Visitor login result holding a status flag and a leafs count as a long.
 */
package com.lordavio.game.bean;

public class YouKeRes {

	long leafs;
	boolean status;

	public long getLeafs() {
		return leafs;
	}

	public boolean isStatus() {
		return status;
	}

	public void setLeafs(long leafs) {
		this.leafs = leafs;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
