// Part of the stand-in of the app's server (test sources): prescriptions of a visit, changed and
// read back; the doctor's encrypted prescription password ("opPasswords"), its SMS codes
// ("opPwdSmsCodes") and the exemption per patient ("densityFree": doctor -> {patId: option}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

final class PrescriptionRoutes {

    private PrescriptionRoutes() {
    }

    static void register(StubServer s) {
        s.post("opPwd/judge", (body, docFlow) -> {
            JsonObject doctor = s.find("doctors", "doctorFlow", docFlow);
            JsonObject answer = new JsonObject();
            answer.addProperty("hasOpPassword", object(s.data(), "opPasswords").has(docFlow) ? "Y" : "N");
            answer.addProperty("opPasswordRequired", "N".equals(StubServer.str(doctor, "opPasswordRequired")) ? "N" : "Y");
            answer.addProperty("phone", StubServer.str(doctor, "doctorPhone"));
            return answer;
        });

        s.post("opPwd/verify", (body, docFlow) -> passwordOk(s, docFlow, body));

        s.post("opPwd/sms", (body, docFlow) -> {
            String code = String.format("%06d", new Random().nextInt(1000000));
            object(s.data(), "opPwdSmsCodes").add(docFlow, new JsonObject());
            object(s.data(), "opPwdSmsCodes").getAsJsonObject(docFlow).addProperty("code", code);
            StubServer.log("SMS to " + StubServer.str(body, "phone") + ": 开方密码验证码 " + code);
            return null;
        });

        s.post("opPwd/save", (body, docFlow) -> {
            JsonObject codes = object(s.data(), "opPwdSmsCodes");
            if (!codes.has(docFlow) || !StubServer.require(body, "verifyCode", "请输入验证码")
                    .equals(StubServer.str(codes.getAsJsonObject(docFlow), "code"))) {
                throw new ApiError("验证码错误");
            }
            codes.remove(docFlow);
            object(s.data(), "opPasswords").addProperty(docFlow, StubServer.require(body, "opPasswrod", "请输入开方密码"));
            return null;
        });

        s.post("opPwd/densityFree", (body, docFlow) -> {
            JsonElement option = object(object(s.data(), "densityFree"), docFlow).get(StubServer.str(body, "patId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("densityOption", option == null ? 0 : option.getAsInt());
            return answer;
        });

        s.post("opPwd/closeDensityFree", (body, docFlow) -> {
            object(object(s.data(), "densityFree"), docFlow).remove(StubServer.str(body, "patId"));
            return null;
        });

        s.post("recipe/detail", (body, docFlow) -> prescription(s, body));

        s.post("recipe/submit", (body, docFlow) -> {
            JsonObject visit = s.find("visits", "questionFlow", StubServer.str(body, "questionFlow"));
            if (visit == null || !docFlow.equals(StubServer.str(visit, "docFlow"))) {
                throw new ApiError("就诊记录不存在");
            }
            JsonObject recipe = content(s, docFlow, body, StubServer.str(visit, "patientLinkFlow"));
            recipe.addProperty("adviceRecipeFlow", s.newFlow("AR"));
            recipe.addProperty("docFlow", docFlow);
            recipe.addProperty("questionFlow", StubServer.str(visit, "questionFlow"));
            recipe.addProperty("patientLinkFlow", StubServer.str(visit, "patientLinkFlow"));
            recipe.addProperty("isRevoke", "N");
            recipe.addProperty("ifRevoke", "Y");
            recipe.addProperty("ifEdit", "Y");
            s.list("prescriptions").add(recipe);
            return null;
        });

        s.post("recipe/mod", (body, docFlow) -> {
            JsonObject recipe = prescription(s, body);
            JsonObject changed = content(s, docFlow, body, StubServer.str(recipe, "patientLinkFlow"));
            for (String key : changed.keySet()) {
                recipe.add(key, changed.get(key));
            }
            return null;
        });
    }

    /**
     * The content of a submit or change, back to PendingAudit. A password sent with it is checked
     * again and the exemption chosen with it kept for the patient.
     */
    private static JsonObject content(StubServer s, String docFlow, JsonObject body, String patientLinkFlow) throws ApiError {
        String zs = StubServer.require(body, "zs", "主诉不能为空");
        String inputZd = StubServer.str(body, "inputZd") == null ? "" : StubServer.str(body, "inputZd").trim();
        JsonArray zds = body.has("zds") ? body.getAsJsonArray("zds") : new JsonArray();
        if (zds.size() == 0 && inputZd.isEmpty()) {
            throw new ApiError("请至少填写一个诊断");
        }
        if (StubServer.str(body, "opPasswrod") != null && !StubServer.str(body, "opPasswrod").isEmpty()) {
            if (!passwordOk(s, docFlow, body)) {
                throw new ApiError("开方密码不正确");
            }
            JsonObject patient = s.find("patients", "patientLinkFlow", patientLinkFlow);
            if (body.has("densityOption") && patient != null) {
                object(object(s.data(), "densityFree"), docFlow).add(StubServer.str(patient, "patId"), body.get("densityOption"));
            }
        }
        StringBuilder zd = new StringBuilder();
        for (JsonElement e : zds) {
            zd.append(zd.length() > 0 ? "；" : "").append(StubServer.str(e.getAsJsonObject(), "diagName"));
        }
        zd.append(zd.length() > 0 && !inputZd.isEmpty() ? "；" : "").append(inputZd);
        JsonArray meds = new JsonArray();
        if (body.has("medItemList")) {
            for (JsonElement e : body.getAsJsonArray("medItemList")) {
                meds.add(medicine(s, e.getAsJsonObject()));
            }
        }
        JsonObject recipe = new JsonObject();
        recipe.addProperty("zs", zs);
        recipe.addProperty("illHistory", StubServer.str(body, "illHistory"));
        recipe.addProperty("inputZd", inputZd);
        recipe.add("zds", zds);
        recipe.addProperty("zd", zd.toString());
        recipe.addProperty("inputMod", zds.size() == 0 ? "Input" : inputZd.isEmpty() ? "Select" : "Both");
        recipe.addProperty("yz", StubServer.str(body, "yz"));
        recipe.add("medItemList", meds);
        recipe.addProperty("auditStatusId", "PendingAudit");
        recipe.addProperty("auditStatusName", "待审核");
        recipe.addProperty("auditResultId", "PendingAudit");
        recipe.addProperty("auditResultName", "待审核");
        recipe.addProperty("auditResultContent", "");
        return recipe;
    }

    /** The catalogue medicine with the amounts, route and frequency of the request, priced anew. */
    static JsonObject medicine(StubServer s, JsonObject item) {
        JsonObject med = s.find("medicines", "itemFlow", StubServer.str(item, "itemFlow"));
        med = med == null ? new JsonObject() : med.deepCopy();
        for (String key : item.keySet()) {
            med.add(key, item.get(key));
        }
        PickerRoutes.price(med);
        med.addProperty("dosingRouteName", optionName(s, "routeList", StubServer.str(med, "dosingRouteId")));
        med.addProperty("adviceFreqName", optionName(s, "freqList", StubServer.str(med, "adviceFreqId")));
        return med;
    }

    private static String optionName(StubServer s, String list, String id) {
        for (JsonElement e : s.data().getAsJsonObject("medOptions").getAsJsonArray(list)) {
            if (StubServer.str(e.getAsJsonObject(), "id").equals(id)) {
                return StubServer.str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private static boolean passwordOk(StubServer s, String docFlow, JsonObject body) {
        JsonElement stored = object(s.data(), "opPasswords").get(docFlow);
        return stored != null && stored.getAsString().equals(StubServer.str(body, "opPasswrod"));
    }

    private static JsonObject prescription(StubServer s, JsonObject body) throws ApiError {
        JsonObject recipe = s.find("prescriptions", "adviceRecipeFlow", StubServer.str(body, "adviceRecipeFlow"));
        if (recipe == null) {
            throw new ApiError("处方不存在");
        }
        return recipe;
    }

    private static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }
}
