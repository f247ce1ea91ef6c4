/*
 * Holds a result code, a message and a single course record with its name, cover, introduction,
 * mooc fields, counts, score and a list of lecturers. The record and its lecturers are flat
 * holders with no logic; getters return exactly what the setters stored. Numeric fields in the
 * record are boxed types, so each can be null when no value was set, unlike the int code at the
 * top level.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CoureseDetailBean {

    private int code;
    private String msg;
    /**
     * A single object rather than a list. It is null until setData runs, so getData().getId()
     * throws NullPointerException on a bean whose data was never set.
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

        private String id;
        private String courseName;
        private String courseCoverUrl;
        private String courseIntroduction;
        private String moocName;
        private String moocCoverUrl;
        private String moocIntroduction;
        /**
         * addStatus and changeType are plain strings; no fixed set of values is enforced here.
         */
        private String addStatus;
        /**
         * Float, not float: a null score must be checked before unboxing, since float f =
         * getAverageScore() throws NullPointerException when it is unset.
         */
        private Float averageScore;
        /**
         * These four counts are Integer and each may be null. None is checked against another, so
         * lessonCompleteCount can exceed lessonCount.
         */
        private Integer studyCount;
        private Integer lessonCount;
        /**
         * For a completion ratio, int division truncates: 3 / 12 gives 0, while 3 * 100 / 12 gives
         * 25. A lessonCount of 0 throws ArithmeticException.
         */
        private Integer lessonCompleteCount;
        private Integer incrementalLessonCount;
        private String changeType;
        /**
         * Null until setLecturerVos runs. The list reference is stored as given, so later edits by
         * the caller are visible through getLecturerVos.
         */
        private List<LecturerVosBean> lecturerVos;

        public String getId() {
            return id;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseCoverUrl() {
            return courseCoverUrl;
        }

        public String getCourseIntroduction() {
            return courseIntroduction;
        }

        public String getMoocName() {
            return moocName;
        }

        public String getMoocCoverUrl() {
            return moocCoverUrl;
        }

        public String getMoocIntroduction() {
            return moocIntroduction;
        }

        public String getAddStatus() {
            return addStatus;
        }

        public Float getAverageScore() {
            return averageScore;
        }

        public Integer getStudyCount() {
            return studyCount;
        }

        public Integer getLessonCount() {
            return lessonCount;
        }

        public Integer getLessonCompleteCount() {
            return lessonCompleteCount;
        }

        public Integer getIncrementalLessonCount() {
            return incrementalLessonCount;
        }

        public String getChangeType() {
            return changeType;
        }

        public List<LecturerVosBean> getLecturerVos() {
            return lecturerVos;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseCoverUrl(String courseCoverUrl) {
            this.courseCoverUrl = courseCoverUrl;
        }

        public void setCourseIntroduction(String courseIntroduction) {
            this.courseIntroduction = courseIntroduction;
        }

        public void setMoocName(String moocName) {
            this.moocName = moocName;
        }

        public void setMoocCoverUrl(String moocCoverUrl) {
            this.moocCoverUrl = moocCoverUrl;
        }

        public void setMoocIntroduction(String moocIntroduction) {
            this.moocIntroduction = moocIntroduction;
        }

        public void setAddStatus(String addStatus) {
            this.addStatus = addStatus;
        }

        public void setAverageScore(Float averageScore) {
            this.averageScore = averageScore;
        }

        public void setStudyCount(Integer studyCount) {
            this.studyCount = studyCount;
        }

        public void setLessonCount(Integer lessonCount) {
            this.lessonCount = lessonCount;
        }

        public void setLessonCompleteCount(Integer lessonCompleteCount) {
            this.lessonCompleteCount = lessonCompleteCount;
        }

        public void setIncrementalLessonCount(Integer incrementalLessonCount) {
            this.incrementalLessonCount = incrementalLessonCount;
        }

        public void setChangeType(String changeType) {
            this.changeType = changeType;
        }

        public void setLecturerVos(List<LecturerVosBean> lecturerVos) {
            this.lecturerVos = lecturerVos;
        }

        /**
         * Each lecturer is six independent strings. gender and workStatus are text, not enums, so
         * any comparison must match the exact stored spelling.
         */
        public static class LecturerVosBean {

            private String legalName;
            private String enName;
            private String gender;
            private String lecturerPicture;
            private String levelName;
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

            public String getLevelName() {
                return levelName;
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

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public void setWorkStatus(String workStatus) {
                this.workStatus = workStatus;
            }
        }
    }
}
