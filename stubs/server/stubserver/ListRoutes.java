package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in of the app's server.
 * Visit summaries ("summaries": questionFlow -> [{summaryFlow, summaryDate, summaryContent}],
 * listed newest date first, with the visit's patient), the doctor's patients, and phrases
 * ("chatTps": doctor flow -> {"Chat" | "Zs": [{chatTpFlow, chatTpMsg}]}).
 */
final class ListRoutes {

    private ListRoutes() {
    }

    static void register(StubServer s) {
        s.post("summary/list", (body, docFlow) -> {
            String questionFlow = StubServer.str(body, "questionFlow");
            JsonObject patient = s.find("patients", "patientLinkFlow",
                    StubServer.str(s.find("visits", "questionFlow", questionFlow), "patientLinkFlow"));
            List<JsonElement> summaries = new ArrayList<>();
            summariesOf(s, questionFlow).forEach(summaries::add);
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

        // An empty summaryFlow adds a summary; otherwise that summary is changed.
        s.post("summary/submit", (body, docFlow) -> {
            String content = StubServer.require(body, "summaryContent", "请输入小结内容").trim();
            JsonArray summaries = summariesOf(s, StubServer.require(body, "questionFlow", "缺少就诊"));
            String summaryFlow = StubServer.str(body, "summaryFlow");
            JsonObject summary;
            if (summaryFlow == null || summaryFlow.isEmpty()) {
                summary = new JsonObject();
                summary.addProperty("summaryFlow", s.newFlow("SM"));
                summaries.add(summary);
            } else {
                summary = byFlow(summaries, "summaryFlow", summaryFlow);
            }
            summary.addProperty("summaryDate", StubServer.str(body, "summaryDate"));
            summary.addProperty("summaryContent", content);
            return null;
        });

        s.post("patient/list", (body, docFlow) -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("patients")) {
                if (docFlow.equals(StubServer.str(e.getAsJsonObject(), "docFlow"))) {
                    mine.add(e);
                }
            }
            return mine;
        });

        s.post("chatTp/list", (body, docFlow) -> phrasesOf(s, docFlow, StubServer.str(body, "tpType")));

        s.post("chatTp/mod", (body, docFlow) -> {
            String msg = StubServer.require(body, "chatTpMsg", "请输入常用语").trim();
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

    private static JsonArray summariesOf(StubServer s, String questionFlow) {
        return arrayUnder(s.data().getAsJsonObject("summaries"), questionFlow);
    }

    private static JsonArray phrasesOf(StubServer s, String docFlow, String kind) {
        JsonObject all = s.data().getAsJsonObject("chatTps");
        if (!all.has(docFlow)) {
            all.add(docFlow, new JsonObject());
        }
        return arrayUnder(all.getAsJsonObject(docFlow), kind == null ? "Chat" : kind);
    }

    /** The doctor's phrase of any kind named by chatTpFlow. */
    private static JsonObject phrase(StubServer s, String docFlow, JsonObject body) throws ApiError {
        JsonArray all = new JsonArray();
        all.addAll(phrasesOf(s, docFlow, "Chat"));
        all.addAll(phrasesOf(s, docFlow, "Zs"));
        return byFlow(all, "chatTpFlow", StubServer.str(body, "chatTpFlow"));
    }

    private static JsonObject byFlow(JsonArray array, String field, String value) throws ApiError {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("记录不存在");
    }

    private static JsonArray arrayUnder(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }
}
