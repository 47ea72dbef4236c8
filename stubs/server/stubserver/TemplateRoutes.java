package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in of the app's server.
 * Prescription templates: "templates" maps a doctor flow to {templateFlow, templateTitle, inputZd,
 * zds, yz, medItemList}, stored oldest first and listed newest first; zd, inputMod and
 * medItemCount are worked out when answered. A saved medicine comes as ids and amounts and is
 * completed as a prescription's is. "recipeConfig": doctor flow -> {kind: input mode}.
 */
final class TemplateRoutes {

    private TemplateRoutes() {
    }

    static void register(StubServer s) {
        s.post("template/list", (body, docFlow) -> {
            int pageIndex = body.get("pageIndex").getAsInt();
            int pageSize = body.get("pageSize").getAsInt();
            JsonArray all = templatesOf(s, docFlow);
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
                page.add(answer(all.get(all.size() - 1 - i).getAsJsonObject()));
            }
            JsonObject result = new JsonObject();
            result.add("templateList", page);
            result.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
            return result;
        });

        s.post("template/detail", (body, docFlow) -> answer(template(s, docFlow, body)));

        s.post("template/add", (body, docFlow) -> {
            JsonObject template = content(s, body);
            template.addProperty("templateFlow", s.newFlow("TP"));
            templatesOf(s, docFlow).add(template);
            return answer(template);
        });

        s.post("template/mod", (body, docFlow) -> {
            JsonObject template = template(s, docFlow, body);
            JsonObject changed = content(s, body);
            changed.keySet().forEach(field -> template.add(field, changed.get(field)));
            return answer(template);
        });

        s.post("template/delete", (body, docFlow) -> {
            templatesOf(s, docFlow).remove(template(s, docFlow, body));
            return null;
        });

        s.post("recipe/config", (body, docFlow) -> {
            String mode = StubServer.str(s.data().getAsJsonObject("recipeConfig").getAsJsonObject(docFlow), StubServer.str(body, "type"));
            JsonObject result = new JsonObject();
            result.addProperty("inputMod", mode == null ? "Both" : mode);
            return result;
        });
    }

    private static JsonArray templatesOf(StubServer s, String docFlow) {
        JsonObject byDoctor = s.data().getAsJsonObject("templates");
        if (!byDoctor.has(docFlow)) {
            byDoctor.add(docFlow, new JsonArray());
        }
        return byDoctor.getAsJsonArray(docFlow);
    }

    private static JsonObject template(StubServer s, String docFlow, JsonObject body) throws ApiError {
        String templateFlow = StubServer.str(body, "templateFlow");
        for (JsonElement e : templatesOf(s, docFlow)) {
            if (e.getAsJsonObject().get("templateFlow").getAsString().equals(templateFlow)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("处方模板不存在");
    }

    /** The title, diagnosis, advice and medicines of a save request. */
    private static JsonObject content(StubServer s, JsonObject body) throws ApiError {
        JsonObject template = new JsonObject();
        template.addProperty("templateTitle", StubServer.require(body, "templateTitle", "处方模板名称不能为空").trim());
        template.addProperty("inputZd", text(body, "inputZd"));
        template.add("zds", array(body, "zds"));
        if (array(body, "zds").size() == 0 && text(body, "inputZd").isEmpty()) {
            throw new ApiError("请至少填写一个诊断");
        }
        template.addProperty("yz", text(body, "yz"));
        JsonArray medicines = new JsonArray();
        for (JsonElement e : array(body, "medItemList")) {
            JsonObject item = new JsonObject();
            item.add("medItemModel", PrescriptionRoutes.medicine(s, e.getAsJsonObject()));
            medicines.add(item);
        }
        template.add("medItemList", medicines);
        return template;
    }

    /** A stored template as the app reads it: the diagnosis text, mode and count added. */
    private static JsonObject answer(JsonObject template) {
        JsonObject out = template.deepCopy();
        List<String> parts = new ArrayList<>();
        JsonArray zds = array(template, "zds");
        zds.forEach(e -> parts.add(StubServer.str(e.getAsJsonObject(), "diagName")));
        String inputZd = text(template, "inputZd");
        if (!inputZd.isEmpty()) {
            parts.add(inputZd);
        }
        out.addProperty("zd", String.join("；", parts));
        out.addProperty("inputMod", zds.size() == 0 ? "Input" : inputZd.isEmpty() ? "Select" : "Both");
        out.addProperty("medItemCount", array(template, "medItemList").size());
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
}
