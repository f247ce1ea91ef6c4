/*
 * Holds a code and msg envelope for one page of messages. DataBean carries the current and pages
 * numbers and a list of RecordsBean entries. Each record holds a message id, title, content, sub
 * message name, subtype, params string, create time and unread flag, all as Strings. The classes
 * are plain holders, so the paging numbers and the records list are set independently and nothing
 * keeps them consistent.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class MessageContentList {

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
         * current and pages default to 0, and records to null, until their setters run.
         */
        private int current;
        private int pages;
        private List<RecordsBean> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String msgId;
            /**
             * The title is read and written through getTitile and setTitile.
             */
            private String titile;
            private String msgContent;
            private String subMsgName;
            private String msgSubtype;
            /**
             * params is a single String with no structure declared here; any parsing of it is left
             * to whatever reads this bean.
             */
            private String params;
            /**
             * createTime is a raw String and is not parsed here.
             */
            private String createTime;
            /**
             * unReadFlag is a String, not a boolean, so unread state is compared by its text value
             * and is null when never set.
             */
            private String unReadFlag;

            public String getMsgId() {
                return msgId;
            }

            public String getTitile() {
                return titile;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getSubMsgName() {
                return subMsgName;
            }

            public String getMsgSubtype() {
                return msgSubtype;
            }

            public String getParams() {
                return params;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUnReadFlag() {
                return unReadFlag;
            }

            public void setMsgId(String msgId) {
                this.msgId = msgId;
            }

            public void setTitile(String titile) {
                this.titile = titile;
            }

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            public void setSubMsgName(String subMsgName) {
                this.subMsgName = subMsgName;
            }

            public void setMsgSubtype(String msgSubtype) {
                this.msgSubtype = msgSubtype;
            }

            public void setParams(String params) {
                this.params = params;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUnReadFlag(String unReadFlag) {
                this.unReadFlag = unReadFlag;
            }
        }
    }
}
