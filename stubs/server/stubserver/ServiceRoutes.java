package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Part of the stand-in of the app's server.
 * "serviceSettings" maps a doctor flow to {questionSettings, visitSettings, clinicSettings};
 * "askTimeSettings" holds row 0 (the caps) and the rows the doctors added.
 */
final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(StubServer s) {
        s.post("service/getServiceInfo", (body, docFlow) -> s.data().getAsJsonObject("serviceSettings").get(docFlow));

        s.post("service/saveService", (body, docFlow) -> {
            JsonObject settings = s.data().getAsJsonObject("serviceSettings").getAsJsonObject(docFlow).deepCopy();
            for (Map.Entry<String, JsonElement> group : settings.entrySet()) {
                for (Map.Entry<String, JsonElement> field : group.getValue().getAsJsonObject().entrySet()) {
                    String value = StubServer.str(body, field.getKey());
                    if (value == null) {
                        continue;
                    }
                    if (field.getKey().endsWith("Price") && !value.matches("\\d+(\\.\\d+)?")) {
                        throw new ApiError("费用须为不小于0的数字");
                    }
                    if (field.getValue().getAsJsonPrimitive().isNumber()) {
                        if (!value.matches("\\d+")) {
                            throw new ApiError("人数、条数、次数和时长须为整数");
                        }
                        field.setValue(new JsonPrimitive(Integer.parseInt(value)));
                    } else {
                        field.setValue(new JsonPrimitive(value));
                    }
                }
            }
            s.data().getAsJsonObject("serviceSettings").add(docFlow, settings);
            return settings;
        });

        s.post("service/getGiveVisitAskTimeSetting", (body, docFlow) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : s.list("askTimeSettings")) {
                if ("N".equals(StubServer.str(row.getAsJsonObject(), "recordStatus"))
                        || docFlow.equals(StubServer.str(row.getAsJsonObject(), "doctorFlow"))) {
                    rows.add(row);
                }
            }
            return rows;
        });

        s.post("service/addGiveVisitAskTimeSetting", (body, docFlow) -> {
            body.addProperty("recordFlow", s.newFlow("AT"));
            body.addProperty("doctorFlow", docFlow);
            body.addProperty("recordStatus", "Y");
            s.list("askTimeSettings").add(body);
            return null;
        });

        s.post("service/deleteGiveVisitAskTimeSetting", (body, docFlow) ->
                s.list("askTimeSettings").remove(s.find("askTimeSettings", "recordFlow", StubServer.str(body, "recordFlow"))));
    }
}
