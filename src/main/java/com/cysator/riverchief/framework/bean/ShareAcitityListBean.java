/*
 * Holds a list of activity summaries placed directly under an int code and msg, with no paging
 * wrapper. Each DataBean pairs String fields with three primitive booleans and one nested
 * SimpleEmployeeVO holding a person's details as Strings. Boolean getters here use the get prefix,
 * unlike ShareAcitityDetailBean, and signInType is a boolean here but a String there. Nothing is
 * computed or checked.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class ShareAcitityListBean {

    private int code;
    private String msg;
    /**
     * A List of DataBean directly, so getData returns null rather than an empty list when setData
     * never ran.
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

    public static class DataBean {

        private String id;
        private String name;
        private String startTime;
        private String endTime;
        private String status;
        private String locationNames;
        /**
         * joinType and rmJoinType are primitive booleans that read false unless set, so an absent
         * value and an explicit false look the same.
         */
        private boolean joinType;
        private boolean rmJoinType;
        /**
         * A boolean here, unlike the String signInType in ShareAcitityDetailBean.
         */
        private boolean signInType;
        /**
         * Null until setSimpleEmployeeVO runs, so reading a name or picture through it needs a
         * null check.
         */
        private SimpleEmployeeVO simpleEmployeeVO;
        // set by the app for its "no results" placeholder row, not sent by the server
        private boolean empt;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStatus() {
            return status;
        }

        public String getLocationNames() {
            return locationNames;
        }

        /**
         * Uses getJoinType rather than isJoinType, so code written against
         * ShareAcitityDetailBean's getters will not compile here.
         */
        public boolean getJoinType() {
            return joinType;
        }

        public boolean getRmJoinType() {
            return rmJoinType;
        }

        public boolean getSignInType() {
            return signInType;
        }

        public SimpleEmployeeVO getSimpleEmployeeVO() {
            return simpleEmployeeVO;
        }

        public boolean isEmpt() {
            return empt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setLocationNames(String locationNames) {
            this.locationNames = locationNames;
        }

        public void setJoinType(boolean joinType) {
            this.joinType = joinType;
        }

        public void setRmJoinType(boolean rmJoinType) {
            this.rmJoinType = rmJoinType;
        }

        public void setSignInType(boolean signInType) {
            this.signInType = signInType;
        }

        public void setSimpleEmployeeVO(SimpleEmployeeVO simpleEmployeeVO) {
            this.simpleEmployeeVO = simpleEmployeeVO;
        }

        public void setEmpt(boolean empt) {
            this.empt = empt;
        }

        /**
         * Holds five String fields about a person; the gender-like field is named sex here, while
         * the lecturer types in the other beans name it gender.
         */
        public static class SimpleEmployeeVO {

            private String legalName;
            private String enName;
            private String sex;
            private String picture;
            private String workStatus;

            public String getLegalName() {
                return legalName;
            }

            public String getEnName() {
                return enName;
            }

            public String getSex() {
                return sex;
            }

            public String getPicture() {
                return picture;
            }

            public String getWorkStatus() {
                return workStatus;
            }

            public void setLegalName(String legalName) {
                this.legalName = legalName;
            }

            public void setEnName(String enName) {
                this.enName = enName;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public void setWorkStatus(String workStatus) {
                this.workStatus = workStatus;
            }
        }
    }
}
