/*
 * Holds a code and msg envelope for one page of certificates. DataBean carries current, pages and
 * total counts plus a list of RecordsBean entries, each with an id, a certificate name and an
 * abbreviation URL. The classes are plain holders with getters and setters and share no state.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class MyCertificateListBean {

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

        private int current;
        private int pages;
        /**
         * total is a third primitive int beside current and pages; all three read 0 until set, and
         * the class does not check them against each other or against the size of records.
         */
        private int total;
        /**
         * records is null until setRecords runs, so code reading it must handle null as well as an
         * empty list.
         */
        private List<RecordsBean> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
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

        public void setTotal(int total) {
            this.total = total;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String id;
            private String certificateName;
            private String abbreviationUrl;

            public String getId() {
                return id;
            }

            public String getCertificateName() {
                return certificateName;
            }

            public String getAbbreviationUrl() {
                return abbreviationUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCertificateName(String certificateName) {
                this.certificateName = certificateName;
            }

            public void setAbbreviationUrl(String abbreviationUrl) {
                this.abbreviationUrl = abbreviationUrl;
            }
        }
    }
}
