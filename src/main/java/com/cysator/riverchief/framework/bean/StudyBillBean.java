/*
 * Mutable holder for a status code, a message and one nested DataDTO record of four strings: name,
 * enName, iconUrl and url. Each accessor only reads or writes its field, with no validation or
 * copying, so a caller gets back exactly the reference it stored.
 */
package com.cysator.riverchief.framework.bean;

public class StudyBillBean {

    /**
     * Primitive int, so it reads 0 until set, while the object fields start as null.
     */
    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        private String name;
        private String enName;
        private String iconUrl;
        private String url;

        public String getName() {
            return name;
        }

        public String getEnName() {
            return enName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
