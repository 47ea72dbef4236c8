/*
 * Carries one chosen complaint text, set only in the constructor and never changed afterwards.
 */
package com.galnelor.doc.entity.event;

/**
 * 说明: 选择的主诉
 */
public class ChatTpSelectEvent {

    private String content;

    public ChatTpSelectEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
