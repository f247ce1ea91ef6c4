/*
 * Holds the detail of one study map: an envelope of code, msg and success around a single
 * DataBean. That DataBean holds a list of StageBean stages, each stage holds a list of LessonBean
 * lessons, and lessons can nest further through their own children lists. Besides their data
 * fields, StageBean and LessonBean each carry isSelect and isClose flags, which change only
 * through their setters. The defaults differ by level: a new StageBean starts with isClose true
 * because of its instance initializer, while a new LessonBean starts with both flags false and an
 * empty, non-null children list. No method here validates, sorts or links values; sort and
 * parentId are stored but never read by these classes.
 */
package com.cysator.riverchief.framework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The envelope fields are boxed and start null. Check success and data for null before unboxing
 * them or walking into the stages.
 */
public class StudyMapStageDetailBean {

    private Integer code;
    /**
     * A single object, unlike the list held by StudyMapListBean; it is null until set.
     */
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
     * Map-level details. nextLessonId is kept as a plain number and is not resolved to a
     * LessonBean here.
     */
    public static class DataBean {

        private Integer nextLessonId;
        private String postName;
        private String responsibility;
        /**
         * A boxed Float, so it is null when absent and subject to float rounding if a caller sums
         * or compares it.
         */
        private Float totalCredit;
        private Integer totalStudent;
        private String type;
        /**
         * Null until set. The getter hands back this same list, so adding or removing items
         * through it changes this bean.
         */
        private List<StageBean> learningMapStageStudentVos;

        public List<StageBean> getLearningMapStageStudentVos() {
            return learningMapStageStudentVos;
        }

        public Integer getNextLessonId() {
            return nextLessonId;
        }

        public String getPostName() {
            return postName;
        }

        public String getResponsibility() {
            return responsibility;
        }

        public Float getTotalCredit() {
            return totalCredit;
        }

        public Integer getTotalStudent() {
            return totalStudent;
        }

        public String getType() {
            return type;
        }

        public void setLearningMapStageStudentVos(List<StageBean> learningMapStageStudentVos) {
            this.learningMapStageStudentVos = learningMapStageStudentVos;
        }

        public void setNextLessonId(Integer nextLessonId) {
            this.nextLessonId = nextLessonId;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public void setResponsibility(String responsibility) {
            this.responsibility = responsibility;
        }

        public void setTotalCredit(Float totalCredit) {
            this.totalCredit = totalCredit;
        }

        public void setTotalStudent(Integer totalStudent) {
            this.totalStudent = totalStudent;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One stage of the map. It has progress fields like those of the list view's StageBean,
         * but it is a separate type, so values must be copied field by field between the two.
         */
        public static class StageBean {

            private Integer completeCount;
            /**
             * Stored as given and not derived from completeCount and totalCount.
             */
            private Float completeRate;
            private String description;
            private Integer expectedCompletionTimeNumber;
            private Integer expectedCompletionTimeUnit;
            private Integer expectedStartTimeNumber;
            private Integer expectedStartTimeUnit;
            /**
             * Primitive, so it reads 0 when never set and cannot signal that a value is missing,
             * unlike the Integer time fields next to it.
             */
            private int expectedTimeType;
            private Integer id;
            private String name;
            private String reminder;
            private Integer sort;
            private Integer totalCount;
            /**
             * The lessons of this stage. Unlike LessonBean.children, this list is not pre-created
             * and is null until set.
             */
            private List<LessonBean> mapStudentLessonProgressVos;
            /**
             * Defaults to false. It takes no part in the counts or the rate and changes only
             * through setSelect.
             */
            private boolean isSelect;
            /**
             * The accessors are isClose() and setClose(), so the JavaBeans property name is close,
             * while the field itself is named isClose.
             */
            private boolean isClose;

            {
                // An instance initializer runs on every constructor call, before the constructor
                // body, so each StageBean created with new starts with isClose true. Without this
                // line a stage would start with the primitive default, false.
                isClose = true;
            }

            public Integer getCompleteCount() {
                return completeCount;
            }

            public Float getCompleteRate() {
                return completeRate;
            }

            public String getDescription() {
                return description;
            }

            public Integer getExpectedCompletionTimeNumber() {
                return expectedCompletionTimeNumber;
            }

            public Integer getExpectedCompletionTimeUnit() {
                return expectedCompletionTimeUnit;
            }

            public Integer getExpectedStartTimeNumber() {
                return expectedStartTimeNumber;
            }

            public Integer getExpectedStartTimeUnit() {
                return expectedStartTimeUnit;
            }

            public int getExpectedTimeType() {
                return expectedTimeType;
            }

            public Integer getId() {
                return id;
            }

            public List<LessonBean> getMapStudentLessonProgressVos() {
                return mapStudentLessonProgressVos;
            }

            public String getName() {
                return name;
            }

            public String getReminder() {
                return reminder;
            }

            public Integer getSort() {
                return sort;
            }

            public Integer getTotalCount() {
                return totalCount;
            }

            public boolean isClose() {
                return isClose;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Overwrites the value the initializer set to true; calling it with false is the only
             * way to clear the flag.
             */
            public void setClose(boolean close) {
                isClose = close;
            }

            public void setCompleteCount(Integer completeCount) {
                this.completeCount = completeCount;
            }

            public void setCompleteRate(Float completeRate) {
                this.completeRate = completeRate;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setExpectedCompletionTimeNumber(Integer expectedCompletionTimeNumber) {
                this.expectedCompletionTimeNumber = expectedCompletionTimeNumber;
            }

            public void setExpectedCompletionTimeUnit(Integer expectedCompletionTimeUnit) {
                this.expectedCompletionTimeUnit = expectedCompletionTimeUnit;
            }

            public void setExpectedStartTimeNumber(Integer expectedStartTimeNumber) {
                this.expectedStartTimeNumber = expectedStartTimeNumber;
            }

            public void setExpectedStartTimeUnit(Integer expectedStartTimeUnit) {
                this.expectedStartTimeUnit = expectedStartTimeUnit;
            }

            public void setExpectedTimeType(int expectedTimeType) {
                this.expectedTimeType = expectedTimeType;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            /**
             * Stores the caller's list as it is. Passing null brings back the null state, even if
             * lessons were set earlier.
             */
            public void setMapStudentLessonProgressVos(List<LessonBean> mapStudentLessonProgressVos) {
                this.mapStudentLessonProgressVos = mapStudentLessonProgressVos;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setReminder(String reminder) {
                this.reminder = reminder;
            }

            /**
             * Independent of isClose; both flags can be true at the same time.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            public void setSort(Integer sort) {
                this.sort = sort;
            }

            public void setTotalCount(Integer totalCount) {
                this.totalCount = totalCount;
            }

            /**
             * A lesson node. Its children list makes the type recursive, so a stage's lessons form
             * a tree of any depth, and code that walks it must recurse or use a stack.
             */
            public static class LessonBean {

                /**
                 * Times are kept as raw strings, with no parsing or format check here.
                 */
                private String endTime;
                private Integer examExerciseId;
                private String fileCode;
                private String fileName;
                private String fileUrl;
                private Integer id;
                private String importance;
                /**
                 * Stored as a String, not a Boolean, so callers must compare text values rather
                 * than test a flag.
                 */
                private String isMapUpdate;
                private Integer lessonId;
                private String lessonName;
                private String lessonType;
                private String moocCode;
                /**
                 * Stored alongside children but never used to build or check that list. A child's
                 * parentId need not match the node whose list holds it.
                 */
                private Integer parentId;
                private String requirement;
                private Integer sort;
                private Integer stageId;
                private String startTime;
                private String status;
                private Integer studentId;
                private String studyStatus;
                private Integer submitId;
                private String typeCode;
                private Integer viewRecordTime;
                private String viewTime;
                private String viewTimeType;
                /**
                 * A pre-created empty list, so getChildren is non-null for a new object and a leaf
                 * can be iterated without a null check. Calling setChildren(null) removes that
                 * guarantee.
                 */
                private List<LessonBean> children = new ArrayList<>();
                private boolean isSelect;
                /**
                 * Unlike StageBean, this class has no initializer, so a new lesson starts with
                 * both isSelect and isClose false.
                 */
                private boolean isClose;

                /**
                 * Returns the live list, so children can be added through it without calling
                 * setChildren.
                 */
                public List<LessonBean> getChildren() {
                    return children;
                }

                public String getEndTime() {
                    return endTime;
                }

                public Integer getExamExerciseId() {
                    return examExerciseId;
                }

                public String getFileCode() {
                    return fileCode;
                }

                public String getFileName() {
                    return fileName;
                }

                public String getFileUrl() {
                    return fileUrl;
                }

                public Integer getId() {
                    return id;
                }

                public String getImportance() {
                    return importance;
                }

                public String getIsMapUpdate() {
                    return isMapUpdate;
                }

                public Integer getLessonId() {
                    return lessonId;
                }

                public String getLessonName() {
                    return lessonName;
                }

                public String getLessonType() {
                    return lessonType;
                }

                public String getMoocCode() {
                    return moocCode;
                }

                public Integer getParentId() {
                    return parentId;
                }

                public String getRequirement() {
                    return requirement;
                }

                public Integer getSort() {
                    return sort;
                }

                public Integer getStageId() {
                    return stageId;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getStatus() {
                    return status;
                }

                public Integer getStudentId() {
                    return studentId;
                }

                public String getStudyStatus() {
                    return studyStatus;
                }

                public Integer getSubmitId() {
                    return submitId;
                }

                public String getTypeCode() {
                    return typeCode;
                }

                public Integer getViewRecordTime() {
                    return viewRecordTime;
                }

                public String getViewTime() {
                    return viewTime;
                }

                public String getViewTimeType() {
                    return viewTimeType;
                }

                /**
                 * Reads false unless setClose(true) has been called, which is the opposite of the
                 * default for StageBean.isClose().
                 */
                public boolean isClose() {
                    return isClose;
                }

                public boolean isSelect() {
                    return isSelect;
                }

                /**
                 * Replaces the list reference outright and drops the pre-created empty list. The
                 * list passed in is stored as it is, not copied.
                 */
                public void setChildren(List<LessonBean> children) {
                    this.children = children;
                }

                public void setClose(boolean close) {
                    isClose = close;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public void setExamExerciseId(Integer examExerciseId) {
                    this.examExerciseId = examExerciseId;
                }

                public void setFileCode(String fileCode) {
                    this.fileCode = fileCode;
                }

                public void setFileName(String fileName) {
                    this.fileName = fileName;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public void setImportance(String importance) {
                    this.importance = importance;
                }

                public void setIsMapUpdate(String isMapUpdate) {
                    this.isMapUpdate = isMapUpdate;
                }

                public void setLessonId(Integer lessonId) {
                    this.lessonId = lessonId;
                }

                public void setLessonName(String lessonName) {
                    this.lessonName = lessonName;
                }

                public void setLessonType(String lessonType) {
                    this.lessonType = lessonType;
                }

                public void setMoocCode(String moocCode) {
                    this.moocCode = moocCode;
                }

                public void setParentId(Integer parentId) {
                    this.parentId = parentId;
                }

                public void setRequirement(String requirement) {
                    this.requirement = requirement;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public void setSort(Integer sort) {
                    this.sort = sort;
                }

                public void setStageId(Integer stageId) {
                    this.stageId = stageId;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setStudentId(Integer studentId) {
                    this.studentId = studentId;
                }

                public void setStudyStatus(String studyStatus) {
                    this.studyStatus = studyStatus;
                }

                public void setSubmitId(Integer submitId) {
                    this.submitId = submitId;
                }

                public void setTypeCode(String typeCode) {
                    this.typeCode = typeCode;
                }

                public void setViewRecordTime(Integer viewRecordTime) {
                    this.viewRecordTime = viewRecordTime;
                }

                public void setViewTime(String viewTime) {
                    this.viewTime = viewTime;
                }

                public void setViewTimeType(String viewTimeType) {
                    this.viewTimeType = viewTimeType;
                }
            }
        }
    }
}
