/*
 * Carries an int code and optional data of any type to screens registered for events.
 */
package com.galnelor.doc.base;

/**
 * An event sent through EventBusUtils: a code and, for some codes, its data.
 */
public class BaseEvent<T> {

    private int code;
    private T data;

    /**
     * Leaves data null, for codes that carry nothing.
     */
    public BaseEvent(int code) {
        this.code = code;
    }

    public BaseEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
