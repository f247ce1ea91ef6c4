/*
 * Holds a code, a msg and data declared as Object; no shape is fixed here, so readers check the
 * runtime type and cast before use.
 */
package com.cysator.riverchief.framework.bean;

public class MessageSubTypeByMsgType {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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

    public void setData(Object data) {
        this.data = data;
    }
}
