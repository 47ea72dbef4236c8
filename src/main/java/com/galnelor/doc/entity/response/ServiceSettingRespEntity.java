/*
 * The doctor's service settings, in the form returned both when they are read and after a save:
 * ServiceSettingContract delivers this type to getServiceInfoSuccess and to saveServiceSuccess.
 * Three nested groups cover text-and-picture consultation, follow-up visits and offline
 * prescriptions. Prices and enable flags are strings. Limits, durations and counts are ints, which
 * read 0 when the response leaves them out.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 服务设置
 */
public class ServiceSettingRespEntity {

    /**
     * Any of the three groups is null when the response leaves it out, so read each one through a
     * null check.
     */
    private QuestionSettings questionSettings;
    private VisitSettings visitSettings;
    private ClinicSettings clinicSettings;

    public QuestionSettings getQuestionSettings() {
        return questionSettings;
    }

    public VisitSettings getVisitSettings() {
        return visitSettings;
    }

    public ClinicSettings getClinicSettings() {
        return clinicSettings;
    }

    /**
     * 说明: 图文问诊
     */
    public static class QuestionSettings {

        /**
         * Enable flag and price for the paid consultation. The charity pair below is a separate,
         * parallel setting with its own price.
         */
        private String enableQuestion;
        private String questionPrice;
        private String enableCharityQuestion;
        private String charityQuestionPrice;
        /**
         * The person limit belongs to the charity offer. The message limits and the free-question
         * count are independent ints.
         */
        private int charityQuestionPersonLimit;
        private int questionMsgLimit;
        private int questionServiceDuration;
        private int freeQuestionTimes;
        private int questionFreeMsgLimit;

        public String getEnableQuestion() {
            return enableQuestion;
        }

        public String getQuestionPrice() {
            return questionPrice;
        }

        public String getEnableCharityQuestion() {
            return enableCharityQuestion;
        }

        public String getCharityQuestionPrice() {
            return charityQuestionPrice;
        }

        public int getCharityQuestionPersonLimit() {
            return charityQuestionPersonLimit;
        }

        public int getQuestionMsgLimit() {
            return questionMsgLimit;
        }

        public int getQuestionServiceDuration() {
            return questionServiceDuration;
        }

        public int getFreeQuestionTimes() {
            return freeQuestionTimes;
        }

        public int getQuestionFreeMsgLimit() {
            return questionFreeMsgLimit;
        }
    }

    /**
     * 说明: 复诊
     */
    public static class VisitSettings {

        /**
         * No annotation renames these fields, so a reflection mapper matches JSON keys to them
         * exactly. The lowercase spellings enablevisit, enableCharityvisit, charityvisitPrice and
         * charityvisitPersonLimit must therefore match the server's keys.
         */
        private String enablevisit;
        private String visitPrice;
        private String enableCharityvisit;
        private String charityvisitPrice;
        private int charityvisitPersonLimit;
        private int visitMsgLimit;
        private int visitServiceDuration;
        private int freeVisitTimes;
        private int visitFreeMsgLimit;
        /**
         * Only the visit group carries isAutoClose, a string flag like the enable fields.
         */
        private String isAutoClose;

        public String getEnablevisit() {
            return enablevisit;
        }

        public String getVisitPrice() {
            return visitPrice;
        }

        public String getEnableCharityvisit() {
            return enableCharityvisit;
        }

        public String getCharityvisitPrice() {
            return charityvisitPrice;
        }

        public int getCharityvisitPersonLimit() {
            return charityvisitPersonLimit;
        }

        public int getVisitMsgLimit() {
            return visitMsgLimit;
        }

        public int getVisitServiceDuration() {
            return visitServiceDuration;
        }

        public int getFreeVisitTimes() {
            return freeVisitTimes;
        }

        public int getVisitFreeMsgLimit() {
            return visitFreeMsgLimit;
        }

        public String getIsAutoClose() {
            return isAutoClose;
        }
    }

    /**
     * 说明: 线下处方
     */
    public static class ClinicSettings {

        /**
         * The offline group has no price or enable flag, only a message limit and a service
         * duration.
         */
        private int clinicMsgLimit;
        private int clinicServiceDuration;

        public int getClinicMsgLimit() {
            return clinicMsgLimit;
        }

        public int getClinicServiceDuration() {
            return clinicServiceDuration;
        }
    }
}
