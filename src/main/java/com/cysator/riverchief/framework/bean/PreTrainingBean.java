/*
 * Groups two String tags and two optional Integer ids inside DataBean, under an int code and msg,
 * with no logic beyond getters and setters.
 */
package com.cysator.riverchief.framework.bean;

public class PreTrainingBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * timeTag and beforeExamTag are plain Strings; nothing here parses them or limits their
         * values.
         */
        private String timeTag;
        private String beforeExamTag;
        /**
         * A boxed Integer, so it stays null when no id was set, and unboxing it into an int in
         * that case throws NullPointerException.
         */
        private Integer beforeExamPaperId;
        /**
         * Same boxing rule as beforeExamPaperId: test for null before using it as an int.
         */
        private Integer beforeQuestionnaireAnswerId;

        public String getTimeTag() {
            return timeTag;
        }

        public String getBeforeExamTag() {
            return beforeExamTag;
        }

        public Integer getBeforeExamPaperId() {
            return beforeExamPaperId;
        }

        public Integer getBeforeQuestionnaireAnswerId() {
            return beforeQuestionnaireAnswerId;
        }

        public void setTimeTag(String timeTag) {
            this.timeTag = timeTag;
        }

        public void setBeforeExamTag(String beforeExamTag) {
            this.beforeExamTag = beforeExamTag;
        }

        public void setBeforeExamPaperId(Integer beforeExamPaperId) {
            this.beforeExamPaperId = beforeExamPaperId;
        }

        public void setBeforeQuestionnaireAnswerId(Integer beforeQuestionnaireAnswerId) {
            this.beforeQuestionnaireAnswerId = beforeQuestionnaireAnswerId;
        }
    }
}
