/*
 * The status is fixed at construction; this class gives no meaning to values other than 1.
 */
package com.galnelor.doc.entity.event;

/**
 * 说明: 登录状态，1为已登录
 */
public class LoginStatusEvent {

    private int status;

    public LoginStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
