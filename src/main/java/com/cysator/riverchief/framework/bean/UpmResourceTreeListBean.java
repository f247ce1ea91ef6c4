/*
 * Mutable holder for a status code, a message and a list of strings; setData keeps the given list
 * reference and getData returns that same reference, which is null until set.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class UpmResourceTreeListBean {

    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
