// Part of the stand-in of the app's server (test sources): prescriptions written for a visit,
// changed and read back, and the doctor's prescription password (开方密码) with its SMS codes and
// the per-patient exemption (免输密码).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * State: "prescriptions" holds one record per prescription, the fields named as
 * RecipeDetailRespEntity and AdviceRecipe name them (adviceRecipeFlow, docFlow, questionFlow,
 * patientLinkFlow, zs, illHistory, zd, inputZd, zds, yz, inputMod, medItemList of AdviceCommom,
 * auditStatusId/Name, auditResultId/Name/Content, isRevoke, ifRevoke, ifEdit).
 * "opPasswords" maps a doctor flow to the encrypted password as the app sends it (the server
 * only compares; the seed gives D002 the password 135790 and D001 none). A doctor's
 * "opPasswordRequired" ("N" or absent = "Y") says whether he must type it. "densityFree" maps a
 * doctor flow to {patId: option} (0 never, 1 today, 2 week, 3 month).
 * "opPwdSmsCodes" maps a doctor flow to {code, expireAt}: logged, one use, 5 minutes.
 */
final class PrescriptionRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private PrescriptionRoutes() {
    }

    static void register(StubServer s) {
        s.post("opPwd/judge", (body, docFlow) -> {
            JsonObject doctor = doctor(s, docFlow);
            JsonObject answer = new JsonObject();
            answer.addProperty("hasOpPassword", opPasswords(s).has(docFlow) ? "Y" : "N");
            answer.addProperty("opPasswordRequired", required(doctor) ? "Y" : "N");
            answer.addProperty("phone", StubServer.str(doctor, "doctorPhone"));
            return answer;
        });

        s.post("opPwd/verify", (body, docFlow) -> {
            String password = StubServer.require(body, "opPasswrod", "请输入开方密码");
            JsonElement stored = opPasswords(s).get(docFlow);
            if (stored == null) {
                throw new ApiError("请先设置开方密码");
            }
            return stored.getAsString().equals(password);
        });

        s.post("opPwd/sms", (body, docFlow) -> {
            String phone = StubServer.require(body, "phone", "请输入手机号");
            if (!phone.equals(StubServer.str(doctor(s, docFlow), "doctorPhone"))) {
                throw new ApiError("手机号与当前账号不符");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject entry = new JsonObject();
            entry.addProperty("code", code);
            entry.addProperty("expireAt", System.currentTimeMillis() + LoginRoutes.CODE_LIFETIME_MS);
            smsCodes(s).add(docFlow, entry);
            StubServer.log("SMS to " + phone + ": 开方密码验证码 " + code + "，5分钟内有效");
            return null;
        });

        s.post("opPwd/save", (body, docFlow) -> {
            String code = StubServer.require(body, "verifyCode", "请输入验证码");
            String password = StubServer.require(body, "opPasswrod", "请输入开方密码");
            JsonObject entry = smsCodes(s).getAsJsonObject(docFlow);
            if (entry == null) {
                throw new ApiError("请先获取验证码");
            }
            if (entry.get("expireAt").getAsLong() < System.currentTimeMillis()) {
                smsCodes(s).remove(docFlow);
                throw new ApiError("验证码已过期，请重新获取");
            }
            if (!code.equals(StubServer.str(entry, "code"))) {
                throw new ApiError("验证码错误");
            }
            smsCodes(s).remove(docFlow);
            opPasswords(s).addProperty(docFlow, password);
            return null;
        });

        s.post("opPwd/densityFree", (body, docFlow) -> {
            String patId = patient(s, docFlow, body);
            JsonElement option = densityFree(s, docFlow).get(patId);
            JsonObject answer = new JsonObject();
            answer.addProperty("densityOption", option == null ? 0 : option.getAsInt());
            return answer;
        });

        s.post("opPwd/closeDensityFree", (body, docFlow) -> {
            densityFree(s, docFlow).remove(patient(s, docFlow, body));
            return null;
        });

        s.post("recipe/detail", (body, docFlow) -> prescription(s, docFlow, body));

        s.post("recipe/submit", (body, docFlow) -> {
            String questionFlow = StubServer.require(body, "questionFlow", "缺少就诊信息");
            JsonObject visit = s.find("visits", "questionFlow", questionFlow);
            if (visit == null || !docFlow.equals(StubServer.str(visit, "docFlow"))) {
                throw new ApiError("就诊记录不存在");
            }
            JsonObject recipe = new JsonObject();
            fill(s, recipe, body);
            checkPassword(s, docFlow, body, StubServer.str(visit, "patientLinkFlow"));
            recipe.addProperty("adviceRecipeFlow", s.newFlow("AR"));
            recipe.addProperty("docFlow", docFlow);
            recipe.addProperty("questionFlow", questionFlow);
            recipe.addProperty("patientLinkFlow", StubServer.str(visit, "patientLinkFlow"));
            recipe.addProperty("isRevoke", "N");
            recipe.addProperty("ifRevoke", "Y");
            recipe.addProperty("ifEdit", "Y");
            s.list("prescriptions").add(recipe);
            return null;
        });

        s.post("recipe/mod", (body, docFlow) -> {
            JsonObject recipe = prescription(s, docFlow, body);
            if (!"Y".equals(StubServer.str(recipe, "ifEdit"))) {
                throw new ApiError("该处方不可修改");
            }
            JsonObject changed = new JsonObject();
            fill(s, changed, body);
            checkPassword(s, docFlow, body, StubServer.str(recipe, "patientLinkFlow"));
            for (String key : changed.keySet()) {
                recipe.add(key, changed.get(key));
            }
            return null;
        });
    }

    /**
     * Copies the content of a submit or change into recipe, checked first: 主诉, a diagnosis and
     * medicines of the catalogue. The audit starts over.
     */
    private static void fill(StubServer s, JsonObject recipe, JsonObject body) throws ApiError {
        String zs = StubServer.require(body, "zs", "主诉不能为空");
        String inputZd = StubServer.str(body, "inputZd");
        boolean typed = inputZd != null && !inputZd.trim().isEmpty();
        JsonArray zds = body.has("zds") && body.get("zds").isJsonArray() ? body.getAsJsonArray("zds") : new JsonArray();
        if (zds.size() == 0 && !typed) {
            throw new ApiError("请至少填写一个诊断");
        }
        StringBuilder zd = new StringBuilder();
        for (JsonElement e : zds) {
            String name = StubServer.str(e.getAsJsonObject(), "diagName");
            if (s.find("diagnoses", "diagCode", StubServer.str(e.getAsJsonObject(), "diagCode")) == null) {
                throw new ApiError("诊断不存在：" + name);
            }
            zd.append(zd.length() > 0 ? "；" : "").append(name);
        }
        if (typed) {
            zd.append(zd.length() > 0 ? "；" : "").append(inputZd);
        }
        JsonArray meds = new JsonArray();
        JsonArray items = body.has("medItemList") && body.get("medItemList").isJsonArray()
                ? body.getAsJsonArray("medItemList") : new JsonArray();
        for (JsonElement e : items) {
            meds.add(medicine(s, e.getAsJsonObject()));
        }
        recipe.addProperty("zs", zs);
        recipe.addProperty("illHistory", StubServer.str(body, "illHistory"));
        recipe.addProperty("inputZd", typed ? inputZd : "");
        recipe.add("zds", zds);
        recipe.addProperty("zd", zd.toString());
        recipe.addProperty("inputMod", zds.size() == 0 ? "Input" : typed ? "Both" : "Select");
        recipe.addProperty("yz", StubServer.str(body, "yz"));
        recipe.add("medItemList", meds);
        recipe.addProperty("auditStatusId", "PendingAudit");
        recipe.addProperty("auditStatusName", "待审核");
        recipe.addProperty("auditResultId", "PendingAudit");
        recipe.addProperty("auditResultName", "待审核");
        recipe.addProperty("auditResultContent", "");
    }

    /** A catalogue medicine with the amounts, route and frequency of the request. */
    private static JsonObject medicine(StubServer s, JsonObject item) throws ApiError {
        JsonObject known = s.find("medicines", "itemFlow", StubServer.str(item, "itemFlow"));
        if (known == null) {
            throw new ApiError("药品不存在");
        }
        JsonObject med = known.deepCopy();
        StubServer.require(item, "totalAmount", "请填写" + StubServer.str(known, "itemName") + "的总量");
        for (String key : new String[]{"totalAmount", "totalUnitId", "totalUnitName", "doseAmount", "usePrice"}) {
            if (StubServer.str(item, key) != null) {
                med.addProperty(key, StubServer.str(item, key));
            }
        }
        option(s, med, item, "routeList", "dosingRouteId", "dosingRouteName");
        option(s, med, item, "freqList", "adviceFreqId", "adviceFreqName");
        return med;
    }

    private static void option(StubServer s, JsonObject med, JsonObject item, String list, String idKey,
                               String nameKey) throws ApiError {
        String id = StubServer.str(item, idKey);
        if (id == null) {
            return;
        }
        for (JsonElement e : s.data().getAsJsonObject("medOptions").getAsJsonArray(list)) {
            if (id.equals(StubServer.str(e.getAsJsonObject(), "id"))) {
                med.addProperty(idKey, id);
                med.addProperty(nameKey, StubServer.str(e.getAsJsonObject(), "name"));
                return;
            }
        }
        throw new ApiError("用法或频次有误");
    }

    /**
     * A password that came with the request is checked again when the doctor must type one; the
     * exemption chosen with it is then kept for the patient of the visit.
     */
    private static void checkPassword(StubServer s, String docFlow, JsonObject body, String patientLinkFlow)
            throws ApiError {
        String password = StubServer.str(body, "opPasswrod");
        if (!required(doctor(s, docFlow)) || password == null || password.isEmpty()) {
            return;
        }
        JsonElement stored = opPasswords(s).get(docFlow);
        if (stored == null || !stored.getAsString().equals(password)) {
            throw new ApiError("开方密码不正确");
        }
        JsonObject patient = s.find("patients", "patientLinkFlow", patientLinkFlow);
        if (body.has("densityOption") && patient != null) {
            densityFree(s, docFlow).addProperty(StubServer.str(patient, "patId"), body.get("densityOption").getAsInt());
        }
    }

    private static JsonObject prescription(StubServer s, String docFlow, JsonObject body) throws ApiError {
        JsonObject recipe = s.find("prescriptions", "adviceRecipeFlow",
                StubServer.require(body, "adviceRecipeFlow", "缺少处方信息"));
        if (recipe == null || !docFlow.equals(StubServer.str(recipe, "docFlow"))) {
            throw new ApiError("处方不存在");
        }
        return recipe;
    }

    /** The patId of the body, which must be a patient of this doctor. */
    private static String patient(StubServer s, String docFlow, JsonObject body) throws ApiError {
        String patId = StubServer.require(body, "patId", "缺少患者信息");
        JsonObject patient = s.find("patients", "patId", patId);
        if (patient == null || !docFlow.equals(StubServer.str(patient, "docFlow"))) {
            throw new ApiError("患者不存在");
        }
        return patId;
    }

    private static JsonObject doctor(StubServer s, String docFlow) throws ApiError {
        JsonObject doctor = s.find("doctors", "doctorFlow", docFlow);
        if (doctor == null) {
            throw new ApiError("医生不存在");
        }
        return doctor;
    }

    private static boolean required(JsonObject doctor) {
        return !"N".equals(StubServer.str(doctor, "opPasswordRequired"));
    }

    private static JsonObject opPasswords(StubServer s) {
        return object(s.data(), "opPasswords");
    }

    private static JsonObject smsCodes(StubServer s) {
        return object(s.data(), "opPwdSmsCodes");
    }

    private static JsonObject densityFree(StubServer s, String docFlow) {
        return object(object(s.data(), "densityFree"), docFlow);
    }

    private static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }
}
