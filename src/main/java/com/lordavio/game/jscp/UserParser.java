/*
 * Turns JSON text from the account endpoints into UserInfo2 objects and lists of UserRecord, and
 * the two parsers fail in different ways: parseUser always returns an object, while parseUserList
 * returns null on any error.
 */
package com.lordavio.game.jscp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserParser {
	public static class UserInfo2 {
		public String id = "";
		public String usertype = "";
		public String name = "";
		public String token = "";

		UserInfo2() {
			reset();
		}

		public void reset() {
			id = "";
			usertype = "";
			name = "";
			token = "";
		}
	}

	/**
	 * 解析账号json列表，出错时返回null
	 */
	public static List<UserRecord> parseUserList(String inputStr) {
		List<UserRecord> returnList = new ArrayList<UserRecord>();
		try {
			// One bad element, such as a missing userface key or an entry that is not an object,
			// discards the whole list and returns null; "[]" gives an empty list.
			JSONArray jsonArray = new JSONArray(inputStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = (JSONObject) jsonArray.get(i);
				UserRecord record = new UserRecord();
				record.setId(temp.getString("id"));
				record.setName(temp.getString("name"));
				record.setLastLoginTime(temp.getString("lastlogintime"));
				record.setUserFace(temp.getString("userface"));
				returnList.add(record);
			}
		} catch (Exception e) {
			returnList = null;
			e.printStackTrace();
		}
		return returnList;
	}

	/**
	 * 解析UserInfo2
	 */
	public static UserInfo2 parseUser(String inputStr) {
		UserInfo2 returnUser = new UserInfo2();
		if (inputStr == null)
			return returnUser;
		JSONObject obj = null;
		try {
			// Fields are read in the order id, name, token, usertype; if token is missing, id and
			// name stay filled while token and usertype remain "".
			obj = (JSONObject) new JSONTokener(inputStr).nextValue();
			returnUser.id = obj.getString("id");
			returnUser.name = obj.getString("name");
			returnUser.token = obj.getString("token");
			returnUser.usertype = obj.getString("usertype");

		} catch (Exception e) {
			e.printStackTrace();
			return returnUser;
		}
		return returnUser;
	}

}
