/*
 * Read-only status whose two flags are Y/N strings, so callers test the text rather than a
 * boolean; any field may be null if not filled.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 医生的开方密码状态，Y/N：是否已设置、是否需要输入；phone为医生的手机号
 */
public class JudgeOpPasswordRespEntity {

    private String hasOpPassword;
    private String opPasswordRequired;
    private String phone;

    public String getHasOpPassword() {
        return hasOpPassword;
    }

    public String getOpPasswordRequired() {
        return opPasswordRequired;
    }

    public String getPhone() {
        return phone;
    }
}
