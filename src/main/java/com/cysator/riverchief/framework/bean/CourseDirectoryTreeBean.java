/*
 * Holds a result code, a message and a recursive tree of directory nodes. Each node carries lesson
 * and file details, viewing progress fields and a list of child nodes of its own type, so depth is
 * limited only by the data placed in the tree. Code that walks the tree must recurse through
 * getChildren and handle a null list. Each node also keeps three booleans of view state, and clone
 * gives a copy of a node that shares its children list and every referenced object with the
 * original.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CourseDirectoryTreeBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Cloneable so that Object.clone, called from clone below, copies the node instead
     * of throwing CloneNotSupportedException.
     */
    public static class DataBean implements Cloneable {

        /**
         * Boxed, so a node may have no id. == between two Integer ids compares references and can
         * be false for equal values above 127, so equals is the dependable test.
         */
        private Integer id;
        private String name;
        /**
         * Primitive int, so an unset sort reads 0 and orders alongside any node whose sort really
         * is 0.
         */
        private int sort;
        private String typeCode;
        private String lessonType;
        private String time;
        private String fileName;
        private String fileUrl;
        private String fileCode;
        private String cover;
        private String studyStatus;
        private String viewTime;
        private String viewTimeType;
        private String viewRecordTime;
        /**
         * Boxed, so it may be null, as may the string noteId after it.
         */
        private Integer examExerciseId;
        private String noteId;
        /**
         * Same type as the enclosing node, which makes the tree recursive. A leaf may hold null or
         * an empty list, and both must be handled.
         */
        private List<DataBean> children;
        // close, select and tryItIng are view state kept by the app
        private boolean close;
        private boolean select;
        private boolean tryItIng;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getLessonType() {
            return lessonType;
        }

        public String getTime() {
            return time;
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

        public String getCover() {
            return cover;
        }

        public String getStudyStatus() {
            return studyStatus;
        }

        public String getViewTime() {
            return viewTime;
        }

        public String getViewTimeType() {
            return viewTimeType;
        }

        public String getViewRecordTime() {
            return viewRecordTime;
        }

        public Integer getExamExerciseId() {
            return examExerciseId;
        }

        public String getNoteId() {
            return noteId;
        }

        public List<DataBean> getChildren() {
            return children;
        }

        /**
         * All three view-state flags are primitive booleans, so a new node reports false for each
         * until the matching setter runs.
         */
        public boolean isClose() {
            return close;
        }

        public boolean isSelect() {
            return select;
        }

        public boolean isTryItIng() {
            return tryItIng;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setLessonType(String lessonType) {
            this.lessonType = lessonType;
        }

        public void setTime(String time) {
            this.time = time;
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

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setStudyStatus(String studyStatus) {
            this.studyStatus = studyStatus;
        }

        public void setViewTime(String viewTime) {
            this.viewTime = viewTime;
        }

        public void setViewTimeType(String viewTimeType) {
            this.viewTimeType = viewTimeType;
        }

        public void setViewRecordTime(String viewRecordTime) {
            this.viewRecordTime = viewRecordTime;
        }

        public void setExamExerciseId(Integer examExerciseId) {
            this.examExerciseId = examExerciseId;
        }

        public void setNoteId(String noteId) {
            this.noteId = noteId;
        }

        public void setChildren(List<DataBean> children) {
            this.children = children;
        }

        public void setClose(boolean close) {
            this.close = close;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setTryItIng(boolean tryItIng) {
            this.tryItIng = tryItIng;
        }

        /**
         * super.clone is shallow. A node with children [a, b] gives a copy whose children field is
         * the same list, so adding c through either node shows in both, while setSelect(true) on
         * the copy leaves the original's select unchanged. The covariant DataBean return spares
         * callers a cast, and because the class implements Cloneable the declared exception does
         * not arise here.
         */
        @Override
        public DataBean clone() throws CloneNotSupportedException {
            return (DataBean) super.clone();
        }
    }
}
