/*
 * Mutable holder for a status code, a message and a nested DataBean of five strings: empName,
 * deptName, postName, gender and picture. Each accessor reads or writes one field with no checks,
 * so empty or null values pass through unchanged.
 */
package com.cysator.riverchief.framework.bean;

public class UserInforBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called, so callers of getData() must check it before reaching into
     * DataBean.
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

        private String empName;
        private String deptName;
        private String postName;
        /**
         * A plain String; nothing here limits or maps its possible values.
         */
        private String gender;
        private String picture;

        public String getEmpName() {
            return empName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getPostName() {
            return postName;
        }

        public String getGender() {
            return gender;
        }

        public String getPicture() {
            return picture;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
