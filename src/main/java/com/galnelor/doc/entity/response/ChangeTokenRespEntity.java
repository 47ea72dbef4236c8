/*
 * Carries only the new token string, exposed through a single getter.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 刷新后的token
 */
public class ChangeTokenRespEntity {

    private String token;

    public String getToken() {
        return token;
    }
}
