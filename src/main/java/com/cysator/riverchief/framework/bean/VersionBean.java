/*
 * Mutable holder for a status code, a message and a nested DataBean with five values: appCode,
 * currentVersion, packageFileUrl, status and description. Accessors only read and write fields;
 * nothing here compares versions or acts on status.
 */
package com.cysator.riverchief.framework.bean;

public class VersionBean {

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
         * Boxed Integer, like status below, so it is null until set; comparing two of them with ==
         * compares references, and unboxing a null throws NullPointerException.
         */
        private Integer appCode;
        /**
         * Held as a String, so any ordering of versions has to be done by the caller.
         */
        private String currentVersion;
        private String packageFileUrl;
        private Integer status;
        private String description;

        public Integer getAppCode() {
            return appCode;
        }

        public String getCurrentVersion() {
            return currentVersion;
        }

        public String getPackageFileUrl() {
            return packageFileUrl;
        }

        public Integer getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public void setAppCode(Integer appCode) {
            this.appCode = appCode;
        }

        public void setCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
        }

        public void setPackageFileUrl(String packageFileUrl) {
            this.packageFileUrl = packageFileUrl;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
