/*
 * Holds a response envelope made of an int code, a msg string and a plain list of exam records,
 * each read and written through a getter and a setter.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CourseExamListBean {

    private int code;
    private String msg;
    /**
     * data is a bare list with no page fields, and its elements use the record type nested in
     * MyExamListBean; it is null until setData is called.
     */
    private List<MyExamListBean.DataBean.RecordsBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MyExamListBean.DataBean.RecordsBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<MyExamListBean.DataBean.RecordsBean> data) {
        this.data = data;
    }
}
