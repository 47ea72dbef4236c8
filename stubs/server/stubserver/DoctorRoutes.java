package stubserver;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in of the app's server.
 * The doctor's profile ("doctors"), read and saved; the doctor's QR code; the studio, help and
 * certificate pages. certUrl is kept relative to the server and answered absolute.
 */
final class DoctorRoutes {

    private static final String[] SAVED = {"doctorSexId", "doctorBirthday", "doctorGood", "doctorInfo", "doctorImgUrl"};

    private DoctorRoutes() {
    }

    static void register(StubServer s) {
        s.post("doctor/info", (body, docFlow) -> answer(s, doctor(s, body)));

        s.post("doctor/saveInfo", (body, docFlow) -> {
            JsonObject doctor = doctor(s, body);
            doctor.addProperty("doctorName", StubServer.require(body, "doctorName", "姓名不能为空").trim());
            for (String field : SAVED) {
                if (StubServer.str(body, field) != null) {
                    doctor.addProperty(field, StubServer.str(body, field));
                }
            }
            return answer(s, doctor);
        });

        s.post("doctor/qrCode", (body, docFlow) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("qRCodeImgUrl", s.baseUrl() + "img/docQr?docFlow=" + StubServer.str(doctor(s, body), "doctorFlow"));
            return answer;
        });

        s.getPng("img/docQr", query -> StubServer.qrPng("DOCTOR:" + query.get("docFlow")));

        s.getHtml("page/work", query -> "<title>工作室管理</title><h3>"
                + StubServer.str(s.find("doctors", "doctorFlow", query.get("docFlow")), "doctorName") + "的工作室</h3>");

        s.getHtml("page/help", query -> "<title>帮助中心</title><h3>帮助中心</h3>");

        s.getHtml("page/cert", query -> {
            JsonObject doctor = s.find("doctors", "doctorFlow", query.get("docFlow"));
            return "<h3>医师电子证照</h3><p>姓名：" + StubServer.str(doctor, "doctorName")
                    + "</p><p>执业机构：" + StubServer.str(doctor, "hosName") + "</p>";
        });
    }

    private static JsonObject doctor(StubServer s, JsonObject body) throws ApiError {
        JsonObject doctor = s.find("doctors", "doctorFlow", StubServer.str(body, "doctorFlow"));
        if (doctor == null) {
            throw new ApiError("医生不存在");
        }
        return doctor;
    }

    /** The doctor as the app sees it: no password, certUrl absolute. */
    private static JsonObject answer(StubServer s, JsonObject doctor) {
        JsonObject answer = doctor.deepCopy();
        answer.remove("password");
        String url = StubServer.str(answer, "certUrl");
        if (url != null && !url.isEmpty()) {
            answer.addProperty("certUrl", s.baseUrl() + url);
        }
        return answer;
    }
}
