/*
 * Holds one page of exam entries as plain mutable objects. The outer envelope has a code, a
 * message, a success flag and a data block. The data block carries paging counters and a list of
 * exam records. Each setter stores its argument as given and each getter returns that stored
 * reference, so nothing is computed, copied or validated. Every field starts as null, and values
 * must be set before they are read.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

/**
 * The envelope fields are boxed, so unboxing a code or success value that was never set throws
 * NullPointerException.
 */
public class MyExamListBean {

    private Integer code;
    private DataBean data;
    private String msg;
    private Boolean success;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * current, pages, size and total are stored independently. Nothing checks that they agree with
     * each other or with the length of records, so a caller deriving a next page must guard
     * against nulls and mismatches itself.
     */
    public static class DataBean {

        private Integer current;
        private Integer pages;
        /**
         * setRecords keeps the caller's list rather than a copy, and getRecords returns that same
         * object, so changes made through either reference show in both.
         */
        private List<RecordsBean> records;
        private Integer size;
        private Integer total;

        public Integer getCurrent() {
            return current;
        }

        public Integer getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getTotal() {
            return total;
        }

        public void setCurrent(Integer current) {
            this.current = current;
        }

        public void setPages(Integer pages) {
            this.pages = pages;
        }

        /**
         * Passing null leaves getRecords returning null rather than an empty list, so callers
         * iterating the records must check for null first.
         */
        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        /**
         * One exam entry. Numeric fields are boxed and may be null, text fields are stored raw,
         * and no field depends on another.
         */
        public static class RecordsBean {

            /**
             * answerCount is a boxed Integer, so it may be null, and nothing here increments it or
             * checks its range.
             */
            private Integer answerCount;
            private String answerPaperId;
            /**
             * bizId, bizName and bizType are plain strings kept together with no check that they
             * match.
             */
            private String bizId;
            private String bizName;
            private String bizType;
            /**
             * endTime and examEndTime, like startTime and examStartTime, are separate string
             * pairs. They are never reconciled or parsed here, so a caller must pick one of each
             * pair and parse it.
             */
            private String endTime;
            private String examEndTime;
            private String examId;
            private String examStartTime;
            private String id;
            private String name;
            /**
             * pass, retry, reviewed and startExam are strings rather than booleans, so any test
             * must compare text and handle null.
             */
            private String pass;
            /**
             * result and status are boxed Integers, and unboxing either one while null throws
             * NullPointerException.
             */
            private Integer result;
            private String retry;
            private String reviewed;
            /**
             * score and totalScore are independent. Nothing checks, for example, that a score of
             * 80 does not exceed a totalScore of 60, and dividing score by a totalScore of 0 or
             * null must be guarded by the caller.
             */
            private Integer score;
            private String startExam;
            private String startTime;
            private Integer status;
            private Integer totalScore;

            public Integer getAnswerCount() {
                return answerCount;
            }

            public String getAnswerPaperId() {
                return answerPaperId;
            }

            public String getBizId() {
                return bizId;
            }

            public String getBizName() {
                return bizName;
            }

            public String getBizType() {
                return bizType;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getExamEndTime() {
                return examEndTime;
            }

            public String getExamId() {
                return examId;
            }

            public String getExamStartTime() {
                return examStartTime;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPass() {
                return pass;
            }

            public Integer getResult() {
                return result;
            }

            public String getRetry() {
                return retry;
            }

            public String getReviewed() {
                return reviewed;
            }

            public Integer getScore() {
                return score;
            }

            public String getStartExam() {
                return startExam;
            }

            public String getStartTime() {
                return startTime;
            }

            public Integer getStatus() {
                return status;
            }

            public Integer getTotalScore() {
                return totalScore;
            }

            public void setAnswerCount(Integer answerCount) {
                this.answerCount = answerCount;
            }

            public void setAnswerPaperId(String answerPaperId) {
                this.answerPaperId = answerPaperId;
            }

            public void setBizId(String bizId) {
                this.bizId = bizId;
            }

            public void setBizName(String bizName) {
                this.bizName = bizName;
            }

            public void setBizType(String bizType) {
                this.bizType = bizType;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setExamEndTime(String examEndTime) {
                this.examEndTime = examEndTime;
            }

            public void setExamId(String examId) {
                this.examId = examId;
            }

            public void setExamStartTime(String examStartTime) {
                this.examStartTime = examStartTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPass(String pass) {
                this.pass = pass;
            }

            public void setResult(Integer result) {
                this.result = result;
            }

            public void setRetry(String retry) {
                this.retry = retry;
            }

            public void setReviewed(String reviewed) {
                this.reviewed = reviewed;
            }

            public void setScore(Integer score) {
                this.score = score;
            }

            public void setStartExam(String startExam) {
                this.startExam = startExam;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public void setTotalScore(Integer totalScore) {
                this.totalScore = totalScore;
            }
        }
    }
}
