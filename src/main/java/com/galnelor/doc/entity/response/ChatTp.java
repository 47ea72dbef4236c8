/*
 * chatTpFlow and chatTpMsg are read-only, while checked has a setter and starts false, so
 * selection state can be kept on each item.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 常用语
 */
public class ChatTp {

    private String chatTpFlow;
    private String chatTpMsg;
    private boolean checked;

    public String getChatTpFlow() {
        return chatTpFlow;
    }

    public String getChatTpMsg() {
        return chatTpMsg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
