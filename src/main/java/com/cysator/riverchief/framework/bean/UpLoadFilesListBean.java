/*
 * Mutable holder for a status code, a message and a list of DataBean entries, each carrying one
 * url string; accessors read and write fields directly.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class UpLoadFilesListBean {

    private int code;
    private String msg;
    /**
     * Stored and returned without copying, so changes made through either reference show in this
     * bean.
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

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
