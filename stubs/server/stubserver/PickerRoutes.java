// Part of the stand-in of the app's server (test sources): the pickers used while writing a
// prescription: ICD-10 diagnoses, medicines and their usage choices, the doctor's common
// medicines, and a patient's past prescriptions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * State: "diagnoses" [{diagCode, diagName}]; "medicines" [medicine with its default usage, field
 * names as AdviceCommom's]; "medOptions" {routeList, freqList, unitList: [{id, name}]};
 * "commonMedicines" maps a doctor flow to [{medItemModel: medicine with the stored usage,
 * isFaved: "Y"}]. Past prescriptions are read from "prescriptions" (stored by the prescribing
 * routes) and answered as RecipeTp.
 */
final class PickerRoutes {

    private static final int SEARCH_MAX = 20;
    /**
     * The usage of a common medicine that commonMed/add may bring and commonMed/mod changes (the
     * pack price stays the medicine's).
     */
    private static final String[] USAGE_FIELDS = {"totalAmount", "doseAmount", "doseUnitId", "doseUnitName",
            "dosingRouteId", "dosingRouteName", "adviceFreqId", "adviceFreqName", "specialRouteName"};

    private PickerRoutes() {
    }

    static void register(StubServer s) {
        // Name or code containing the keyword; an empty keyword lists them all.
        s.post("picker/diagList", (body, docFlow) -> {
            String keyword = text(body, "keyword").toUpperCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("diagnoses")) {
                JsonObject zd = e.getAsJsonObject();
                if (text(zd, "diagName").contains(keyword) || text(zd, "diagCode").toUpperCase(Locale.ROOT).contains(keyword)) {
                    found.add(zd);
                }
            }
            return found;
        });

        s.post("picker/medSearch", (body, docFlow) -> {
            String keyword = StubServer.require(body, "keyword", "请输入药品名称").trim();
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("medicines")) {
                JsonObject medicine = e.getAsJsonObject();
                if (found.size() < SEARCH_MAX && text(medicine, "itemName").contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.add("medItemModel", medicine.deepCopy());
                    item.addProperty("isFaved", indexOf(commonOf(s, docFlow), text(medicine, "itemFlow")) >= 0 ? "Y" : "N");
                    found.add(item);
                }
            }
            return found;
        });

        s.post("picker/medOptions", (body, docFlow) -> s.data().getAsJsonObject("medOptions"));

        s.post("picker/pastRecipes", (body, docFlow) -> {
            String patientLinkFlow = StubServer.require(body, "patientLinkFlow", "请先选择患者");
            JsonObject patient = s.find("patients", "patientLinkFlow", patientLinkFlow);
            if (patient == null || !docFlow.equals(StubServer.str(patient, "docFlow"))) {
                throw new ApiError("患者不存在");
            }
            // Newest first; revoked ones are left out.
            JsonArray stored = s.list("prescriptions");
            JsonArray recipes = new JsonArray();
            for (int i = stored.size() - 1; i >= 0; i--) {
                JsonObject recipe = stored.get(i).getAsJsonObject();
                if (patientLinkFlow.equals(StubServer.str(recipe, "patientLinkFlow"))
                        && docFlow.equals(StubServer.str(recipe, "docFlow"))
                        && !"Y".equals(StubServer.str(recipe, "isRevoke"))) {
                    recipes.add(asRecipeTp(recipe));
                }
            }
            return recipes;
        });

        s.post("commonMed/list", (body, docFlow) -> {
            ownDoctor(body, docFlow);
            return commonOf(s, docFlow);
        });

        // Collects a medicine with its default usage, or with the usage sent.
        s.post("commonMed/add", (body, docFlow) -> {
            String itemFlow = StubServer.require(body, "itemFlow", "请选择药品");
            JsonObject medicine = s.find("medicines", "itemFlow", itemFlow);
            if (medicine == null) {
                throw new ApiError("药品不存在");
            }
            JsonArray common = commonOf(s, docFlow);
            if (indexOf(common, itemFlow) >= 0) {
                throw new ApiError("该药品已在常用药品中");
            }
            JsonObject model = medicine.deepCopy();
            for (String field : USAGE_FIELDS) {
                if (body.has(field) && !body.get(field).isJsonNull()) {
                    model.add(field, body.get(field));
                }
            }
            checkUsage(model);
            JsonObject item = new JsonObject();
            item.add("medItemModel", model);
            item.addProperty("isFaved", "Y");
            common.add(item);
            return item;
        });

        s.post("commonMed/remove", (body, docFlow) -> {
            JsonArray common = commonOf(s, docFlow);
            int index = indexOf(common, StubServer.require(body, "itemFlow", "请选择药品"));
            if (index < 0) {
                throw new ApiError("该药品不在常用药品中");
            }
            common.remove(index);
            return null;
        });

        // The new usage of a common medicine (CommMedReqParam); a refused one changes nothing.
        s.post("commonMed/mod", (body, docFlow) -> {
            JsonArray common = commonOf(s, docFlow);
            int index = indexOf(common, StubServer.require(body, "itemFlow", "请选择药品"));
            if (index < 0) {
                throw new ApiError("该药品不在常用药品中");
            }
            JsonObject item = common.get(index).getAsJsonObject();
            JsonObject model = item.getAsJsonObject("medItemModel").deepCopy();
            for (String field : USAGE_FIELDS) {
                if (body.has(field) && !body.get(field).isJsonNull()) {
                    model.add(field, body.get(field));
                }
            }
            checkUsage(model);
            item.add("medItemModel", model);
            return item;
        });
    }

    /**
     * A stored prescription as a RecipeTp: its flow as templateFlow, no title (the list shows
     * 患者处方), each medicine wrapped as a MedItemList.
     */
    private static JsonObject asRecipeTp(JsonObject recipe) {
        JsonObject tp = new JsonObject();
        tp.addProperty("templateFlow", StubServer.str(recipe, "adviceRecipeFlow"));
        for (String field : new String[]{"zs", "illHistory", "zd", "inputZd", "inputMod", "yz", "zds"}) {
            if (recipe.has(field)) {
                tp.add(field, recipe.get(field).deepCopy());
            }
        }
        JsonArray medicines = new JsonArray();
        JsonElement stored = recipe.get("medItemList");
        for (JsonElement e : stored != null && stored.isJsonArray() ? stored.getAsJsonArray() : new JsonArray()) {
            JsonObject item = new JsonObject();
            item.add("medItemModel", e.deepCopy());
            medicines.add(item);
        }
        tp.add("medItemList", medicines);
        tp.addProperty("medItemCount", medicines.size());
        tp.addProperty("showBtn", "Y");
        return tp;
    }

    /** A doctorFlow or docFlow sent must be the signed-in doctor's. */
    private static void ownDoctor(JsonObject body, String docFlow) throws ApiError {
        for (String field : new String[]{"doctorFlow", "docFlow"}) {
            String sent = StubServer.str(body, field);
            if (sent != null && !sent.equals(docFlow)) {
                throw new ApiError("无权查看其他医生的常用药品");
            }
        }
    }

    /**
     * A usage needs a dose and a whole amount above 0; the price of the line (usePrice) is then
     * the pack price times the amount.
     */
    private static void checkUsage(JsonObject model) throws ApiError {
        if (text(model, "doseAmount").isEmpty()) {
            throw new ApiError("请填写单次用量");
        }
        if (!text(model, "totalAmount").matches("0*[1-9]\\d{0,4}")) {
            throw new ApiError("药品数量须为大于0的整数");
        }
        if (!text(model, "medPackPrice").matches("\\d+(\\.\\d+)?")) {
            throw new ApiError("药品价格有误");
        }
        model.addProperty("usePrice", new BigDecimal(text(model, "medPackPrice"))
                .multiply(new BigDecimal(text(model, "totalAmount"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private static JsonArray commonOf(StubServer s, String docFlow) {
        if (!s.data().has("commonMedicines")) {
            s.data().add("commonMedicines", new JsonObject());
        }
        JsonObject byDoctor = s.data().getAsJsonObject("commonMedicines");
        if (!byDoctor.has(docFlow)) {
            byDoctor.add(docFlow, new JsonArray());
        }
        return byDoctor.getAsJsonArray(docFlow);
    }

    private static int indexOf(JsonArray common, String itemFlow) {
        for (int i = 0; i < common.size(); i++) {
            JsonObject model = common.get(i).getAsJsonObject().getAsJsonObject("medItemModel");
            if (itemFlow.equals(StubServer.str(model, "itemFlow"))) {
                return i;
            }
        }
        return -1;
    }

    private static String text(JsonObject o, String field) {
        String value = StubServer.str(o, field);
        return value == null ? "" : value.trim();
    }
}
