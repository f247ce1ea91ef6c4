/*
 * Holds a list-style study map result: an envelope of code, msg and success around a list of
 * DataBean entries. Each DataBean carries identifying strings and a list of StageBean progress
 * records. The types are plain mutable holders with no logic, so values go in only through the
 * setters and come out through the getters unchanged. Nothing here checks or derives values, so
 * callers must not assume that completeRate, completeCount and totalCount agree with one another.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

/**
 * Every envelope field is a boxed type, so each one stays null until it is set. A caller that
 * unboxes code or success must check for null first.
 */
public class StudyMapListBean {

    private Integer code;
    /**
     * The getter returns this same list reference, and the setter stores the caller's list as
     * given, so a change on either side shows on the other. The field is null until set, not an
     * empty list.
     */
    private List<DataBean> data;
    private String msg;
    private Boolean success;

    public Integer getCode() {
        return code;
    }

    public List<DataBean> getData() {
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * One entry of the list, keyed by mapId and postId. It is a static nested class, so it can be
     * created without an outer StudyMapListBean instance.
     */
    public static class DataBean {

        private String mapId;
        private String postId;
        private String postName;
        private String type;
        /**
         * Stage records for this entry, null until set. They stay in the order in which they were
         * stored; the sort field on each StageBean is not applied here.
         */
        private List<StageBean> mapStudentProgressVos;

        public String getMapId() {
            return mapId;
        }

        public List<StageBean> getMapStudentProgressVos() {
            return mapStudentProgressVos;
        }

        public String getPostId() {
            return postId;
        }

        public String getPostName() {
            return postName;
        }

        public String getType() {
            return type;
        }

        public void setMapId(String mapId) {
            this.mapId = mapId;
        }

        public void setMapStudentProgressVos(List<StageBean> mapStudentProgressVos) {
            this.mapStudentProgressVos = mapStudentProgressVos;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Progress figures for one stage. The counts and the rate are held side by side, and
         * neither is computed from the other.
         */
        public static class StageBean {

            private Integer completeCount;
            /**
             * Kept exactly as given: for example, completeCount 3 and totalCount 4 do not make
             * this 0.75 unless 0.75 was stored.
             */
            private Float completeRate;
            private Integer expectedCompletionTimeNumber;
            private Integer expectedCompletionTimeUnit;
            private Integer expectedStartTimeNumber;
            private Integer expectedStartTimeUnit;
            /**
             * The only primitive field in this class. Unlike the Integer fields it cannot be null
             * and reads 0 when never set, so a real 0 cannot be told apart from a missing value.
             */
            private int expectedTimeType;
            private Integer sort;
            private Integer stageId;
            private String stageName;
            private String status;
            private Integer totalCount;

            public Integer getCompleteCount() {
                return completeCount;
            }

            public Float getCompleteRate() {
                return completeRate;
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

            public Integer getSort() {
                return sort;
            }

            public Integer getStageId() {
                return stageId;
            }

            public String getStageName() {
                return stageName;
            }

            public String getStatus() {
                return status;
            }

            public Integer getTotalCount() {
                return totalCount;
            }

            public void setCompleteCount(Integer completeCount) {
                this.completeCount = completeCount;
            }

            public void setCompleteRate(Float completeRate) {
                this.completeRate = completeRate;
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

            public void setSort(Integer sort) {
                this.sort = sort;
            }

            public void setStageId(Integer stageId) {
                this.stageId = stageId;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTotalCount(Integer totalCount) {
                this.totalCount = totalCount;
            }
        }
    }
}
