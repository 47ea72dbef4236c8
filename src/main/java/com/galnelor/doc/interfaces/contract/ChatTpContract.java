/*
 * Screen contract for a doctor's saved phrases: the presenter loads a list by tpType, and changes
 * or deletes one phrase by its chatTpFlow. After either change the view gets refresh, not the
 * changed item, and reloads the whole list.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.ChatTp;

import java.util.List;

/**
 * 常用语：医生某一类的常用语（聊天常用语 "Chat"，主诉 "Zs"），修改和删除。
 */
public interface ChatTpContract {

    interface View extends BaseView {
        void getChatTpListSuccess(List<ChatTp> chatTpList);

        /**
         * A phrase was changed or deleted on the server: the list reloads.
         */
        void refresh();
    }

    interface Presenter extends BasePresenter {
        void getChatTpList(String tpType);

        void modChatTp(String chatTpFlow, String chatTpMsg);

        void deleteChatTp(String chatTpFlow);
    }
}
