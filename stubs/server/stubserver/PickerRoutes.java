package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Part of the stand-in of the app's server.
 * The pickers of a prescription: "diagnoses", "medicines", "medOptions" (route, frequency, unit
 * choices), "commonMedicines" (doctor flow -> [{medItemModel, isFaved}]) and a patient's past
 * prescriptions ("prescriptions", answered as RecipeTp).
 */
final class PickerRoutes {

    private static final String[] USAGE_FIELDS = {"totalAmount", "doseAmount", "doseUnitId", "doseUnitName",
            "dosingRouteId", "dosingRouteName", "adviceFreqId", "adviceFreqName", "specialRouteName"};

    private PickerRoutes() {
    }

    static void register(StubServer s) {
        s.post("picker/diagList", (body, docFlow) -> {
            String keyword = StubServer.str(body, "keyword") == null ? "" : StubServer.str(body, "keyword").trim().toUpperCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("diagnoses")) {
                JsonObject zd = e.getAsJsonObject();
                if ((StubServer.str(zd, "diagName") + StubServer.str(zd, "diagCode")).contains(keyword)) {
                    found.add(zd);
                }
            }
            return found;
        });

        s.post("picker/medSearch", (body, docFlow) -> {
            String keyword = StubServer.require(body, "keyword", "请输入药品名称").trim();
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("medicines")) {
                String itemFlow = StubServer.str(e.getAsJsonObject(), "itemFlow");
                if (StubServer.str(e.getAsJsonObject(), "itemName").contains(keyword)) {
                    found.add(item(e.getAsJsonObject().deepCopy(), indexOf(commonOf(s, docFlow), itemFlow) >= 0 ? "Y" : "N"));
                }
            }
            return found;
        });

        s.post("picker/medOptions", (body, docFlow) -> s.data().getAsJsonObject("medOptions"));

        // The doctor's prescriptions for the patient, newest first.
        s.post("picker/pastRecipes", (body, docFlow) -> {
            String patientLinkFlow = StubServer.require(body, "patientLinkFlow", "请先选择患者");
            JsonArray stored = s.list("prescriptions");
            JsonArray recipes = new JsonArray();
            for (int i = stored.size() - 1; i >= 0; i--) {
                JsonObject tp = stored.get(i).getAsJsonObject().deepCopy();
                if (docFlow.equals(StubServer.str(tp, "docFlow")) && patientLinkFlow.equals(StubServer.str(tp, "patientLinkFlow"))) {
                    JsonArray medicines = new JsonArray();
                    tp.getAsJsonArray("medItemList").forEach(m -> medicines.add(item(m.getAsJsonObject(), null)));
                    tp.add("medItemList", medicines);
                    tp.addProperty("medItemCount", medicines.size());
                    tp.addProperty("templateFlow", StubServer.str(tp, "adviceRecipeFlow"));
                    recipes.add(tp);
                }
            }
            return recipes;
        });

        s.post("commonMed/list", (body, docFlow) -> commonOf(s, docFlow));

        s.post("commonMed/add", (body, docFlow) -> {
            JsonObject medicine = s.find("medicines", "itemFlow", StubServer.require(body, "itemFlow", "请选择药品"));
            if (medicine == null) {
                throw new ApiError("药品不存在");
            }
            JsonArray common = commonOf(s, docFlow);
            int index = indexOf(common, StubServer.str(medicine, "itemFlow"));
            if (index >= 0) {
                return common.get(index);
            }
            JsonObject item = item(medicine.deepCopy(), "Y");
            common.add(item);
            return item;
        });

        s.post("commonMed/remove", (body, docFlow) -> {
            commonOf(s, docFlow).remove(common(s, docFlow, body));
            return null;
        });

        // The new usage of a common medicine, priced anew.
        s.post("commonMed/mod", (body, docFlow) -> {
            JsonObject item = common(s, docFlow, body);
            JsonObject model = item.getAsJsonObject("medItemModel");
            for (String field : USAGE_FIELDS) {
                if (StubServer.str(body, field) != null) {
                    model.addProperty(field, StubServer.str(body, field));
                }
            }
            price(model);
            return item;
        });
    }

    /** The line's price: the medicine's pack price times its amount. */
    static void price(JsonObject model) {
        model.addProperty("usePrice", new BigDecimal(StubServer.str(model, "medPackPrice"))
                .multiply(new BigDecimal(StubServer.str(model, "totalAmount"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private static JsonObject item(JsonObject model, String isFaved) {
        JsonObject item = new JsonObject();
        item.add("medItemModel", model);
        item.addProperty("isFaved", isFaved);
        return item;
    }

    private static JsonArray commonOf(StubServer s, String docFlow) {
        JsonObject byDoctor = s.data().getAsJsonObject("commonMedicines");
        if (!byDoctor.has(docFlow)) {
            byDoctor.add(docFlow, new JsonArray());
        }
        return byDoctor.getAsJsonArray(docFlow);
    }

    private static int indexOf(JsonArray common, String itemFlow) {
        for (int i = 0; i < common.size(); i++) {
            if (itemFlow.equals(StubServer.str(common.get(i).getAsJsonObject().getAsJsonObject("medItemModel"), "itemFlow"))) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject common(StubServer s, String docFlow, JsonObject body) throws ApiError {
        int index = indexOf(commonOf(s, docFlow), StubServer.require(body, "itemFlow", "请选择药品"));
        if (index < 0) {
            throw new ApiError("该药品不在常用药品中");
        }
        return commonOf(s, docFlow).get(index).getAsJsonObject();
    }
}
