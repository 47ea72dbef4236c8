package com.galnelor.doc.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's API. Every call is a POST of a JSON body answered with a {@link BaseResponse}.
 * The base URL is the system property doc.api.base, by default this machine.
 */
public interface ApiService {

    String BASE_URL = System.getProperty("doc.api.base", "http://localhost:8080/");

    /** 工作室管理: the doctor flow is appended. */
    String WORKMANAGEMENT = BASE_URL + "page/work?docFlow=";

    /** 帮助中心 */
    String HELPCENTER = BASE_URL + "page/help";

    // --- login ---
    /** 协议文档：type 为 ALL 或单个协议 */
    @POST("login/greenType")
    Call<BaseResponse<com.galnelor.doc.entity.response.GreenTypeResp>> getGreenType(@Body Object body);

    /** 登录验证码：phone */
    @POST("login/sendSms")
    Call<BaseResponse<Object>> sendLoginSms(@Body Object body);

    /** 验证码登录：phone, code */
    @POST("login/verifyLogin")
    Call<BaseResponse<com.galnelor.doc.entity.response.Doctor>> verifyLogin(@Body Object body);

    /** 密码登录：phone, password */
    @POST("login/passwordLogin")
    Call<BaseResponse<com.galnelor.doc.entity.response.Doctor>> passwordLogin(@Body Object body);

    /** 刷新token：docFlow */
    @POST("login/changeToken")
    Call<BaseResponse<com.galnelor.doc.entity.response.ChangeTokenRespEntity>> changeToken(@Body Object body);

    // --- doctor ---
    /** 医生信息：doctorFlow */
    @POST("doctor/info")
    Call<BaseResponse<com.galnelor.doc.entity.response.Doctor>> getPersonInfo(@Body Object body);

    /** 保存医生信息：doctorFlow, doctorName, doctorSexId, doctorBirthday, doctorGood, doctorInfo, doctorImgUrl */
    @POST("doctor/saveInfo")
    Call<BaseResponse<com.galnelor.doc.entity.response.Doctor>> savePersonInfo(@Body Object body);

    /** 医生二维码：doctorFlow */
    @POST("doctor/qrCode")
    Call<BaseResponse<com.galnelor.doc.entity.response.DocQrCodeRespEntity>> getDocQrCode(@Body Object body);

    // --- service ---
    @POST("service/getServiceInfo")
    Call<BaseResponse<com.galnelor.doc.entity.response.ServiceSettingRespEntity>> getServiceInfo(@Body Object body);

    @POST("service/saveService")
    Call<BaseResponse<com.galnelor.doc.entity.response.ServiceSettingRespEntity>> saveService(@Body Object body);

    @POST("service/getGiveVisitAskTimeSetting")
    Call<BaseResponse<java.util.List<com.galnelor.doc.entity.response.VisitQuestionSettingsRespEntity>>> getGiveVisitAskTimeSetting(@Body Object body);

    @POST("service/addGiveVisitAskTimeSetting")
    Call<BaseResponse<Object>> addGiveVisitAskTimeSetting(@Body Object body);

    @POST("service/deleteGiveVisitAskTimeSetting")
    Call<BaseResponse<Object>> deleteGiveVisitAskTimeSetting(@Body Object body);


    // --- template ---

    // --- prescription ---

    // --- picker ---

    // --- offline ---

    // --- list ---
}
