// Stand-in server: offline prescriptions (线下处方), a visit's prescriptions and their revoking,
// and the QR code of a prescription.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * "offlineRecipes" holds the offline records, fields named as OfflineRecipeDetailRespEntity names
 * them. The visit's prescriptions are PrescriptionRoutes' "prescriptions".
 */
final class OfflineRoutes {

    private OfflineRoutes() {
    }

    static void register(StubServer s) {
        // A new record without registerFlow, else a change of that record.
        s.post("offline/submit", (body, docFlow) -> {
            String zs = StubServer.require(body, "zs", "主诉不能为空");
            String zd = StubServer.require(body, "zd", "诊断不能为空");
            JsonArray meds = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("medItemList")) {
                JsonObject item = new JsonObject();
                item.add("medItemModel", PrescriptionRoutes.medicine(s, e.getAsJsonObject()));
                meds.add(item);
            }
            JsonObject record = s.find("offlineRecipes", "registerFlow", StubServer.str(body, "registerFlow"));
            if (record == null) {
                record = new JsonObject();
                record.addProperty("registerFlow", s.newFlow("R"));
                record.addProperty("docFlow", docFlow);
                record.addProperty("ifEdit", "Y");
                record.addProperty("inputMod", "Input");
                s.list("offlineRecipes").add(record);
            }
            for (String key : new String[]{"patientLinkName", "patientLinkGender", "yz"}) {
                record.addProperty(key, StubServer.str(body, key));
            }
            record.addProperty("zs", zs);
            record.addProperty("zd", zd);
            record.add("medItemList", meds);
            JsonObject answer = new JsonObject();
            answer.addProperty("registerFlow", StubServer.str(record, "registerFlow"));
            return answer;
        });

        s.post("offline/detail", (body, docFlow) ->
                s.find("offlineRecipes", "registerFlow", StubServer.str(body, "registerFlow")));

        // recipeFlow is an offline record's registerFlow or a prescription's adviceRecipeFlow.
        s.post("recipe/qr", (body, docFlow) -> {
            String flow = StubServer.str(body, "recipeFlow");
            JsonObject answer = new JsonObject();
            JsonObject record = s.find("offlineRecipes", "registerFlow", flow);
            if (record != null) {
                answer.addProperty("patientLinkName", StubServer.str(record, "patientLinkName"));
                answer.addProperty("patientLinkGender", StubServer.str(record, "patientLinkGender"));
            } else {
                JsonObject patient = s.find("patients", "patientLinkFlow",
                        StubServer.str(s.find("prescriptions", "adviceRecipeFlow", flow), "patientLinkFlow"));
                answer.addProperty("patientLinkName", StubServer.str(patient, "name"));
                answer.addProperty("patientLinkGender", StubServer.str(patient, "sexName"));
            }
            answer.addProperty("recipeQrUrl", s.baseUrl() + "img/recipeQr?flow=" + flow);
            return answer;
        });

        s.getPng("img/recipeQr", query -> StubServer.qrPng("RECIPE:" + query.get("flow")));

        s.post("visit/recipes", (body, docFlow) -> {
            String questionFlow = StubServer.str(body, "questionFlow");
            JsonArray recipes = new JsonArray();
            for (JsonElement e : s.list("prescriptions")) {
                if (questionFlow.equals(StubServer.str(e.getAsJsonObject(), "questionFlow"))) {
                    recipes.add(e);
                }
            }
            return recipes;
        });

        s.post("recipe/revoke", (body, docFlow) -> {
            JsonObject recipe = s.find("prescriptions", "adviceRecipeFlow", StubServer.str(body, "adviceRecipeFlow"));
            recipe.addProperty("isRevoke", "Y");
            recipe.addProperty("auditStatusId", "Revoked");
            recipe.addProperty("auditStatusName", "已作废");
            return null;
        });
    }
}
