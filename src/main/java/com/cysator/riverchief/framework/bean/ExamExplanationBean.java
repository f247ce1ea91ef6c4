/*
 * Holds a code and msg envelope whose data is a DataBean.
 */
package com.cysator.riverchief.framework.bean;

public class ExamExplanationBean {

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

    /**
     * DataBean declares no fields or methods, so getData can give back only null or an instance
     * with nothing to read.
     */
    public static class DataBean {

    }
}
