// Part of the stand-in of the app's server (test sources): the visit summaries (list with the
// visit's patient, add, change), the doctor's patients, and the doctor's phrases (chat phrases and
// chief complaints: list, change, delete).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * State: "summaries" maps a visit's questionFlow to its summaries [{summaryFlow, summaryDate
 * yyyy-MM-dd, summaryContent}], listed newest date first; the visit ("visits": questionFlow,
 * docFlow, patientLinkFlow) gives the doctor and the patient ("patients": name, sexName, age ...,
 * recipeCount, bizCount). "chatTps" maps a doctor flow to {kind: [{chatTpFlow, chatTpMsg}]}, kind
 * "Chat" (chat phrases) or "Zs" (chief complaints). A doctor sees and changes only their own.
 */
final class ListRoutes {

    private ListRoutes() {
    }

    static void register(StubServer s) {
        s.post("summary/list", (body, docFlow) -> {
            JsonObject visit = ownVisit(s, body, docFlow);
            JsonObject patient = s.find("patients", "patientLinkFlow", StubServer.str(visit, "patientLinkFlow"));
            List<JsonElement> summaries = new ArrayList<>();
            summariesOf(s, StubServer.str(visit, "questionFlow")).forEach(summaries::add);
            summaries.sort(Comparator.comparing((JsonElement e) -> StubServer.str(e.getAsJsonObject(), "summaryDate")).reversed());
            JsonArray list = new JsonArray();
            summaries.forEach(list::add);
            JsonObject result = new JsonObject();
            result.addProperty("patientLinkName", StubServer.str(patient, "name"));
            result.addProperty("patientLinkGender", StubServer.str(patient, "sexName"));
            result.addProperty("patientLinkAge", StubServer.str(patient, "age"));
            result.add("summaryList", list);
            return result;
        });

        // An empty summaryFlow adds a summary; otherwise that summary of the visit is changed.
        s.post("summary/submit", (body, docFlow) -> {
            JsonObject visit = ownVisit(s, body, docFlow);
            String date = StubServer.require(body, "summaryDate", "请选择小结日期");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new ApiError("小结日期有误");
            }
            String content = StubServer.require(body, "summaryContent", "请输入小结内容").trim();
            JsonArray summaries = summariesOf(s, StubServer.str(visit, "questionFlow"));
            String summaryFlow = StubServer.str(body, "summaryFlow");
            JsonObject summary;
            if (summaryFlow == null || summaryFlow.isEmpty()) {
                summary = new JsonObject();
                summary.addProperty("summaryFlow", s.newFlow("SM"));
                summaries.add(summary);
            } else {
                summary = byField(summaries, "summaryFlow", summaryFlow, "小结不存在");
            }
            summary.addProperty("summaryDate", date);
            summary.addProperty("summaryContent", content);
            return null;
        });

        s.post("patient/list", (body, docFlow) -> {
            String sent = StubServer.str(body, "docFlow");
            if (sent != null && !sent.equals(docFlow)) {
                throw new ApiError("无权查看其他医生的患者");
            }
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("patients")) {
                if (docFlow.equals(StubServer.str(e.getAsJsonObject(), "docFlow"))) {
                    mine.add(e);
                }
            }
            return mine;
        });

        s.post("chatTp/list", (body, docFlow) -> phrasesOf(s, docFlow, kind(body)));

        s.post("chatTp/mod", (body, docFlow) -> {
            String msg = StubServer.require(body, "chatTpMsg", "请输入常用语").trim();
            if (msg.length() > 200) {
                throw new ApiError("常用语不能超过200字");
            }
            phrase(s, docFlow, body).addProperty("chatTpMsg", msg);
            return null;
        });

        s.post("chatTp/delete", (body, docFlow) -> {
            JsonObject phrase = phrase(s, docFlow, body);
            for (String kind : new String[]{"Chat", "Zs"}) {
                phrasesOf(s, docFlow, kind).remove(phrase);
            }
            return null;
        });
    }

    private static JsonObject ownVisit(StubServer s, JsonObject body, String docFlow) throws ApiError {
        JsonObject visit = s.find("visits", "questionFlow", StubServer.require(body, "questionFlow", "缺少就诊"));
        if (visit == null) {
            throw new ApiError("就诊不存在");
        }
        if (!docFlow.equals(StubServer.str(visit, "docFlow"))) {
            throw new ApiError("无权查看其他医生的就诊");
        }
        return visit;
    }

    private static JsonArray summariesOf(StubServer s, String questionFlow) {
        JsonObject all = objectUnder(s.data(), "summaries");
        if (!all.has(questionFlow)) {
            all.add(questionFlow, new JsonArray());
        }
        return all.getAsJsonArray(questionFlow);
    }

    private static String kind(JsonObject body) throws ApiError {
        String kind = StubServer.str(body, "tpType");
        if (!"Chat".equals(kind) && !"Zs".equals(kind)) {
            throw new ApiError("常用语类别有误");
        }
        return kind;
    }

    private static JsonArray phrasesOf(StubServer s, String docFlow, String kind) {
        JsonObject mine = objectUnder(objectUnder(s.data(), "chatTps"), docFlow);
        if (!mine.has(kind)) {
            mine.add(kind, new JsonArray());
        }
        return mine.getAsJsonArray(kind);
    }

    /** The doctor's phrase of any kind named by chatTpFlow. */
    private static JsonObject phrase(StubServer s, String docFlow, JsonObject body) throws ApiError {
        String flow = StubServer.require(body, "chatTpFlow", "常用语不存在");
        JsonArray all = new JsonArray();
        all.addAll(phrasesOf(s, docFlow, "Chat"));
        all.addAll(phrasesOf(s, docFlow, "Zs"));
        return byField(all, "chatTpFlow", flow, "常用语不存在");
    }

    private static JsonObject byField(JsonArray array, String field, String value, String missing) throws ApiError {
        for (JsonElement e : array) {
            if (value.equals(StubServer.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(missing);
    }

    private static JsonObject objectUnder(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }
}
