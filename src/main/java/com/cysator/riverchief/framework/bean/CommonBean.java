/*
 * Carries a result code, a message, a success flag and an untyped payload; code and success are
 * stored independently, so nothing here keeps them consistent.
 */
package com.cysator.riverchief.framework.bean;

public class CommonBean {

    private int code;
    private String msg;
    private boolean success;
    // a string, number, boolean or object depending on the endpoint
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Accepts any Object, so callers must test with instanceof before casting what getData
     * returns; a wrong cast throws ClassCastException.
     */
    public void setData(Object data) {
        this.data = data;
    }
}
