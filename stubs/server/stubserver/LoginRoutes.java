package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Part of the stand-in of the app's server.
 * Agreement documents ("agreements": type -> {title, content}) and their pages; SMS codes
 * ("smsCodes": phone -> {code, expireAt}), written to the log, one use each; login by code or
 * password answers the doctor with a new token; token refresh.
 */
final class LoginRoutes {

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    static void register(StubServer s) {
        s.postPublic("login/greenType", (body, docFlow) -> {
            String type = StubServer.str(body, "type");
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> e : s.data().getAsJsonObject("agreements").entrySet()) {
                if ("ALL".equals(type) || e.getKey().equals(type)) {
                    JsonObject doc = new JsonObject();
                    doc.addProperty("greenTypeTitle", StubServer.str(e.getValue().getAsJsonObject(), "title"));
                    doc.addProperty("greenTypeUrl", s.baseUrl() + "page/agreement?type=" + e.getKey());
                    answer.add(e.getKey(), doc);
                }
            }
            return answer;
        });

        s.getHtml("page/agreement", query -> {
            JsonObject doc = s.data().getAsJsonObject("agreements").getAsJsonObject(query.get("type"));
            return doc == null ? "" : "<h3>" + StubServer.str(doc, "title") + "</h3><p>" + StubServer.str(doc, "content") + "</p>";
        });

        s.postPublic("login/sendSms", (body, docFlow) -> {
            String phone = StubServer.require(body, "phone", "请输入手机号");
            doctorByPhone(s, phone);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject entry = new JsonObject();
            entry.addProperty("code", code);
            entry.addProperty("expireAt", System.currentTimeMillis() + CODE_LIFETIME_MS);
            smsCodes(s).add(phone, entry);
            StubServer.log("SMS to " + phone + ": 登录验证码 " + code);
            return null;
        });

        s.postPublic("login/verifyLogin", (body, docFlow) -> {
            String phone = StubServer.require(body, "phone", "请输入手机号");
            String code = StubServer.require(body, "code", "请输入验证码");
            JsonObject doctor = doctorByPhone(s, phone);
            JsonObject entry = smsCodes(s).getAsJsonObject(phone);
            if (entry == null || entry.get("expireAt").getAsLong() < System.currentTimeMillis()) {
                throw new ApiError("验证码已失效，请重新获取");
            }
            if (!code.equals(StubServer.str(entry, "code"))) {
                throw new ApiError("验证码错误");
            }
            smsCodes(s).remove(phone);
            return loggedIn(s, doctor);
        });

        s.postPublic("login/passwordLogin", (body, docFlow) -> {
            JsonObject doctor = doctorByPhone(s, StubServer.require(body, "phone", "请输入手机号"));
            if (!StubServer.require(body, "password", "请输入密码").equals(StubServer.str(doctor, "password"))) {
                throw new ApiError("手机号或密码错误");
            }
            return loggedIn(s, doctor);
        });

        // Reached only with a known token (else 401).
        s.post("login/changeToken", (body, docFlow) -> {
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
}
