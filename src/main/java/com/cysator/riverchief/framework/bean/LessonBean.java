/*
 * Holds a single lesson or study item inside an envelope made of a code, a success flag, a message
 * and a data block. Every member is a plain stored value with a getter and setter and no logic. In
 * this envelope, code and success are primitives, so an unset value reads as 0 or false instead of
 * null. The nested block mixes boxed ids, text fields and untyped fields, and each is stored
 * exactly as passed.
 */
package com.cysator.riverchief.framework.bean;

public class LessonBean {

    /**
     * Because code is a primitive int, getCode() never returns null, but a missing code cannot be
     * told apart from a code of 0.
     */
    private int code;
    /**
     * success is read through isSuccess(), the boolean-getter form. It is false until setSuccess
     * stores true.
     */
    private boolean success;
    private String msg;
    /**
     * data is null until setData runs, so getData() must be null-checked before reaching any
     * lesson field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * id is a boxed Integer, so it may be null; assigning getId() to an int while it is unset
         * throws NullPointerException.
         */
        private Integer id;
        private String name;
        /**
         * score is a primitive int that defaults to 0, so an unscored item and an item scored 0
         * look the same.
         */
        private int score;
        private String fileName;
        private String fileUrl;
        private String fileCode;
        /**
         * transStatus, time, contentType and fileId are typed Object and accept any value, so
         * callers must check the runtime type before casting.
         */
        private Object transStatus;
        private String type;
        private Object time;
        /**
         * viewTime and viewRecordTime are kept as raw text, and nothing here parses or compares
         * them.
         */
        private String viewTime;
        private Object contentType;
        private String studyId;
        private String studyType;
        private Object fileId;
        private String studyStatus;
        private String viewRecordTime;
        /**
         * examExerciseId is boxed like id, so it may be null and needs a check before unboxing.
         */
        private Integer examExerciseId;
        private String directoryId;
        private String cover;
        private String submitId;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileCode() {
            return fileCode;
        }

        public Object getTransStatus() {
            return transStatus;
        }

        public String getType() {
            return type;
        }

        public Object getTime() {
            return time;
        }

        public String getViewTime() {
            return viewTime;
        }

        public Object getContentType() {
            return contentType;
        }

        public String getStudyId() {
            return studyId;
        }

        public String getStudyType() {
            return studyType;
        }

        public Object getFileId() {
            return fileId;
        }

        public String getStudyStatus() {
            return studyStatus;
        }

        public String getViewRecordTime() {
            return viewRecordTime;
        }

        public Integer getExamExerciseId() {
            return examExerciseId;
        }

        public String getDirectoryId() {
            return directoryId;
        }

        public String getCover() {
            return cover;
        }

        public String getSubmitId() {
            return submitId;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setFileCode(String fileCode) {
            this.fileCode = fileCode;
        }

        public void setTransStatus(Object transStatus) {
            this.transStatus = transStatus;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTime(Object time) {
            this.time = time;
        }

        public void setViewTime(String viewTime) {
            this.viewTime = viewTime;
        }

        public void setContentType(Object contentType) {
            this.contentType = contentType;
        }

        public void setStudyId(String studyId) {
            this.studyId = studyId;
        }

        public void setStudyType(String studyType) {
            this.studyType = studyType;
        }

        public void setFileId(Object fileId) {
            this.fileId = fileId;
        }

        public void setStudyStatus(String studyStatus) {
            this.studyStatus = studyStatus;
        }

        public void setViewRecordTime(String viewRecordTime) {
            this.viewRecordTime = viewRecordTime;
        }

        public void setExamExerciseId(Integer examExerciseId) {
            this.examExerciseId = examExerciseId;
        }

        public void setDirectoryId(String directoryId) {
            this.directoryId = directoryId;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setSubmitId(String submitId) {
            this.submitId = submitId;
        }
    }
}
