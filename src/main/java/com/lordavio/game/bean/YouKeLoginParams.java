/*
 * Request parameters for visitor login: an int source and a visitor token, starting at 0 and null
 * until set.
 */
package com.lordavio.game.bean;

public class YouKeLoginParams {

	int source;
	String visitorToken;

	public int getSource() {
		return source;
	}

	public String getVisitorToken() {
		return visitorToken;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setVisitorToken(String visitorToken) {
		this.visitorToken = visitorToken;
	}
}
