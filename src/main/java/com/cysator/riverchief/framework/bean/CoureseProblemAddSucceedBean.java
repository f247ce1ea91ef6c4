/*
 * Wraps a result code and message around one question record of the same RecordsBean type used by
 * the question list, so the returned record can go into a List<RecordsBean> without conversion.
 */
package com.cysator.riverchief.framework.bean;

public class CoureseProblemAddSucceedBean {

    private int code;
    private String msg;
    private CoureseProblemListBean.DataBean.RecordsBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CoureseProblemListBean.DataBean.RecordsBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(CoureseProblemListBean.DataBean.RecordsBean data) {
        this.data = data;
    }
}
