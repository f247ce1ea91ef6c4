/*
 * Holds a code and msg envelope whose data pairs an id with an app String.
 */
package com.cysator.riverchief.framework.bean;

public class MessageUserReceiveByUserIdAndSubMsgType {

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
         * id is a boxed Integer, unlike the primitive int code, so it can be null; unboxing it, as
         * in int i = getId(), throws NullPointerException when it was never set.
         */
        private Integer id;
        private String app;

        public Integer getId() {
            return id;
        }

        public String getApp() {
            return app;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setApp(String app) {
            this.app = app;
        }
    }
}
