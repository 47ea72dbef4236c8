// Part of the stand-in of the app's server (test sources): the doctors' prescription templates
// (paged list, add, detail, change, delete) and the diagnosis input mode per doctor and kind of
// prescription.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * State: "templates" maps a doctor flow to that doctor's templates, oldest first (listed newest
 * first). A stored
 * template holds templateFlow, templateTitle, inputZd, zds [{diagCode, diagName}], yz and
 * medItemList [{medItemModel: medicine with its usage}] (zs and illHistory may be there too); the
 * list, the diagnosis text zd, inputMod and showBtn are worked out when it is answered.
 * "recipeConfig" maps a doctor flow to {"Recipe": mode, "OfflineRecipe": mode}, mode one of
 * "Input", "Select", "Both".
 * <p>
 * A saved medicine comes as ids and amounts only (itemFlow, totalAmount, totalUnitId,
 * totalUnitName, doseAmount, dosingRouteId, adviceFreqId, usePrice); its name, spec, maker,
 * tags and the names of its route and frequency are taken from the medicine records the server
 * holds (any object in the data with that itemFlow and an itemName: the medicine list, other
 * templates), a route or frequency name from the choices in "medOptions".
 */
final class TemplateRoutes {

    private static final int TITLE_MAX = 15;
    private static final String[] MEDICINE_FIELDS = {"itemFlow", "itemName", "itemSpec", "factoryName",
            "totalUnitId", "totalUnitName", "doseUnitId", "doseUnitName", "dosingRouteId", "dosingRouteName",
            "adviceFreqId", "adviceFreqName", "specialRouteName", "medPackPrice", "usePrice", "medTagList"};
    private static final String[] USAGE_FIELDS = {"totalAmount", "totalUnitId", "totalUnitName", "doseAmount",
            "dosingRouteId", "adviceFreqId", "usePrice"};

    private TemplateRoutes() {
    }

    static void register(StubServer s) {
        // pageIndex from 1; answers that page and the number of pages.
        s.post("template/list", (body, docFlow) -> {
            ownDoctor(body, docFlow);
            int pageIndex = number(body, "pageIndex");
            int pageSize = number(body, "pageSize");
            if (pageIndex < 1 || pageSize < 1) {
                throw new ApiError("分页参数有误");
            }
            JsonArray all = templatesOf(s, docFlow);
            JsonArray page = new JsonArray();
            // Stored oldest first, listed newest first.
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
                page.add(answer(all.get(all.size() - 1 - i).getAsJsonObject()));
            }
            JsonObject result = new JsonObject();
            result.add("templateList", page);
            result.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
            return result;
        });

        s.post("template/detail", (body, docFlow) -> {
            ownDoctor(body, docFlow);
            return answer(template(s, docFlow, StubServer.str(body, "templateFlow")));
        });

        s.post("template/add", (body, docFlow) -> {
            ownDoctor(body, docFlow);
            JsonObject template = content(s, body);
            template.addProperty("templateFlow", s.newFlow("TP"));
            templatesOf(s, docFlow).add(template);
            return answer(template);
        });

        // Replaces the title, diagnosis, advice and medicines; a refused change changes nothing.
        s.post("template/mod", (body, docFlow) -> {
            ownDoctor(body, docFlow);
            JsonObject template = template(s, docFlow, StubServer.str(body, "templateFlow"));
            JsonObject changed = content(s, body);
            for (String field : changed.keySet()) {
                template.add(field, changed.get(field));
            }
            return answer(template);
        });

        s.post("template/delete", (body, docFlow) -> {
            ownDoctor(body, docFlow);
            JsonObject template = template(s, docFlow, StubServer.str(body, "templateFlow"));
            templatesOf(s, docFlow).remove(template);
            return null;
        });

        s.post("recipe/config", (body, docFlow) -> {
            ownDoctor(body, docFlow);
            String type = StubServer.str(body, "type");
            if (!"Recipe".equals(type) && !"OfflineRecipe".equals(type)) {
                throw new ApiError("处方类型有误");
            }
            JsonObject configs = s.data().getAsJsonObject("recipeConfig");
            JsonObject mine = configs == null ? null : configs.getAsJsonObject(docFlow);
            String mode = StubServer.str(mine, type);
            JsonObject result = new JsonObject();
            result.addProperty("inputMod", mode == null ? "Both" : mode);
            return result;
        });
    }

    /** A doctor works only on their own templates: a doctorFlow or docFlow sent must be theirs. */
    private static void ownDoctor(JsonObject body, String docFlow) throws ApiError {
        for (String field : new String[]{"doctorFlow", "docFlow"}) {
            String sent = StubServer.str(body, field);
            if (sent != null && !sent.equals(docFlow)) {
                throw new ApiError("无权操作其他医生的处方模板");
            }
        }
    }

    private static JsonArray templatesOf(StubServer s, String docFlow) {
        if (!s.data().has("templates")) {
            s.data().add("templates", new JsonObject());
        }
        JsonObject byDoctor = s.data().getAsJsonObject("templates");
        if (!byDoctor.has(docFlow)) {
            byDoctor.add(docFlow, new JsonArray());
        }
        return byDoctor.getAsJsonArray(docFlow);
    }

    private static JsonObject template(StubServer s, String docFlow, String templateFlow) throws ApiError {
        for (JsonElement e : templatesOf(s, docFlow)) {
            if (templateFlow != null && templateFlow.equals(StubServer.str(e.getAsJsonObject(), "templateFlow"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("处方模板不存在");
    }

    /** The title, diagnosis, advice and medicines of a save request, checked. */
    private static JsonObject content(StubServer s, JsonObject body) throws ApiError {
        String title = StubServer.require(body, "templateTitle", "处方模板名称不能为空").trim();
        if (title.length() > TITLE_MAX) {
            throw new ApiError("处方模板名称不能超过" + TITLE_MAX + "个字");
        }
        String inputZd = text(body, "inputZd");
        JsonArray zds = new JsonArray();
        for (JsonElement e : array(body, "zds")) {
            JsonObject zd = e.getAsJsonObject();
            if (text(zd, "diagName").isEmpty()) {
                throw new ApiError("诊断有误");
            }
            zds.add(zd);
        }
        if (zds.size() == 0 && inputZd.isEmpty()) {
            throw new ApiError("请至少填写一个诊断");
        }
        JsonArray medicines = new JsonArray();
        for (JsonElement e : array(body, "medItemList")) {
            JsonObject item = new JsonObject();
            item.add("medItemModel", medicine(s, e.getAsJsonObject()));
            medicines.add(item);
        }
        JsonObject template = new JsonObject();
        template.addProperty("templateTitle", title);
        template.addProperty("inputZd", inputZd);
        template.add("zds", zds);
        template.addProperty("yz", text(body, "yz"));
        template.add("medItemList", medicines);
        return template;
    }

    /** A medicine with its usage, from the ids and amounts sent and the records held. */
    private static JsonObject medicine(StubServer s, JsonObject sent) throws ApiError {
        JsonObject known = record(s.data(), "itemFlow", StubServer.str(sent, "itemFlow"), "itemName");
        if (known == null) {
            throw new ApiError("药品不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(text(sent, "totalAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new ApiError("药品数量须大于0");
        }
        JsonObject model = new JsonObject();
        for (String field : MEDICINE_FIELDS) {
            if (known.has(field)) {
                model.add(field, known.get(field).deepCopy());
            }
        }
        for (String field : USAGE_FIELDS) {
            if (sent.has(field) && !sent.get(field).isJsonNull()) {
                model.add(field, sent.get(field));
            }
        }
        name(s, model, known, "routeList", "dosingRouteId", "dosingRouteName");
        name(s, model, known, "freqList", "adviceFreqId", "adviceFreqName");
        return model;
    }

    /**
     * Sets the name that goes with the model's route or frequency id: from the choices the server
     * lists ("medOptions", {id, name}), else from a record with that id.
     */
    private static void name(StubServer s, JsonObject model, JsonObject known, String choices, String idField,
                             String nameField) {
        String id = StubServer.str(model, idField);
        if (id == null || id.equals(StubServer.str(known, idField))) {
            return;
        }
        JsonObject options = s.data().getAsJsonObject("medOptions");
        JsonObject named = options == null ? null : record(array(options, choices), "id", id, "name");
        if (named != null) {
            model.addProperty(nameField, StubServer.str(named, "name"));
            return;
        }
        named = record(s.data(), idField, id, nameField);
        model.addProperty(nameField, named == null ? null : StubServer.str(named, nameField));
    }

    /** The first object anywhere in the data whose field equals value and that has nameField. */
    private static JsonObject record(JsonElement in, String field, String value, String nameField) {
        if (value == null) {
            return null;
        }
        if (in.isJsonObject()) {
            JsonObject o = in.getAsJsonObject();
            if (value.equals(primitive(o, field)) && primitive(o, nameField) != null) {
                return o;
            }
            for (String key : o.keySet()) {
                JsonObject found = record(o.get(key), field, value, nameField);
                if (found != null) {
                    return found;
                }
            }
        } else if (in.isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray()) {
                JsonObject found = record(e, field, value, nameField);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String primitive(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A stored template as the app reads it: the diagnosis text, mode, count and 使用 flag added. */
    private static JsonObject answer(JsonObject template) {
        JsonObject out = template.deepCopy();
        List<String> parts = new ArrayList<>();
        JsonArray zds = array(template, "zds");
        for (JsonElement e : zds) {
            parts.add(text(e.getAsJsonObject(), "diagName"));
        }
        String inputZd = text(template, "inputZd");
        if (!inputZd.isEmpty()) {
            parts.add(inputZd);
        }
        out.addProperty("zd", String.join("；", parts));
        out.addProperty("inputMod", zds.size() == 0 ? "Input" : inputZd.isEmpty() ? "Select" : "Both");
        out.addProperty("medItemCount", array(template, "medItemList").size());
        out.addProperty("showBtn", "Y");
        return out;
    }

    private static JsonArray array(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject o, String field) {
        String value = StubServer.str(o, field);
        return value == null ? "" : value.trim();
    }

    private static int number(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
