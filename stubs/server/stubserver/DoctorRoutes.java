// Part of the stand-in of the app's server (test sources): the doctor's profile (read and save),
// the doctor's QR code, the avatar images, and the studio, help and certificate pages.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * State: the "doctors" array (doctorFlow, doctorName, doctorTitle, doctorSexId "Man"/"Woman",
 * doctorSexName, doctorBirthday yyyy-MM-dd, doctorGood, doctorInfo, doctorImgUrl, hosName,
 * certFlag "Y"/"N", certUrl). Image and page URLs are kept relative to the server ("img/...",
 * "page/...") and answered absolute. A doctor reads and saves only their own profile.
 */
final class DoctorRoutes {

    private DoctorRoutes() {
    }

    static void register(StubServer s) {
        s.post("doctor/info", (body, docFlow) -> answer(s, own(s, body, docFlow)));

        // Stores name, sex, birthday, good-at, introduction and avatar URL; answers the doctor.
        s.post("doctor/saveInfo", (body, docFlow) -> {
            JsonObject doctor = own(s, body, docFlow);
            String name = StubServer.require(body, "doctorName", "姓名不能为空").trim();
            if (name.length() > 20) {
                throw new ApiError("姓名不能超过20个字");
            }
            String sexId = StubServer.str(body, "doctorSexId");
            if (sexId != null && !"Man".equals(sexId) && !"Woman".equals(sexId)) {
                throw new ApiError("性别有误");
            }
            String birthday = text(body, "doctorBirthday");
            if (!birthday.isEmpty() && !pastDate(birthday)) {
                throw new ApiError("出生日期有误");
            }
            String good = text(body, "doctorGood");
            String info = text(body, "doctorInfo");
            if (good.length() > 200 || info.length() > 500) {
                throw new ApiError("擅长不能超过200字，简介不能超过500字");
            }
            doctor.addProperty("doctorName", name);
            if (sexId != null) {
                doctor.addProperty("doctorSexId", sexId);
                doctor.addProperty("doctorSexName", "Man".equals(sexId) ? "男" : "女");
            }
            doctor.addProperty("doctorBirthday", birthday);
            doctor.addProperty("doctorGood", good);
            doctor.addProperty("doctorInfo", info);
            String imgUrl = StubServer.str(body, "doctorImgUrl");
            if (imgUrl != null) {
                doctor.addProperty("doctorImgUrl", imgUrl.startsWith(s.baseUrl()) ? imgUrl.substring(s.baseUrl().length()) : imgUrl);
            }
            return answer(s, doctor);
        });

        s.post("doctor/qrCode", (body, docFlow) -> {
            JsonObject doctor = own(s, body, docFlow);
            JsonObject answer = new JsonObject();
            answer.addProperty("qRCodeImgUrl", s.baseUrl() + "img/docQr?docFlow=" + StubServer.str(doctor, "doctorFlow"));
            return answer;
        });

        // What a patient scans to find the doctor.
        s.getPng("img/docQr", query -> s.find("doctors", "doctorFlow", query.get("docFlow")) == null
                ? new byte[0] : StubServer.qrPng("DOCTOR:" + query.get("docFlow")));

        s.getPng("img/avatar", query -> {
            JsonObject doctor = s.find("doctors", "doctorFlow", query.get("docFlow"));
            return doctor == null ? new byte[0] : avatarPng("Man".equals(StubServer.str(doctor, "doctorSexId")));
        });

        s.getHtml("page/work", query -> {
            JsonObject doctor = s.find("doctors", "doctorFlow", query.get("docFlow"));
            if (doctor == null) {
                return "<p>没有该医生</p>";
            }
            int patients = 0;
            for (JsonElement e : s.list("patients")) {
                if (StubServer.str(doctor, "doctorFlow").equals(StubServer.str(e.getAsJsonObject(), "docFlow"))) {
                    patients++;
                }
            }
            return "<title>工作室管理</title><h3>" + escape(StubServer.str(doctor, "doctorName")) + "的工作室</h3>"
                    + "<p>" + escape(StubServer.str(doctor, "hosName")) + " " + escape(StubServer.str(doctor, "doctorTitle")) + "</p>"
                    + "<p>擅长：" + escape(StubServer.str(doctor, "doctorGood")) + "</p>"
                    + "<p>患者：" + patients + "人</p>";
        });

        s.getHtml("page/help", query -> "<title>帮助中心</title><h3>帮助中心</h3>"
                + "<h4>如何修改个人资料？</h4><p>在“我的”页点击“编辑”或头像，修改后点击“保存”。</p>"
                + "<h4>如何设置开方密码？</h4><p>在“我的”-“安全中心”中设置开方密码。</p>"
                + "<h4>如何调整字体大小？</h4><p>在“我的”-“设置”中选择标准、大或特大。</p>");

        s.getHtml("page/cert", query -> {
            JsonObject doctor = s.find("doctors", "doctorFlow", query.get("docFlow"));
            if (doctor == null || !"Y".equals(StubServer.str(doctor, "certFlag"))) {
                return "<p>该医生尚未取得电子证照</p>";
            }
            return "<title>电子证照</title><h3>医师电子证照</h3>"
                    + "<p>姓名：" + escape(StubServer.str(doctor, "doctorName")) + "</p>"
                    + "<p>性别：" + escape(StubServer.str(doctor, "doctorSexName")) + "</p>"
                    + "<p>职称：" + escape(StubServer.str(doctor, "doctorTitle")) + "</p>"
                    + "<p>执业机构：" + escape(StubServer.str(doctor, "hosName")) + "</p>";
        });
    }

    /** The doctor named in the body (doctorFlow), who must be the one signed in. */
    private static JsonObject own(StubServer s, JsonObject body, String docFlow) throws ApiError {
        String doctorFlow = StubServer.require(body, "doctorFlow", "缺少医生信息");
        if (!doctorFlow.equals(docFlow)) {
            throw new ApiError("只能查看和修改本人的资料");
        }
        JsonObject doctor = s.find("doctors", "doctorFlow", doctorFlow);
        if (doctor == null) {
            throw new ApiError("医生不存在");
        }
        return doctor;
    }

    /** The doctor as the app sees it: no password, image and page URLs absolute. */
    private static JsonObject answer(StubServer s, JsonObject doctor) {
        JsonObject answer = doctor.deepCopy();
        answer.remove("password");
        for (String field : new String[]{"doctorImgUrl", "certUrl"}) {
            String url = StubServer.str(answer, field);
            if (url != null && !url.isEmpty() && !url.startsWith("http")) {
                answer.addProperty(field, s.baseUrl() + url);
            }
        }
        return answer;
    }

    private static String text(JsonObject body, String field) {
        String value = StubServer.str(body, field);
        return value == null ? "" : value.trim();
    }

    private static boolean pastDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** A head-and-shoulders figure on a blue (man) or pink (woman) ground. */
    private static byte[] avatarPng(boolean man) {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(man ? new Color(0x5B9BD5) : new Color(0xE58FA9));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.fillOval(38, 18, 44, 44);
        g.fillOval(18, 70, 84, 80);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
