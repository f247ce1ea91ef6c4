/*
 * Holds one page of records under an int code and msg, with the same current, pages and records
 * layout as SelectPagerCenterListBean. Each RecordsBean carries two groups of String fields, one
 * prefixed course and one prefixed lesson, kept side by side in the same row. Every record field
 * is a String, so no boxing or unboxing risk arises at that level, though any of them may be null.
 * Nothing is computed or checked.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class SelectPagerCenterPeriodListBean {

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
         * Ints that default to 0, so a bean built without setCurrent or setPages reads 0 for both.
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
         * Returns the stored list reference, or null if setRecords never ran.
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
         * Each row holds a course and a lesson together; no code here checks that lessonId belongs
         * to courseId or that both are present.
         */
        public static class RecordsBean {

            /**
             * A String id, so matching it against ids held elsewhere as numbers needs an explicit
             * conversion.
             */
            private String courseId;
            private String courseName;
            private String courseType;
            private String courseCoverUrl;
            /**
             * A String flag, as in SelectPagerCenterListBean's records, read by comparing text.
             */
            private String addStatus;
            private String lessonId;
            private String lessonName;
            private String lessonType;

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseType() {
                return courseType;
            }

            public String getCourseCoverUrl() {
                return courseCoverUrl;
            }

            public String getAddStatus() {
                return addStatus;
            }

            public String getLessonId() {
                return lessonId;
            }

            public String getLessonName() {
                return lessonName;
            }

            public String getLessonType() {
                return lessonType;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCourseType(String courseType) {
                this.courseType = courseType;
            }

            public void setCourseCoverUrl(String courseCoverUrl) {
                this.courseCoverUrl = courseCoverUrl;
            }

            public void setAddStatus(String addStatus) {
                this.addStatus = addStatus;
            }

            public void setLessonId(String lessonId) {
                this.lessonId = lessonId;
            }

            public void setLessonName(String lessonName) {
                this.lessonName = lessonName;
            }

            public void setLessonType(String lessonType) {
                this.lessonType = lessonType;
            }
        }
    }
}
