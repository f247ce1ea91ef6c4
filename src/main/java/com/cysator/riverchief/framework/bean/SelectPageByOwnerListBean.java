/*
 * Holds one page of records along with a numeric code, a text message and a success flag, as plain
 * mutable objects with no logic. The outer class carries the status values and one DataBean, which
 * holds the paging counters and the list of RecordsBean items for that page. Each record stores a
 * name, a cover URL string, progress, last-lesson and count values. The status and paging fields
 * are primitives, so an unset value reads as 0 or false rather than null, while several record
 * fields are boxed and can be null.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class SelectPageByOwnerListBean {

    /**
     * Because these are primitives, an unset code reads as 0 and an unset success reads as false,
     * and neither can be told apart from a real 0 or false.
     */
    private int code;
    private DataBean data;
    private String msg;
    private boolean success;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The paging values are stored exactly as given. Nothing here derives pages from total and
     * size or checks current against pages, so they agree only if whoever fills them keeps them
     * consistent.
     */
    public static class DataBean {

        private int current;
        private int pages;
        private int size;
        private int total;
        private List<RecordsBean> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Returns the stored list itself, so changes made through it affect this page. It is null
         * when never set, which is distinct from an empty page.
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

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Mixes primitive and boxed fields. evaluationFlag always has a value, while lastLessonId,
         * noteNum, scorce and studyCount stay null until set, so unboxing them without a check
         * throws NullPointerException.
         */
        public static class RecordsBean {
            /**
             * Kept as a String, so any formatting or parsing of the rate into a number happens
             * outside this class.
             */
            private String completeRate;
            private String courseCoverUrl;
            private boolean evaluationFlag;
            private String id;
            private String introduction;
            private Long lastLessonId;
            private String lastLessonName;
            private String name;
            private Integer noteNum;
            private Float scorce;
            private Integer studyCount;
            private String type;

            public String getCompleteRate() {
                return completeRate;
            }

            public String getCourseCoverUrl() {
                return courseCoverUrl;
            }

            public String getId() {
                return id;
            }

            public String getIntroduction() {
                return introduction;
            }

            public Long getLastLessonId() {
                return lastLessonId;
            }

            public String getLastLessonName() {
                return lastLessonName;
            }

            public String getName() {
                return name;
            }

            public Integer getNoteNum() {
                return noteNum;
            }

            public Float getScorce() {
                return scorce;
            }

            public Integer getStudyCount() {
                return studyCount;
            }

            public String getType() {
                return type;
            }

            /**
             * Because the getter is named isEvaluationFlag, the bean property is evaluationFlag,
             * and it reads false when never set.
             */
            public boolean isEvaluationFlag() {
                return evaluationFlag;
            }

            public void setCompleteRate(String completeRate) {
                this.completeRate = completeRate;
            }

            public void setCourseCoverUrl(String courseCoverUrl) {
                this.courseCoverUrl = courseCoverUrl;
            }

            public void setEvaluationFlag(boolean evaluationFlag) {
                this.evaluationFlag = evaluationFlag;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setLastLessonId(Long lastLessonId) {
                this.lastLessonId = lastLessonId;
            }

            public void setLastLessonName(String lastLessonName) {
                this.lastLessonName = lastLessonName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNoteNum(Integer noteNum) {
                this.noteNum = noteNum;
            }

            public void setScorce(Float scorce) {
                this.scorce = scorce;
            }

            public void setStudyCount(Integer studyCount) {
                this.studyCount = studyCount;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
