/*
 * Bundles the bundle id, client type and version, device token and uuid for a push-token request,
 * with plain accessors.
 */
package com.lordavio.game.bean;

public class YouMengToken {

	String bundleId;
	int clientType;
	String clientVersion;
	String deviceToken;
	String uuid;

	public YouMengToken() {
		// The client type defaults to 1, while the other fields stay null until their setters run.
		// setClientType can still overwrite this value.
		clientType = 1;
	}

	public String getBundleId() {
		return bundleId;
	}

	public int getClientType() {
		return clientType;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getUuid() {
		return uuid;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
