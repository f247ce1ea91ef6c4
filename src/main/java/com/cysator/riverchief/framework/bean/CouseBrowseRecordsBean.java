/*
 * Holds a code and msg envelope whose data is one page of browse records. DataBean carries the
 * current and pages numbers plus a list of RecordsBean entries. Each entry is a course with an id,
 * a name, a type, a cover URL and a study flag. Every level is a plain field holder with getters
 * and setters, so the nesting is the only structure.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CouseBrowseRecordsBean {

    /**
     * code is a primitive int, so an unset code reads as 0 rather than null.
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

    public static class DataBean {

        /**
         * current and pages are primitive ints and read 0 until set; records stays null until
         * setRecords runs, so callers must check it before iterating.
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

            private String courseId;
            private String name;
            private String type;
            private String courseCoverUrl;
            /**
             * isStudy is kept as a String rather than a boolean, so its values are compared as
             * text; getIsStudy returns it unchanged, and it is null when never set.
             */
            private String isStudy;

            public String getCourseId() {
                return courseId;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getCourseCoverUrl() {
                return courseCoverUrl;
            }

            public String getIsStudy() {
                return isStudy;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setCourseCoverUrl(String courseCoverUrl) {
                this.courseCoverUrl = courseCoverUrl;
            }

            public void setIsStudy(String isStudy) {
                this.isStudy = isStudy;
            }
        }
    }
}
