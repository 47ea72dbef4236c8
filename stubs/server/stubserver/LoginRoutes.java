// Part of the stand-in of the app's server (test sources): agreement documents and their pages,
// SMS-code and password login, token refresh.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * State: "agreements" maps a document type (appYhxy, appYsZhc, appYShrZhxy) to {title, content};
 * "smsCodes" maps a phone to the last code made for it, {code, expireAt} (millis). A code is
 * "sent" by writing it to the log, works once and expires after 5 minutes. Logins answer the
 * doctor (without the password) with a new token in its "token" field.
 */
final class LoginRoutes {

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final String ALL = "ALL";
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    static void register(StubServer s) {
        // type ALL: every document; else the one asked for.
        s.postPublic("login/greenType", (body, docFlow) -> {
            String type = StubServer.require(body, "type", "缺少协议类型");
            JsonObject agreements = s.data().getAsJsonObject("agreements");
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> e : agreements.entrySet()) {
                if (ALL.equals(type) || e.getKey().equals(type)) {
                    JsonObject doc = new JsonObject();
                    doc.addProperty("greenTypeTitle", StubServer.str(e.getValue().getAsJsonObject(), "title"));
                    doc.addProperty("greenTypeUrl", s.baseUrl() + "page/agreement?type=" + e.getKey());
                    answer.add(e.getKey(), doc);
                }
            }
            if (answer.size() == 0) {
                throw new ApiError("没有该协议");
            }
            return answer;
        });

        s.getHtml("page/agreement", query -> {
            JsonObject doc = s.data().getAsJsonObject("agreements").getAsJsonObject(String.valueOf(query.get("type")));
            if (doc == null) {
                return "<p>没有该协议</p>";
            }
            String title = escape(StubServer.str(doc, "title"));
            return "<title>" + title + "</title><h3>" + title + "</h3><p>" + escape(StubServer.str(doc, "content")) + "</p>";
        });

        s.postPublic("login/sendSms", (body, docFlow) -> {
            String phone = StubServer.require(body, "phone", "请输入手机号");
            doctorByPhone(s, phone);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject entry = new JsonObject();
            entry.addProperty("code", code);
            entry.addProperty("expireAt", System.currentTimeMillis() + CODE_LIFETIME_MS);
            smsCodes(s).add(phone, entry);
            StubServer.log("SMS to " + phone + ": 登录验证码 " + code + "，5分钟内有效");
            return null;
        });

        s.postPublic("login/verifyLogin", (body, docFlow) -> {
            String phone = StubServer.require(body, "phone", "请输入手机号");
            String code = StubServer.require(body, "code", "请输入验证码");
            JsonObject doctor = doctorByPhone(s, phone);
            JsonObject entry = smsCodes(s).getAsJsonObject(phone);
            if (entry == null) {
                throw new ApiError("验证码已失效，请重新获取");
            }
            if (entry.get("expireAt").getAsLong() < System.currentTimeMillis()) {
                smsCodes(s).remove(phone);
                throw new ApiError("验证码已过期，请重新获取");
            }
            if (!code.equals(StubServer.str(entry, "code"))) {
                throw new ApiError("验证码错误");
            }
            smsCodes(s).remove(phone);
            return loggedIn(s, doctor);
        });

        s.postPublic("login/passwordLogin", (body, docFlow) -> {
            String phone = StubServer.require(body, "phone", "请输入手机号");
            String password = StubServer.require(body, "password", "请输入密码");
            JsonObject doctor = doctorByPhone(s, phone);
            if (!password.equals(StubServer.str(doctor, "password"))) {
                throw new ApiError("手机号或密码错误");
            }
            return loggedIn(s, doctor);
        });

        // Reached only with a token this server knows (else 401): answers a new one.
        s.post("login/changeToken", (body, docFlow) -> {
            if (!docFlow.equals(StubServer.str(body, "docFlow"))) {
                throw new ApiError("登录信息不一致，请重新登录");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("token", s.issueToken(docFlow));
            return answer;
        });
    }

    private static JsonObject doctorByPhone(StubServer s, String phone) throws ApiError {
        JsonObject doctor = s.find("doctors", "doctorPhone", phone);
        if (doctor == null) {
            throw new ApiError("该手机号未注册");
        }
        return doctor;
    }

    private static JsonObject loggedIn(StubServer s, JsonObject doctor) {
        JsonObject answer = doctor.deepCopy();
        answer.remove("password");
        answer.addProperty("token", s.issueToken(StubServer.str(doctor, "doctorFlow")));
        return answer;
    }

    private static JsonObject smsCodes(StubServer s) {
        if (!s.data().has("smsCodes")) {
            s.data().add("smsCodes", new JsonObject());
        }
        return s.data().getAsJsonObject("smsCodes");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
