package com.lordavio.game.jscp;

/**
 * 账号记录，包括"id","name","lastlogintime","userface"
 */

public class UserRecord {
	/**
	 * All four values are kept as the raw strings from parseUserList; lastLoginTime is not parsed
	 * as a time.
	 */
	String id;
	String name;

	String lastLoginTime;
	String userFace;

	/**
	 * 最后登录时间
	 */
	public String getLastLoginTime() {
		return lastLoginTime;
	}

	/**
	 * id
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 用户名
	 */
	public String getName() {
		return name;
	}

	/**
	 * 最后登录时间
	 * 
	 * @param lastLoginTime
	 */
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * 用户名
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 用户头像
	 * 
	 * @param userFace
	 */
	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}
}
