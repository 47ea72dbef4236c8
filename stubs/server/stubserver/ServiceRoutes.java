// Part of the stand-in of the app's server (test sources): the doctor's service settings and the
// follow-up add-on rows ("复诊追问条数设置").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * State: "serviceSettings" maps a doctor flow to {questionSettings, visitSettings, clinicSettings};
 * "askTimeSettings" holds row 0 (recordStatus "N", the caps for every doctor) and the rows the
 * doctors added (recordStatus "Y", with their doctorFlow and a recordFlow id).
 */
final class ServiceRoutes {

    private static final String[][] PRICES = {
            {"questionSettings", "questionPrice", "charityQuestionPrice"},
            {"visitSettings", "visitPrice", "charityvisitPrice"}};
    private static final String[][] FLAGS = {
            {"questionSettings", "enableQuestion", "enableCharityQuestion"},
            {"visitSettings", "enablevisit", "enableCharityvisit"}};
    private static final String[][] COUNTS = {
            {"questionSettings", "charityQuestionPersonLimit", "questionMsgLimit", "questionServiceDuration",
                    "freeQuestionTimes", "questionFreeMsgLimit"},
            {"visitSettings", "charityvisitPersonLimit", "visitMsgLimit", "visitServiceDuration",
                    "freeVisitTimes", "visitFreeMsgLimit"},
            {"clinicSettings", "clinicMsgLimit", "clinicServiceDuration"}};

    private ServiceRoutes() {
    }

    static void register(StubServer s) {
        s.post("service/getServiceInfo", (body, docFlow) -> settingsOf(s, docFlow));

        s.post("service/saveService", (body, docFlow) -> {
            JsonObject settings = settingsOf(s, docFlow);
            // Check everything first, so that a refused request changes nothing.
            for (String[] group : PRICES) {
                for (int i = 1; i < group.length; i++) {
                    if (price(body, group[i]) == null) {
                        throw new ApiError("费用须为不小于0的数字");
                    }
                }
            }
            for (String[] group : COUNTS) {
                for (int i = 1; i < group.length; i++) {
                    if (!wholeNumber(body, group[i])) {
                        throw new ApiError("人数、条数、次数和时长须为整数");
                    }
                }
            }
            for (String[] group : FLAGS) {
                for (int i = 1; i < group.length; i++) {
                    String flag = text(body, group[i]);
                    if (!"Y".equals(flag) && !"N".equals(flag)) {
                        throw new ApiError("开关设置有误");
                    }
                }
            }
            for (String[][] groups : new String[][][]{PRICES, FLAGS}) {
                for (String[] group : groups) {
                    for (int i = 1; i < group.length; i++) {
                        settings.getAsJsonObject(group[0]).addProperty(group[i], text(body, group[i]));
                    }
                }
            }
            for (String[] group : COUNTS) {
                for (int i = 1; i < group.length; i++) {
                    settings.getAsJsonObject(group[0]).addProperty(group[i], Integer.parseInt(text(body, group[i])));
                }
            }
            return settings;
        });

        s.post("service/getGiveVisitAskTimeSetting", (body, docFlow) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : rows(s)) {
                JsonObject row = e.getAsJsonObject();
                if ("N".equals(text(row, "recordStatus")) || docFlow.equals(text(row, "doctorFlow"))) {
                    rows.add(row);
                }
            }
            return rows;
        });

        s.post("service/addGiveVisitAskTimeSetting", (body, docFlow) -> {
            BigDecimal price = price(body, "price");
            if (!wholeNumber(body, "buyNum") || Integer.parseInt(text(body, "buyNum")) < 1 || price == null) {
                throw new ApiError("请输入正确的条数和价格");
            }
            JsonObject caps = rows(s).get(0).getAsJsonObject();
            if (Integer.parseInt(text(body, "buyNum")) > Integer.parseInt(text(caps, "buyNum"))) {
                throw new ApiError("条数不能超过" + text(caps, "buyNum"));
            }
            if (price.compareTo(new BigDecimal(text(caps, "price"))) > 0) {
                throw new ApiError("价格不能超过" + text(caps, "price"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("recordFlow", s.newFlow("AT"));
            row.addProperty("doctorFlow", docFlow);
            row.addProperty("buyNum", text(body, "buyNum"));
            row.addProperty("price", text(body, "price"));
            row.addProperty("recordStatus", "Y");
            rows(s).add(row);
            return null;
        });

        s.post("service/deleteGiveVisitAskTimeSetting", (body, docFlow) -> {
            JsonArray rows = rows(s);
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (row.has("recordFlow") && text(row, "recordFlow").equals(text(body, "recordFlow"))) {
                    if (!"Y".equals(text(row, "recordStatus")) || !docFlow.equals(text(row, "doctorFlow"))) {
                        throw new ApiError("该设置不能删除");
                    }
                    rows.remove(i);
                    return null;
                }
            }
            throw new ApiError("该设置不存在");
        });
    }

    private static JsonObject settingsOf(StubServer s, String docFlow) throws ApiError {
        JsonObject all = s.data().getAsJsonObject("serviceSettings");
        if (!all.has(docFlow)) {
            throw new ApiError("未找到服务设置");
        }
        return all.getAsJsonObject(docFlow);
    }

    private static JsonArray rows(StubServer s) {
        return s.data().getAsJsonArray("askTimeSettings");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    private static boolean wholeNumber(JsonObject o, String key) {
        String v = text(o, key);
        return v != null && v.matches("\\d{1,9}");
    }

    /** The value as a non-negative number, or null when it is missing, not a number or negative. */
    private static BigDecimal price(JsonObject o, String key) {
        String v = text(o, key);
        if (v == null || !v.matches("\\d+(\\.\\d+)?")) {
            return null;
        }
        return new BigDecimal(v);
    }
}
