// Part of the stand-in of the app's server (test sources): offline prescriptions (线下处方),
// the prescriptions of a visit with their revoking, and the QR code of a prescription.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * State: "offlineRecipes" holds one record per offline prescription, the fields named as
 * OfflineRecipeDetailRespEntity names them (registerFlow, docFlow, patientLinkName,
 * patientLinkGender 男/女, zs, zd, yz, inputMod, ifEdit, medItemList of {medItemModel}).
 * The visit's prescriptions are PrescriptionRoutes' "prescriptions" (questionFlow, isRevoke,
 * ifRevoke, ifEdit, auditStatusId/Name ...). The prescription password is PrescriptionRoutes'
 * "opPasswords" and the doctor's "opPasswordRequired". A doctor reaches only his own records.
 */
final class OfflineRoutes {

    private OfflineRoutes() {
    }

    static void register(StubServer s) {
        // A new record without registerFlow, else a change of that record; answers its registerFlow.
        s.post("offline/submit", (body, docFlow) -> {
            String doctorFlow = StubServer.str(body, "doctorFlow");
            if (doctorFlow != null && !doctorFlow.equals(docFlow)) {
                throw new ApiError("医生信息不符");
            }
            String zs = StubServer.require(body, "zs", "主诉不能为空");
            String zd = StubServer.require(body, "zd", "诊断不能为空");
            String gender = text(body, "patientLinkGender");
            if (!gender.isEmpty() && !"男".equals(gender) && !"女".equals(gender)) {
                throw new ApiError("性别有误");
            }
            checkPassword(s, docFlow, StubServer.str(body, "opPasswrod"));
            JsonArray meds = new JsonArray();
            JsonArray items = body.has("medItemList") && body.get("medItemList").isJsonArray()
                    ? body.getAsJsonArray("medItemList") : new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = new JsonObject();
                item.add("medItemModel", medicine(s, e.getAsJsonObject()));
                meds.add(item);
            }

            String registerFlow = StubServer.str(body, "registerFlow");
            JsonObject record;
            if (registerFlow == null || registerFlow.isEmpty()) {
                record = new JsonObject();
                record.addProperty("registerFlow", s.newFlow("R"));
                record.addProperty("docFlow", docFlow);
                record.addProperty("ifEdit", "Y");
                s.list("offlineRecipes").add(record);
            } else {
                record = offline(s, docFlow, registerFlow);
                if (!"Y".equals(StubServer.str(record, "ifEdit"))) {
                    throw new ApiError("该处方不可修改");
                }
            }
            record.addProperty("patientLinkName", text(body, "patientLinkName"));
            record.addProperty("patientLinkGender", gender);
            record.addProperty("zs", zs);
            record.addProperty("zd", zd);
            record.addProperty("yz", text(body, "yz"));
            record.addProperty("inputMod", "Input");
            record.add("medItemList", meds);
            JsonObject answer = new JsonObject();
            answer.addProperty("registerFlow", StubServer.str(record, "registerFlow"));
            return answer;
        });

        s.post("offline/detail", (body, docFlow) ->
                offline(s, docFlow, StubServer.require(body, "registerFlow", "缺少处方信息")));

        // recipeFlow is an offline record's registerFlow or a prescription's adviceRecipeFlow.
        s.post("recipe/qr", (body, docFlow) -> {
            String flow = StubServer.require(body, "recipeFlow", "缺少处方信息");
            JsonObject answer = new JsonObject();
            JsonObject record = s.find("offlineRecipes", "registerFlow", flow);
            if (record != null && docFlow.equals(StubServer.str(record, "docFlow"))) {
                answer.addProperty("patientLinkName", StubServer.str(record, "patientLinkName"));
                answer.addProperty("patientLinkGender", StubServer.str(record, "patientLinkGender"));
            } else {
                JsonObject patient = s.find("patients", "patientLinkFlow",
                        StubServer.str(prescription(s, docFlow, flow), "patientLinkFlow"));
                answer.addProperty("patientLinkName", StubServer.str(patient, "name"));
                answer.addProperty("patientLinkGender", StubServer.str(patient, "sexName"));
            }
            answer.addProperty("recipeQrUrl", s.baseUrl() + "img/recipeQr?flow=" + flow);
            return answer;
        });

        // What the pharmacy scans.
        s.getPng("img/recipeQr", query -> {
            String flow = query.get("flow");
            boolean known = s.find("offlineRecipes", "registerFlow", flow) != null
                    || s.find("prescriptions", "adviceRecipeFlow", flow) != null;
            return known ? StubServer.qrPng("RECIPE:" + flow) : new byte[0];
        });

        s.post("visit/recipes", (body, docFlow) -> {
            String questionFlow = StubServer.require(body, "questionFlow", "缺少就诊信息");
            JsonObject visit = s.find("visits", "questionFlow", questionFlow);
            if (visit == null || !docFlow.equals(StubServer.str(visit, "docFlow"))) {
                throw new ApiError("就诊记录不存在");
            }
            JsonArray recipes = new JsonArray();
            for (JsonElement e : s.list("prescriptions")) {
                if (questionFlow.equals(StubServer.str(e.getAsJsonObject(), "questionFlow"))) {
                    recipes.add(e.deepCopy());
                }
            }
            return recipes;
        });

        s.post("recipe/revoke", (body, docFlow) -> {
            JsonObject recipe = prescription(s, docFlow,
                    StubServer.require(body, "adviceRecipeFlow", "缺少处方信息"));
            if ("Y".equals(StubServer.str(recipe, "isRevoke"))) {
                throw new ApiError("该处方已作废");
            }
            if (!"Y".equals(StubServer.str(recipe, "ifRevoke"))) {
                throw new ApiError("该处方不可撤销");
            }
            recipe.addProperty("isRevoke", "Y");
            recipe.addProperty("ifRevoke", "N");
            recipe.addProperty("ifEdit", "N");
            recipe.addProperty("auditStatusId", "Revoked");
            recipe.addProperty("auditStatusName", "已作废");
            return null;
        });
    }

    /** When the doctor must type the password, the request carries it, encrypted as stored. */
    private static void checkPassword(StubServer s, String docFlow, String password) throws ApiError {
        JsonObject doctor = s.find("doctors", "doctorFlow", docFlow);
        if (doctor == null) {
            throw new ApiError("医生不存在");
        }
        if ("N".equals(StubServer.str(doctor, "opPasswordRequired"))) {
            return;
        }
        JsonObject passwords = s.data().getAsJsonObject("opPasswords");
        JsonElement stored = passwords == null ? null : passwords.get(docFlow);
        if (stored == null) {
            throw new ApiError("请先设置开方密码");
        }
        if (!stored.getAsString().equals(password)) {
            throw new ApiError("开方密码不正确");
        }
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

    private static JsonObject offline(StubServer s, String docFlow, String registerFlow) throws ApiError {
        JsonObject record = s.find("offlineRecipes", "registerFlow", registerFlow);
        if (record == null || !docFlow.equals(StubServer.str(record, "docFlow"))) {
            throw new ApiError("处方不存在");
        }
        return record;
    }

    private static JsonObject prescription(StubServer s, String docFlow, String adviceRecipeFlow) throws ApiError {
        JsonObject recipe = s.find("prescriptions", "adviceRecipeFlow", adviceRecipeFlow);
        if (recipe == null || !docFlow.equals(StubServer.str(recipe, "docFlow"))) {
            throw new ApiError("处方不存在");
        }
        return recipe;
    }

    private static String text(JsonObject body, String field) {
        String value = StubServer.str(body, field);
        return value == null ? "" : value.trim();
    }
}
