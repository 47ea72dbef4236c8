/*
 * Declares every server endpoint as a Retrofit POST. Paths are relative to BASE_URL, and most
 * calls take a plain Object body that Gson turns into JSON. The keys listed in each comment are
 * the fields that object is expected to carry. A caller enqueues the returned Call with an
 * HttpCallback whose type parameter matches the data type inside BaseResponse, so onSuccess gets
 * that data already parsed.
 */
package com.galnelor.doc.api;

import com.galnelor.doc.entity.request.ModRecipeReqParam;
import com.galnelor.doc.entity.request.SubmitRecipeReqParam;
import com.galnelor.doc.entity.response.AdviceRecipe;
import com.galnelor.doc.entity.response.ChangeTokenRespEntity;
import com.galnelor.doc.entity.response.ChatTp;
import com.galnelor.doc.entity.response.DocQrCodeRespEntity;
import com.galnelor.doc.entity.response.Doctor;
import com.galnelor.doc.entity.response.GetDensityFreeRespEntity;
import com.galnelor.doc.entity.response.GreenTypeResp;
import com.galnelor.doc.entity.response.JudgeOpPasswordRespEntity;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.entity.response.MedOptionsResp;
import com.galnelor.doc.entity.response.OfflineRecipeDetailRespEntity;
import com.galnelor.doc.entity.response.Patient;
import com.galnelor.doc.entity.response.RecipeConfig;
import com.galnelor.doc.entity.response.RecipeDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeQrResp;
import com.galnelor.doc.entity.response.RecipeTp;
import com.galnelor.doc.entity.response.RecipeTpDetailRespEntity;
import com.galnelor.doc.entity.response.RecipeTpListRespEntity;
import com.galnelor.doc.entity.response.ServiceSettingRespEntity;
import com.galnelor.doc.entity.response.SubmitOfflineRecipeResp;
import com.galnelor.doc.entity.response.SummaryListResp;
import com.galnelor.doc.entity.response.VisitQuestionSettingsRespEntity;
import com.galnelor.doc.entity.response.ZD;

import java.util.List;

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
    Call<BaseResponse<GreenTypeResp>> getGreenType(@Body Object body);

    /** 登录验证码：phone */
    @POST("login/sendSms")
    Call<BaseResponse<Object>> sendLoginSms(@Body Object body);

    /** 验证码登录：phone, code */
    @POST("login/verifyLogin")
    Call<BaseResponse<Doctor>> verifyLogin(@Body Object body);

    /** 密码登录：phone, password */
    @POST("login/passwordLogin")
    Call<BaseResponse<Doctor>> passwordLogin(@Body Object body);

    /** 刷新token：docFlow */
    @POST("login/changeToken")
    Call<BaseResponse<ChangeTokenRespEntity>> changeToken(@Body Object body);

    // --- doctor ---
    /** 医生信息：doctorFlow */
    @POST("doctor/info")
    Call<BaseResponse<Doctor>> getPersonInfo(@Body Object body);

    /** 保存医生信息：doctorFlow, doctorName, doctorSexId, doctorBirthday, doctorGood, doctorInfo, doctorImgUrl */
    @POST("doctor/saveInfo")
    Call<BaseResponse<Doctor>> savePersonInfo(@Body Object body);

    /** 医生二维码：doctorFlow */
    @POST("doctor/qrCode")
    Call<BaseResponse<DocQrCodeRespEntity>> getDocQrCode(@Body Object body);

    // --- service ---
    @POST("service/getServiceInfo")
    Call<BaseResponse<ServiceSettingRespEntity>> getServiceInfo(@Body Object body);

    /**
     * Answers with the same entity type as getServiceInfo, so the callback for either can share
     * one data type.
     */
    @POST("service/saveService")
    Call<BaseResponse<ServiceSettingRespEntity>> saveService(@Body Object body);

    /**
     * The data is a list, so the callback must be an HttpCallback of
     * List<VisitQuestionSettingsRespEntity>; a missing data field reaches onSuccess as null.
     */
    @POST("service/getGiveVisitAskTimeSetting")
    Call<BaseResponse<List<VisitQuestionSettingsRespEntity>>> getGiveVisitAskTimeSetting(@Body Object body);

    /**
     * The data is untyped Object, so on success only the code matters; nothing parsed is meant to
     * be read.
     */
    @POST("service/addGiveVisitAskTimeSetting")
    Call<BaseResponse<Object>> addGiveVisitAskTimeSetting(@Body Object body);

    /**
     * As with the add call, success is signalled only by code 200.
     */
    @POST("service/deleteGiveVisitAskTimeSetting")
    Call<BaseResponse<Object>> deleteGiveVisitAskTimeSetting(@Body Object body);

    // --- template ---
    /** 处方模板分页：doctorFlow, pageIndex (从1起), pageSize */
    @POST("template/list")
    Call<BaseResponse<RecipeTpListRespEntity>> getRecipeTpList(@Body Object body);

    /** 新建处方模板：templateTitle, inputZd, zds, yz, medItemList */
    @POST("template/add")
    Call<BaseResponse<RecipeTpDetailRespEntity>> addRecipeTp(@Body Object body);

    /** 处方模板详情：docFlow, templateFlow */
    @POST("template/detail")
    Call<BaseResponse<RecipeTpDetailRespEntity>> getRecipeTpDetail(@Body Object body);

    /** 修改处方模板：templateFlow 及新建的各项 */
    @POST("template/mod")
    Call<BaseResponse<RecipeTpDetailRespEntity>> modRecipeTp(@Body Object body);

    /** 删除处方模板：doctorFlow, templateFlow */
    @POST("template/delete")
    Call<BaseResponse<Object>> deleteRecipeTp(@Body Object body);

    /** 缺省诊断方式：docFlow, type (Recipe / OfflineRecipe) */
    @POST("recipe/config")
    Call<BaseResponse<RecipeConfig>> getRecipeConfig(@Body Object body);

    /** 处方详情：docFlow, adviceRecipeFlow */
    @POST("recipe/detail")
    Call<BaseResponse<RecipeDetailRespEntity>> getRecipeDetail(@Body Object body);

    /**
     * Unlike the Object-body calls, the body type is checked by the compiler, and Gson writes the
     * request's fields by name into the JSON.
     */
    @POST("recipe/submit")
    Call<BaseResponse<Object>> submitRecipe(@Body SubmitRecipeReqParam body);

    /**
     * Takes its own request type, ModRecipeReqParam, and, like submit, returns no data to read.
     */
    @POST("recipe/mod")
    Call<BaseResponse<Object>> modRecipe(@Body ModRecipeReqParam body);

    // --- prescription ---
    /** 开方密码是否已设置、是否需要：doctorFlow, type, phone */
    @POST("opPwd/judge")
    Call<BaseResponse<JudgeOpPasswordRespEntity>> judgeHasOpPassword(@Body Object body);

    /** 校验开方密码：doctorFlow, opPasswrod（加密后）；data 为是否正确 */
    @POST("opPwd/verify")
    Call<BaseResponse<Boolean>> verifyOpPassword(@Body Object body);

    /** 设置开方密码的验证码：phone */
    @POST("opPwd/sms")
    Call<BaseResponse<Object>> getOpPasswordSms(@Body Object body);

    /** 设置开方密码：doctorFlow, phone, verifyCode, opPasswrod（加密后） */
    @POST("opPwd/save")
    Call<BaseResponse<Object>> saveOpPassword(@Body Object body);

    /** 患者当前的免输密码选项：patId */
    @POST("opPwd/densityFree")
    Call<BaseResponse<GetDensityFreeRespEntity>> getDensityFree(@Body Object body);

    /** 结束患者的免输密码：patId */
    @POST("opPwd/closeDensityFree")
    Call<BaseResponse<Object>> closeDensityFree(@Body Object body);

    // --- picker ---
    /** ICD-10诊断：keyword（名称或编码，空为全部） */
    @POST("picker/diagList")
    Call<BaseResponse<List<ZD>>> getDiagList(@Body Object body);

    /** 药品搜索：keyword；isFaved 表示是否在本医生的常用药品中 */
    @POST("picker/medSearch")
    Call<BaseResponse<List<MedItemList>>> searchMedicine(@Body Object body);

    /** 用药途径、频次和剂量单位的可选项 */
    @POST("picker/medOptions")
    Call<BaseResponse<MedOptionsResp>> getMedOptions(@Body Object body);

    /** 患者的历史处方：patientLinkFlow */
    @POST("picker/pastRecipes")
    Call<BaseResponse<List<RecipeTp>>> getPastRecipes(@Body Object body);

    /** 常用药品（含保存的用法用量）：docFlow */
    @POST("commonMed/list")
    Call<BaseResponse<List<MedItemList>>> getCommonMedList(@Body Object body);

    /** 收藏为常用药品：itemFlow（可带用法用量各项） */
    @POST("commonMed/add")
    Call<BaseResponse<MedItemList>> addCommonMed(@Body Object body);

    /** 取消常用药品：itemFlow */
    @POST("commonMed/remove")
    Call<BaseResponse<Object>> removeCommonMed(@Body Object body);

    /** 修改常用药品的用法用量：CommMedReqParam（含 itemFlow） */
    @POST("commonMed/mod")
    Call<BaseResponse<MedItemList>> modCommonMed(@Body Object body);

    // --- offline ---
    /** 提交线下处方：registerFlow（空为新增，否则修改该记录）、就诊人姓名性别、zs、zd、yz、medItemList、opPasswrod */
    @POST("offline/submit")
    Call<BaseResponse<SubmitOfflineRecipeResp>> submitOfflineRecipe(@Body Object body);

    /** 线下处方详情：registerFlow */
    @POST("offline/detail")
    Call<BaseResponse<OfflineRecipeDetailRespEntity>> getOfflineRecipe(@Body Object body);

    /** 处方二维码：recipeFlow（线下处方的 registerFlow 或处方的 adviceRecipeFlow） */
    @POST("recipe/qr")
    Call<BaseResponse<RecipeQrResp>> getRecipeQr(@Body Object body);

    /** 就诊的处方：questionFlow */
    @POST("visit/recipes")
    Call<BaseResponse<List<AdviceRecipe>>> getVisitRecipes(@Body Object body);

    /** 撤销处方：adviceRecipeFlow */
    @POST("recipe/revoke")
    Call<BaseResponse<Object>> revokeRecipe(@Body Object body);

    // --- list ---
    /** 就诊小结及患者：questionFlow */
    @POST("summary/list")
    Call<BaseResponse<SummaryListResp>> getSummaryList(@Body Object body);

    /** 新增（summaryFlow 为空）或修改小结：questionFlow, summaryDate, summaryContent, summaryFlow */
    @POST("summary/submit")
    Call<BaseResponse<Object>> submitSummary(@Body Object body);

    /** 医生的患者：docFlow */
    @POST("patient/list")
    Call<BaseResponse<List<Patient>>> getPatientList(@Body Object body);

    /** 常用语：tpType（Chat 聊天常用语，Zs 主诉） */
    @POST("chatTp/list")
    Call<BaseResponse<List<ChatTp>>> getChatTpList(@Body Object body);

    /** 修改常用语：chatTpFlow, chatTpMsg */
    @POST("chatTp/mod")
    Call<BaseResponse<Object>> modChatTp(@Body Object body);

    /** 删除常用语：chatTpFlow */
    @POST("chatTp/delete")
    Call<BaseResponse<Object>> deleteChatTp(@Body Object body);
}
