/*
 * Answers each lottery operation from the server's "lottery" entries, matched by mobile or by
 * name, and keeps two pieces of state that reset() clears. The tokens map holds each lottery token
 * that user() issues, and jsToken() checks it before linking or creating an app account. The
 * verified set marks a mobile whose SMS check found several accounts, so that one later 1015 call
 * with a matching username logs in.
 */
package com.lordavio.game.standin;

import static com.lordavio.game.standin.StandInServer.copy;
import static com.lordavio.game.standin.StandInServer.find;
import static com.lordavio.game.standin.StandInServer.o;
import static com.lordavio.game.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the lottery user API (/user/public/securityMobileHandler.do, form fields op and
 * data): answers {"code":0,"msg":..,"data":..} with data the user {id,name,token,usertype} as JSON
 * text. Codes as AccountManager reads them: 1 several accounts (data = their list), -100 several
 * accounts on a password login, -10 wrong password, -2 wrong SMS code, -1 other refusals.
 */
class LotteryUserApi {

    private final StandInServer s;
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private int seq;

    LotteryUserApi(StandInServer s) {
        this.s = s;
    }

    void reset() {
        tokens.clear();
        verified.clear();
    }

    JsonObject handle(String op, JsonObject data) {
        String mobile = str(data, "mobile");
        List<JsonObject> byMobile = new ArrayList<>();
        for (JsonElement e : s.arr("lottery")) if (str(e.getAsJsonObject(), "mobile").equals(mobile)) byMobile.add(e.getAsJsonObject());
        switch (String.valueOf(op)) {
            case "1011": {
                JsonObject a = find(s.arr("lottery"), "name", str(data, "name"));
                if (a == null) return answer(-1, "用户不存在", null);
                return str(a, "pw").equals(str(data, "pw")) ? user(a) : answer(-10, "密码错误", null);
            }
            case "1014":
                if (byMobile.isEmpty()) return answer(-1, "该手机号未绑定彩票账号", null);
                s.sendCode(mobile);
                return answer(0, "验证码已发送", null);
            case "1016":
                if (byMobile.isEmpty()) return answer(-1, "该手机号未绑定彩票账号", null);
                if (!s.useCode(mobile, str(data, "verifycode"))) return answer(-2, "验证码错误或已失效", null);
                if (byMobile.size() == 1) return user(byMobile.get(0));
                verified.add(mobile);
                JsonArray list = new JsonArray();
                for (JsonObject a : byMobile) list.add(copy(a, "id", "name", "lastlogintime", "userface"));
                return answer(1, "该手机号绑定了多个账号", list.toString());
            case "1015":
                for (JsonObject a : byMobile) {
                    if (verified.contains(mobile) && str(a, "name").equals(str(data, "username"))) {
                        verified.remove(mobile);
                        return user(a);
                    }
                }
                return answer(-1, "账号与手机号不匹配", null);
            case "1017":
                if (byMobile.isEmpty()) return answer(-1, "该手机号未注册", null);
                if (byMobile.size() > 1) return answer(-100, "该手机号绑定了多个账号", null);
                return str(byMobile.get(0), "pw").equals(str(data, "pw")) ? user(byMobile.get(0)) : answer(-10, "密码错误", null);
            default:
                return answer(-1, "不支持的操作", null);
        }
    }

    /** getJsToken: a lottery login (user id + token) becomes a login token of the app account linked to it. */
    String jsToken(String userId, String token) {
        if (!userId.equals(tokens.get(token))) throw new StandInServer.Fail(403, "彩票账号登录已失效");
        JsonObject a = find(s.arr("accounts"), "lotteryId", userId);
        if (a == null) {
            String name = str(find(s.arr("lottery"), "id", userId), "name");
            a = s.newAccount(name, name, false);
            a.addProperty("lotteryId", userId);
        }
        return s.loginToken(a);
    }

    private JsonObject user(JsonObject a) {
        String token = "lt-" + str(a, "id") + "-" + (++seq);
        tokens.put(token, str(a, "id"));
        return answer(0, "登录成功", o("id", a.get("id"), "name", a.get("name"), "token", token, "usertype", "1").toString());
    }

    private static JsonObject answer(int code, String msg, String data) {
        JsonObject o = o("code", code, "msg", msg);
        if (data != null) o.addProperty("data", data);
        return o;
    }
}
