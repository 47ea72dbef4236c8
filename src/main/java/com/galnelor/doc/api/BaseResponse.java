/*
 * Gson fills code, msg and data by field name; there are no setters, and HttpCallback reads only
 * these getters.
 */
package com.galnelor.doc.api;

/**
 * The envelope of every answer: code 200 means success and data holds the result.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
