/*
 * Holds one page of an activity-list response: a status code and message, then a DataBean with the
 * page position and the RecordsBean rows. Each row summarises an activity and its lecturers in a
 * shape close to ActivityBean.DataBean, but these are separate classes that share no code. All
 * classes are plain holders with a getter and setter per field. Primitive fields read 0 or false
 * when unset, boxed numbers and lists read null, and lists are stored and returned by reference.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class ActivityPageListBean {

    /**
     * As in ActivityBean, a primitive int: an absent code reads 0, and passing it to
     * BasePresenter.checkCode yields FALSE rather than null.
     */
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

    /**
     * One page. current and pages are kept exactly as set, and nothing here checks current against
     * pages, so a reader deciding whether another page follows, for example with current 3 and
     * pages 3, makes that comparison itself.
     */
    public static class DataBean {

        private int current;
        private int pages;
        /**
         * May be null or empty; the stored list is the one returned, so a caller appending rows,
         * such as a placeholder row, changes this bean's list.
         */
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

        /**
         * One list row. Unlike ActivityBean.DataBean it carries an id and an evaluate flag, and it
         * lacks the exam, questionnaire, meeting and attachment fields, so a detail view cannot be
         * filled from a row alone.
         */
        public static class RecordsBean {

            private String id;
            private String name;
            private String description;
            private String coverUrl;
            private String startTime;
            private String endTime;
            private String status;
            private String locationNames;
            private String applyStatus;
            private String signInStatus;
            /**
             * Primitive booleans, including evaluate, read false when unset, so a missing value
             * looks the same as false.
             */
            private boolean joinType;
            private boolean rmJoinType;
            private boolean cancelApplyStatus;
            private boolean evaluate;
            /**
             * applyCount and applyNumber are nullable Integers; unboxing a null one, as in int n =
             * getApplyCount(), throws NullPointerException.
             */
            private Integer applyCount;
            private Integer applyNumber;
            private Float evaluateCount;
            /**
             * The credit flag is text and the credit amounts are nullable Doubles, matching
             * ActivityBean.DataBean field for field but held independently.
             */
            private String isApplyConsumeCredits;
            private Double applyConsumeCredits;
            private Double availableCredit;
            /**
             * Uses the LecturerVosBean nested here, which has no levelName, not the one in
             * ActivityBean.
             */
            private List<LecturerVosBean> lecturerVos;
            // set by the app for its "no results" placeholder row, not sent by the server
            private boolean empt;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getStatus() {
                return status;
            }

            public String getLocationNames() {
                return locationNames;
            }

            public String getApplyStatus() {
                return applyStatus;
            }

            public String getSignInStatus() {
                return signInStatus;
            }

            public boolean isJoinType() {
                return joinType;
            }

            public boolean isRmJoinType() {
                return rmJoinType;
            }

            public boolean isCancelApplyStatus() {
                return cancelApplyStatus;
            }

            public boolean isEvaluate() {
                return evaluate;
            }

            public Integer getApplyCount() {
                return applyCount;
            }

            public Integer getApplyNumber() {
                return applyNumber;
            }

            public Float getEvaluateCount() {
                return evaluateCount;
            }

            public String getIsApplyConsumeCredits() {
                return isApplyConsumeCredits;
            }

            public Double getApplyConsumeCredits() {
                return applyConsumeCredits;
            }

            public Double getAvailableCredit() {
                return availableCredit;
            }

            public List<LecturerVosBean> getLecturerVos() {
                return lecturerVos;
            }

            /**
             * False unless setEmpt(true) has been called, so a fresh row reads false.
             */
            public boolean isEmpt() {
                return empt;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setLocationNames(String locationNames) {
                this.locationNames = locationNames;
            }

            public void setApplyStatus(String applyStatus) {
                this.applyStatus = applyStatus;
            }

            public void setSignInStatus(String signInStatus) {
                this.signInStatus = signInStatus;
            }

            public void setJoinType(boolean joinType) {
                this.joinType = joinType;
            }

            public void setRmJoinType(boolean rmJoinType) {
                this.rmJoinType = rmJoinType;
            }

            public void setCancelApplyStatus(boolean cancelApplyStatus) {
                this.cancelApplyStatus = cancelApplyStatus;
            }

            public void setEvaluate(boolean evaluate) {
                this.evaluate = evaluate;
            }

            public void setApplyCount(Integer applyCount) {
                this.applyCount = applyCount;
            }

            public void setApplyNumber(Integer applyNumber) {
                this.applyNumber = applyNumber;
            }

            public void setEvaluateCount(Float evaluateCount) {
                this.evaluateCount = evaluateCount;
            }

            public void setIsApplyConsumeCredits(String isApplyConsumeCredits) {
                this.isApplyConsumeCredits = isApplyConsumeCredits;
            }

            public void setApplyConsumeCredits(Double applyConsumeCredits) {
                this.applyConsumeCredits = applyConsumeCredits;
            }

            public void setAvailableCredit(Double availableCredit) {
                this.availableCredit = availableCredit;
            }

            public void setLecturerVos(List<LecturerVosBean> lecturerVos) {
                this.lecturerVos = lecturerVos;
            }

            /**
             * Only flips the flag; no other field in the row changes, so a placeholder row can
             * still hold other values.
             */
            public void setEmpt(boolean empt) {
                this.empt = empt;
            }

            /**
             * The same fields as ActivityBean's lecturer class minus levelName, all kept as raw
             * text.
             */
            public static class LecturerVosBean {

                private String legalName;
                private String enName;
                private String gender;
                private String lecturerPicture;
                private String workStatus;

                public String getLegalName() {
                    return legalName;
                }

                public String getEnName() {
                    return enName;
                }

                public String getGender() {
                    return gender;
                }

                public String getLecturerPicture() {
                    return lecturerPicture;
                }

                public String getWorkStatus() {
                    return workStatus;
                }

                public void setLegalName(String legalName) {
                    this.legalName = legalName;
                }

                public void setEnName(String enName) {
                    this.enName = enName;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public void setLecturerPicture(String lecturerPicture) {
                    this.lecturerPicture = lecturerPicture;
                }

                /**
                 * Stores the text as given, with no mapping to fixed values.
                 */
                public void setWorkStatus(String workStatus) {
                    this.workStatus = workStatus;
                }
            }
        }
    }
}
