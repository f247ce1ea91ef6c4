/*
 * Holds the full detail of one share activity under an int code and msg, with DataBean carrying
 * text fields, boxed numbers, booleans, lists of ids, nested location and lecturer lists, and a
 * list of attachment objects typed by ActivityBean.DataBean.AttachmentVo. A caller goes through
 * getData and then reads whichever group it needs; no method derives one field from another.
 * Primitive booleans default to false and ints to 0, while every Integer, Float, String and List
 * field reads null until set. Several fields share names with ShareAcitityListBean but differ in
 * type or getter style, so code moving values between the two must convert them itself.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class ShareAcitityDetailBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs, so any getData() chain needs a null check first.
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

        /**
         * startTime, endTime and status are Strings held as stored, with no parsing into dates or
         * enums here.
         */
        private String shareName;
        private String description;
        private String coverUrl;
        private String categoryName;
        private String startTime;
        private String endTime;
        private String status;
        /**
         * A String here, while ShareAcitityListBean holds signInType as a boolean, so a value
         * cannot be copied between the two without conversion.
         */
        private String signInType;
        /**
         * Primitive booleans read false when not set, so a missing value and an explicit false
         * look the same; their getters use the is prefix, unlike the get-prefixed ones in
         * ShareAcitityListBean.
         */
        private boolean joinType;
        private boolean rmJoinType;
        /**
         * A boxed Float, so it may be null and keeps fractions; for example, 3.5 stays 3.5f, and
         * unboxing a null value throws NullPointerException.
         */
        private Float evaluateCount;
        /**
         * A boxed Integer that may be null; unboxing it into an int in that case throws
         * NullPointerException.
         */
        private Integer signCount;
        private String examType;
        /**
         * examNum, examPaperId and examPaperAnswerId are boxed Integers and each may be null
         * independently of examType.
         */
        private Integer examNum;
        private Integer examPaperId;
        private Integer examPaperAnswerId;
        /**
         * Two separate lists of ids; no code here keeps them the same length or pairs their
         * entries by index.
         */
        private List<Integer> examPaperIdList;
        private List<Integer> examPaperAnswerIdList;
        /**
         * A primitive boolean, so it reads false unless setRetryExam(true) runs.
         */
        private boolean retryExam;
        private String questionnaireType;
        /**
         * questionnaireId and questionnaireAnswerId are boxed Integers that may be null apart from
         * questionnaireType.
         */
        private Integer questionnaireId;
        private Integer questionnaireAnswerId;
        /**
         * A single String held next to the locations list below; nothing here builds one from the
         * other, so they can disagree.
         */
        private String locationNames;
        /**
         * Getters for this and the other lists return the stored reference, not a copy, and read
         * null when unset.
         */
        private List<LocationsBean> locations;
        private String meetingType;
        /**
         * meetingNumber, meetingPassword and meetingLink are stored and returned as plain Strings
         * with no formatting or checks.
         */
        private String meetingNumber;
        private String meetingPassword;
        private String meetingLink;
        private List<LecturerVosBean> lecturerVos;
        /**
         * Reuses the attachment type nested in ActivityBean instead of declaring its own, so
         * changes to that type also change what this list holds.
         */
        private List<ActivityBean.DataBean.AttachmentVo> attachmentVos;

        public String getShareName() {
            return shareName;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStatus() {
            return status;
        }

        public String getSignInType() {
            return signInType;
        }

        public boolean isJoinType() {
            return joinType;
        }

        public boolean isRmJoinType() {
            return rmJoinType;
        }

        public Float getEvaluateCount() {
            return evaluateCount;
        }

        public Integer getSignCount() {
            return signCount;
        }

        public String getExamType() {
            return examType;
        }

        public Integer getExamNum() {
            return examNum;
        }

        public Integer getExamPaperId() {
            return examPaperId;
        }

        public Integer getExamPaperAnswerId() {
            return examPaperAnswerId;
        }

        public List<Integer> getExamPaperIdList() {
            return examPaperIdList;
        }

        public List<Integer> getExamPaperAnswerIdList() {
            return examPaperAnswerIdList;
        }

        public boolean isRetryExam() {
            return retryExam;
        }

        public String getQuestionnaireType() {
            return questionnaireType;
        }

        public Integer getQuestionnaireId() {
            return questionnaireId;
        }

        public Integer getQuestionnaireAnswerId() {
            return questionnaireAnswerId;
        }

        public String getLocationNames() {
            return locationNames;
        }

        public List<LocationsBean> getLocations() {
            return locations;
        }

        public String getMeetingType() {
            return meetingType;
        }

        public String getMeetingNumber() {
            return meetingNumber;
        }

        public String getMeetingPassword() {
            return meetingPassword;
        }

        public String getMeetingLink() {
            return meetingLink;
        }

        public List<LecturerVosBean> getLecturerVos() {
            return lecturerVos;
        }

        public List<ActivityBean.DataBean.AttachmentVo> getAttachmentVos() {
            return attachmentVos;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSignInType(String signInType) {
            this.signInType = signInType;
        }

        public void setJoinType(boolean joinType) {
            this.joinType = joinType;
        }

        public void setRmJoinType(boolean rmJoinType) {
            this.rmJoinType = rmJoinType;
        }

        public void setEvaluateCount(Float evaluateCount) {
            this.evaluateCount = evaluateCount;
        }

        public void setSignCount(Integer signCount) {
            this.signCount = signCount;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }

        public void setExamNum(Integer examNum) {
            this.examNum = examNum;
        }

        public void setExamPaperId(Integer examPaperId) {
            this.examPaperId = examPaperId;
        }

        public void setExamPaperAnswerId(Integer examPaperAnswerId) {
            this.examPaperAnswerId = examPaperAnswerId;
        }

        public void setExamPaperIdList(List<Integer> examPaperIdList) {
            this.examPaperIdList = examPaperIdList;
        }

        public void setExamPaperAnswerIdList(List<Integer> examPaperAnswerIdList) {
            this.examPaperAnswerIdList = examPaperAnswerIdList;
        }

        public void setRetryExam(boolean retryExam) {
            this.retryExam = retryExam;
        }

        public void setQuestionnaireType(String questionnaireType) {
            this.questionnaireType = questionnaireType;
        }

        public void setQuestionnaireId(Integer questionnaireId) {
            this.questionnaireId = questionnaireId;
        }

        public void setQuestionnaireAnswerId(Integer questionnaireAnswerId) {
            this.questionnaireAnswerId = questionnaireAnswerId;
        }

        public void setLocationNames(String locationNames) {
            this.locationNames = locationNames;
        }

        public void setLocations(List<LocationsBean> locations) {
            this.locations = locations;
        }

        public void setMeetingType(String meetingType) {
            this.meetingType = meetingType;
        }

        public void setMeetingNumber(String meetingNumber) {
            this.meetingNumber = meetingNumber;
        }

        public void setMeetingPassword(String meetingPassword) {
            this.meetingPassword = meetingPassword;
        }

        public void setMeetingLink(String meetingLink) {
            this.meetingLink = meetingLink;
        }

        public void setLecturerVos(List<LecturerVosBean> lecturerVos) {
            this.lecturerVos = lecturerVos;
        }

        public void setAttachmentVos(List<ActivityBean.DataBean.AttachmentVo> attachmentVos) {
            this.attachmentVos = attachmentVos;
        }

        /**
         * Lecturer fields are all Strings; this shape names the photo lecturerPicture, while
         * ShareActivityAllListBean's lecturer type names it picture, so the two cannot be swapped.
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

        /**
         * A wrapper around one String, locationName, used as the element type of the locations
         * list.
         */
        public static class LocationsBean {

            private String locationName;

            public String getLocationName() {
                return locationName;
            }

            public void setLocationName(String locationName) {
                this.locationName = locationName;
            }
        }
    }
}
