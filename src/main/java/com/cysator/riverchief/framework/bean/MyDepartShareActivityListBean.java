/*
 * Holds one page of records under an int code and String msg, with nested DataBean and RecordsBean
 * types that only store and return values. A caller reaches the rows through getData, then
 * getRecords, then each record's getters, and nothing on that path computes, converts or checks
 * anything. Every record field is a String, so times and status come back as text in whatever form
 * was stored.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class MyDepartShareActivityListBean {

    /**
     * Primitive int, so it reads 0 until setCode runs, and a stored 0 cannot be told apart from a
     * value never set.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs, so a chain like getData().getRecords() throws NullPointerException
     * on a bean with no data.
     */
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
         * current and pages are ints that default to 0, and no code here keeps current within 1 to
         * pages or ties the two together.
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

        /**
         * Returns the stored list itself, not a copy, so edits a caller makes to it show up in
         * this bean; it is null if setRecords never ran.
         */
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

            private String id;
            private String shareName;
            private String startTime;
            private String endTime;
            /**
             * A single String here, unlike ShareAcitityDetailBean, which holds locations as a list
             * of LocationsBean objects.
             */
            private String locations;
            private String status;

            public String getId() {
                return id;
            }

            public String getShareName() {
                return shareName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getLocations() {
                return locations;
            }

            public String getStatus() {
                return status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setShareName(String shareName) {
                this.shareName = shareName;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setLocations(String locations) {
                this.locations = locations;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
