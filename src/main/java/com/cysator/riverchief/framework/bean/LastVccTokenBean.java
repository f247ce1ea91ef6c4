/*
 * Holds a code and msg envelope whose data reports whether a token exists, together with the token
 * string.
 */
package com.cysator.riverchief.framework.bean;

public class LastVccTokenBean {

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
         * exist is a primitive boolean that reads false until set, while token reads null; the
         * class does not tie the presence of token to the value of exist.
         */
        private boolean exist;
        private String token;

        public boolean isExist() {
            return exist;
        }

        public String getToken() {
            return token;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
