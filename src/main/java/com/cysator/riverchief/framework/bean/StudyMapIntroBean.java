/*
 * Mutable holder for a status code, a message and one nested DataBean of six values about a post.
 * Accessors read and write fields directly, with no checks, conversion or copying.
 */
package com.cysator.riverchief.framework.bean;

public class StudyMapIntroBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called, so callers of getData() must check it before reading nested
     * fields.
     */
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

        private String postName;
        private String type;
        /**
         * Kept as a String; nothing here parses or formats it as a date or time.
         */
        private String releaseTime;
        /**
         * Boxed Integer and Double rather than int and double, so these two read null until set,
         * and unboxing either into a primitive while it is null throws NullPointerException.
         */
        private Integer totalStudent;
        private Double totalCredit;
        private String responsibility;

        public String getPostName() {
            return postName;
        }

        public String getType() {
            return type;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public Integer getTotalStudent() {
            return totalStudent;
        }

        public Double getTotalCredit() {
            return totalCredit;
        }

        public String getResponsibility() {
            return responsibility;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setTotalStudent(Integer totalStudent) {
            this.totalStudent = totalStudent;
        }

        public void setTotalCredit(Double totalCredit) {
            this.totalCredit = totalCredit;
        }

        public void setResponsibility(String responsibility) {
            this.responsibility = responsibility;
        }
    }
}
