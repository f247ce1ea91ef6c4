/*
 * Holds a result code, a message and a list of banner entries, each entry being a flat set of six
 * string fields with plain getters and setters. Nothing is validated or derived: every field
 * starts as null or 0 until a setter runs. Getters hand back the stored references, so a list
 * obtained from getData is the same list the bean keeps, and changes to it show through the bean.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class BannerListBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called; a null list and an empty list are different states, and a
     * caller must tell them apart.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created without an outer BannerListBean instance. All six
     * fields are strings, so an id or type value stays text and must be parsed by the caller if a
     * number is needed.
     */
    public static class DataBean {

        private String bannerUrl;
        private String businessType;
        private String businessId;
        private String activityId;
        private String activityInfo;
        private String accountUrl;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getBusinessType() {
            return businessType;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityInfo() {
            return activityInfo;
        }

        public String getAccountUrl() {
            return accountUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityInfo(String activityInfo) {
            this.activityInfo = activityInfo;
        }

        public void setAccountUrl(String accountUrl) {
            this.accountUrl = accountUrl;
        }
    }
}
