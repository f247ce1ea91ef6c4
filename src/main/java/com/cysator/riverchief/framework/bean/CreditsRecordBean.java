/*
 * Holds a code and msg envelope for a credits record response. DataBean carries three score totals
 * and a detailPage, which in turn holds paging numbers and a list of RecordsBean entries. Each
 * entry pairs an event type name and a business name with a create time, a type string and a
 * score. Every level is a plain getter and setter holder, and the levels share nothing beyond
 * their nested references.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CreditsRecordBean {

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
         * The scores are boxed Double, so each may be null; assigning one to a primitive, as in
         * double t = getTotalScore(), throws NullPointerException when the value was never set.
         */
        private Double totalScore;
        private Double increaseMonthScore;
        private Double decreaseMonthScore;
        /**
         * detailPage adds a second paging level inside data, so reaching a record takes
         * getData().getDetailPage().getRecords(), and any link in that chain can be null.
         */
        private DetailPageBean detailPage;

        public Double getTotalScore() {
            return totalScore;
        }

        public Double getIncreaseMonthScore() {
            return increaseMonthScore;
        }

        public Double getDecreaseMonthScore() {
            return decreaseMonthScore;
        }

        public DetailPageBean getDetailPage() {
            return detailPage;
        }

        public void setTotalScore(Double totalScore) {
            this.totalScore = totalScore;
        }

        public void setIncreaseMonthScore(Double increaseMonthScore) {
            this.increaseMonthScore = increaseMonthScore;
        }

        public void setDecreaseMonthScore(Double decreaseMonthScore) {
            this.decreaseMonthScore = decreaseMonthScore;
        }

        public void setDetailPage(DetailPageBean detailPage) {
            this.detailPage = detailPage;
        }

        /**
         * DetailPageBean has the same paging shape as the other page wrappers here: a current page
         * number, a page count and the records list.
         */
        public static class DetailPageBean {

            /**
             * current and pages read 0 when never set, while records reads null.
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

                private String eventTypeName;
                private String businessName;
                /**
                 * createTime is stored and returned as a raw String; nothing in this class parses
                 * it.
                 */
                private String createTime;
                private String type;
                /**
                 * score is a boxed Double like the totals above, so a record without a score
                 * returns null from getScore rather than 0.0.
                 */
                private Double score;

                public String getEventTypeName() {
                    return eventTypeName;
                }

                public String getBusinessName() {
                    return businessName;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getType() {
                    return type;
                }

                public Double getScore() {
                    return score;
                }

                public void setEventTypeName(String eventTypeName) {
                    this.eventTypeName = eventTypeName;
                }

                public void setBusinessName(String businessName) {
                    this.businessName = businessName;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setScore(Double score) {
                    this.score = score;
                }
            }
        }
    }
}
