/*
 * Turns each ChatTpContract call into one asynchronous request through ApiClient and passes only
 * successes to the View held in mView. Requests are maps keyed by the server's field names. The
 * list result goes straight to the view, while mod and delete results are ignored and answered
 * with refresh.
 */
package com.galnelor.doc.presenter;

import com.galnelor.doc.api.ApiClient;
import com.galnelor.doc.api.HttpCallback;
import com.galnelor.doc.entity.response.ChatTp;
import com.galnelor.doc.interfaces.contract.ChatTpContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatTpPresenter implements ChatTpContract.Presenter {
    /**
     * Set once by the constructor; every callback goes to this view.
     */
    private ChatTpContract.View mView;

    public ChatTpPresenter(ChatTpContract.View view) {
        mView = view;
    }

    @Override
    public void getChatTpList(String tpType) {
        Map<String, Object> param = new HashMap<>();
        param.put("tpType", tpType);
        // enqueue returns at once and onSuccess runs later. This class handles no failures.
        ApiClient.getApi().getChatTpList(param).enqueue(new HttpCallback<List<ChatTp>>() {
            @Override
            public void onSuccess(List<ChatTp> data) {
                mView.getChatTpListSuccess(data);
            }
        });
    }

    @Override
    public void modChatTp(String chatTpFlow, String chatTpMsg) {
        Map<String, Object> param = new HashMap<>();
        param.put("chatTpFlow", chatTpFlow);
        param.put("chatTpMsg", chatTpMsg);
        ApiClient.getApi().modChatTp(param).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.refresh();
            }
        });
    }

    @Override
    public void deleteChatTp(String chatTpFlow) {
        Map<String, Object> param = new HashMap<>();
        param.put("chatTpFlow", chatTpFlow);
        ApiClient.getApi().deleteChatTp(param).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.refresh();
            }
        });
    }
}
