/*
 * remindList has no getter in this class; each Remind exposes a title, a time and two permission
 * strings.
 */
package com.galnelor.doc.entity.response;

import java.util.List;

/**
 * 说明: 随访计划的提醒列表
 */
public class FuScheduleListRespEntity {

    private List<Remind> remindList;

    /**
     * 说明: 随访提醒
     */
    public static class Remind {

        private String schTitle;
        private String remindDatetime;
        /**
         * canEdit and canDelete are strings, not booleans, so callers compare their text.
         */
        private String canEdit;
        private String canDelete;

        public String getSchTitle() {
            return schTitle;
        }

        public String getRemindDatetime() {
            return remindDatetime;
        }

        public String getCanEdit() {
            return canEdit;
        }

        public String getCanDelete() {
            return canDelete;
        }
    }
}
