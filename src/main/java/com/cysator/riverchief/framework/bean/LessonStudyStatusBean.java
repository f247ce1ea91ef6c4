/*
 * Holds a code and msg envelope whose data gives a lesson's id, a linked exam exercise id and two
 * status flags, add and complete.
 */
package com.cysator.riverchief.framework.bean;

public class LessonStudyStatusBean {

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

        private String id;
        /**
         * examExerciseId is a separate String from id and may be null independently of it.
         */
        private String examExerciseId;
        /**
         * addStatus and completeStatus are primitive booleans, so a DataBean that never had them
         * set reports false for both; the class enforces no relation between them, such as
         * complete implying added.
         */
        private boolean addStatus;
        private boolean completeStatus;

        public String getId() {
            return id;
        }

        public String getExamExerciseId() {
            return examExerciseId;
        }

        public boolean isAddStatus() {
            return addStatus;
        }

        public boolean isCompleteStatus() {
            return completeStatus;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setExamExerciseId(String examExerciseId) {
            this.examExerciseId = examExerciseId;
        }

        public void setAddStatus(boolean addStatus) {
            this.addStatus = addStatus;
        }

        public void setCompleteStatus(boolean completeStatus) {
            this.completeStatus = completeStatus;
        }
    }
}
