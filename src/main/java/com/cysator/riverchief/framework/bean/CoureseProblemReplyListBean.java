/*
 * Models a page of replies: a result code and message around the current page, the page count and
 * reply records typed as the question list's ReplyVosBean.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CoureseProblemReplyListBean {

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
         * Primitive ints, unlike the boxed page fields of the question list. An absent value reads
         * as 0 rather than null, so a page count of 0 cannot be told apart from a missing one.
         */
        private int current;
        private int pages;
        private List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> getRecords() {
            return records;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRecords(List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> records) {
            this.records = records;
        }
    }
}
