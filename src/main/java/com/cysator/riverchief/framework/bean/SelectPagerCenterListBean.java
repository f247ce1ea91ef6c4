/*
 * Holds one page of records under an int code and msg, following the same DataBean shape of
 * current, pages and records as the other paged beans here. Each RecordsBean mixes String fields
 * with two boxed numbers, so a caller walking getData, getRecords and then each record must handle
 * null at every level. Nothing is computed or checked; values come back exactly as set.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class SelectPagerCenterListBean {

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
         * Ints that default to 0; nothing here checks that current lies within 1 to pages.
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
         * Returns the stored list reference, not a copy, or null when setRecords never ran.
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

        /**
         * The id, type and addStatus fields are Strings, so comparisons on them are text
         * comparisons, not numeric ones.
         */
        public static class RecordsBean {

            private String id;
            private String name;
            private String type;
            private String coverUrl;
            private String introduction;
            /**
             * A boxed Integer that stays null when not set; unboxing it into an int then throws
             * NullPointerException.
             */
            private Integer studyCount;
            /**
             * A boxed Float, so fractional values are kept and null is possible; for example, a
             * value of 4.5 comes back as 4.5f, while an unset field unboxed into a float throws
             * NullPointerException.
             */
            private Float scorce;
            /**
             * A String rather than a boolean, so callers read it by comparing text.
             */
            private String addStatus;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getIntroduction() {
                return introduction;
            }

            public Integer getStudyCount() {
                return studyCount;
            }

            public Float getScorce() {
                return scorce;
            }

            public String getAddStatus() {
                return addStatus;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setStudyCount(Integer studyCount) {
                this.studyCount = studyCount;
            }

            public void setScorce(Float scorce) {
                this.scorce = scorce;
            }

            public void setAddStatus(String addStatus) {
                this.addStatus = addStatus;
            }
        }
    }
}
