/*
 * Holds one response for a single activity: a status code and message at the top level, and a
 * DataBean with the activity's details, its lecturers, locations and attachments in nested
 * classes. Every class here is a plain holder of fields, each with a getter and setter and no
 * other logic, so any checking of values is left to the code that reads them. Primitive int and
 * boolean fields read as 0 or false when never set, while the boxed Integer, Float and Double
 * fields and the lists stay null, and a caller must tell these cases apart. Setters keep the
 * reference they are given and getters hand back that same object, so a list changed after a get
 * or set also changes inside the bean.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class ActivityBean {

    /**
     * Kept as a primitive int, so a body without a code reads as 0 rather than null. When passed
     * to BasePresenter.checkCode it is boxed and never null, so that method's null branch cannot
     * be reached from here: 200 gives TRUE, and 0 or any other value gives FALSE.
     */
    private int code;
    /**
     * Server text sent with the code. BasePresenter.getErrorMessage(Integer, String) returns it
     * unchanged when it is not empty. Only a null or empty msg falls back to a resource string
     * that holds the code, for example code 500 with an empty msg.
     */
    private String msg;
    /**
     * Null until set, so readers check it before calling the DataBean getters, which would
     * otherwise throw NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the held DataBean itself, not a copy, so changes made through it show in this bean.
     */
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

    /**
     * Details of one activity. Text fields such as status, applyStatus and signInStatus are kept
     * as raw strings, and nothing here maps them to fixed values, so any comparison is left to the
     * reader.
     */
    public static class DataBean {

        private String name;
        private String description;
        private String coverUrl;
        private String categoryName;
        /**
         * Start and end times are stored as plain strings with no parsing or ordering check, so an
         * end earlier than the start is kept unchanged.
         */
        private String startTime;
        private String endTime;
        private String status;
        private String applyStatus;
        private String signInStatus;
        /**
         * joinType, rmJoinType and cancelApplyStatus are primitive booleans: when never set they
         * read false, which cannot be told apart from an explicit false.
         */
        private boolean joinType;
        private boolean rmJoinType;
        private boolean cancelApplyStatus;
        /**
         * Counts are boxed Integers, so an absent value stays null; unboxing one, as in int n =
         * getApplyCount(), throws NullPointerException when it is null.
         */
        private Integer applyCount;
        private Integer assignedCount;
        private Integer applyNumber;
        /**
         * Nullable Float, so a caller that formats it must check for null first.
         */
        private Float evaluateCount;
        /**
         * Held as a String, not a boolean, so callers compare its text rather than testing it as a
         * flag.
         */
        private String isApplyConsumeCredits;
        /**
         * Credit amounts are Doubles, so arithmetic on them, such as availableCredit minus
         * applyConsumeCredits, needs both null-checked first and carries binary floating-point
         * rounding (0.1 + 0.2 gives 0.30000000000000004).
         */
        private Double applyConsumeCredits;
        private Double availableCredit;
        private String examType;
        private Integer examNum;
        /**
         * A single examPaperId and examPaperAnswerId sit beside the id lists below; the class
         * keeps both forms and does nothing to keep them in step.
         */
        private Integer examPaperId;
        private Integer examPaperAnswerId;
        /**
         * The id lists are stored as given: setExamPaperIdList keeps the caller's list, so later
         * changes to that list show here, and a null list stays null rather than becoming empty.
         */
        private List<Integer> examPaperIdList;
        private List<Integer> examPaperAnswerIdList;
        private boolean retryExam;
        /**
         * questionnaireType is text, whereas beforeQuestionnaireType further down is a boolean, so
         * the two cannot be read the same way.
         */
        private String questionnaireType;
        private Integer questionnaireId;
        private Integer questionnaireAnswerId;
        /**
         * The before-exam flags and lists parallel the exam fields above but are separate state;
         * setting one group never touches the other.
         */
        private boolean beforeExamTag;
        private boolean beforeExamPaperTag;
        private List<Integer> beforeExamIdList;
        private List<Integer> beforeExamPaperIdList;
        private boolean retryBeforeExam;
        private boolean beforeQuestionnaireType;
        private Integer beforeQuestionnaireId;
        private Integer beforeQuestionnaireAnswerId;
        /**
         * locationNames is a single string kept apart from the locations list; neither is built
         * from the other, so they can disagree if set separately.
         */
        private String locationNames;
        private List<LocationsBean> locations;
        private String requiredPersonnel;
        /**
         * The meeting fields are free text with no format check; because meetingNumber is a
         * String, leading zeros in it are kept.
         */
        private String meetingType;
        private String meetingNumber;
        private String meetingPassword;
        private String meetingLink;
        /**
         * Each element is this class's own LecturerVosBean, a separate type from the nested class
         * of the same name in ActivityPageListBean, so lists of the two cannot be assigned to each
         * other.
         */
        private List<LecturerVosBean> lecturerVos;
        private List<AttachmentVo> attachmentVos;

        public String getName() {
            return name;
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

        public String getApplyStatus() {
            return applyStatus;
        }

        public String getSignInStatus() {
            return signInStatus;
        }

        public boolean isJoinType() {
            return joinType;
        }

        public boolean isRmJoinType() {
            return rmJoinType;
        }

        public boolean isCancelApplyStatus() {
            return cancelApplyStatus;
        }

        public Integer getApplyCount() {
            return applyCount;
        }

        public Integer getAssignedCount() {
            return assignedCount;
        }

        public Integer getApplyNumber() {
            return applyNumber;
        }

        public Float getEvaluateCount() {
            return evaluateCount;
        }

        public String getIsApplyConsumeCredits() {
            return isApplyConsumeCredits;
        }

        public Double getApplyConsumeCredits() {
            return applyConsumeCredits;
        }

        public Double getAvailableCredit() {
            return availableCredit;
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

        /**
         * Returns the stored list itself, which may be null, so adding to the result changes this
         * bean.
         */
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

        /**
         * This boolean accessor uses the get prefix, as do those for beforeExamPaperTag,
         * retryBeforeExam and beforeQuestionnaireType, while the earlier booleans use is; callers
         * must use each name as written.
         */
        public boolean getBeforeExamTag() {
            return beforeExamTag;
        }

        public boolean getBeforeExamPaperTag() {
            return beforeExamPaperTag;
        }

        public List<Integer> getBeforeExamIdList() {
            return beforeExamIdList;
        }

        public List<Integer> getBeforeExamPaperIdList() {
            return beforeExamPaperIdList;
        }

        public boolean getRetryBeforeExam() {
            return retryBeforeExam;
        }

        public boolean getBeforeQuestionnaireType() {
            return beforeQuestionnaireType;
        }

        public Integer getBeforeQuestionnaireId() {
            return beforeQuestionnaireId;
        }

        public Integer getBeforeQuestionnaireAnswerId() {
            return beforeQuestionnaireAnswerId;
        }

        public String getLocationNames() {
            return locationNames;
        }

        public List<LocationsBean> getLocations() {
            return locations;
        }

        public String getRequiredPersonnel() {
            return requiredPersonnel;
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

        public List<AttachmentVo> getAttachmentVos() {
            return attachmentVos;
        }

        /**
         * Setters store the argument without validation, so a null or empty name is kept
         * unchanged.
         */
        public void setName(String name) {
            this.name = name;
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

        public void setApplyStatus(String applyStatus) {
            this.applyStatus = applyStatus;
        }

        public void setSignInStatus(String signInStatus) {
            this.signInStatus = signInStatus;
        }

        public void setJoinType(boolean joinType) {
            this.joinType = joinType;
        }

        public void setRmJoinType(boolean rmJoinType) {
            this.rmJoinType = rmJoinType;
        }

        public void setCancelApplyStatus(boolean cancelApplyStatus) {
            this.cancelApplyStatus = cancelApplyStatus;
        }

        public void setApplyCount(Integer applyCount) {
            this.applyCount = applyCount;
        }

        public void setAssignedCount(Integer assignedCount) {
            this.assignedCount = assignedCount;
        }

        public void setApplyNumber(Integer applyNumber) {
            this.applyNumber = applyNumber;
        }

        public void setEvaluateCount(Float evaluateCount) {
            this.evaluateCount = evaluateCount;
        }

        public void setIsApplyConsumeCredits(String isApplyConsumeCredits) {
            this.isApplyConsumeCredits = isApplyConsumeCredits;
        }

        public void setApplyConsumeCredits(Double applyConsumeCredits) {
            this.applyConsumeCredits = applyConsumeCredits;
        }

        public void setAvailableCredit(Double availableCredit) {
            this.availableCredit = availableCredit;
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

        public void setBeforeExamTag(boolean beforeExamTag) {
            this.beforeExamTag = beforeExamTag;
        }

        public void setBeforeExamPaperTag(boolean beforeExamPaperTag) {
            this.beforeExamPaperTag = beforeExamPaperTag;
        }

        public void setBeforeExamIdList(List<Integer> beforeExamIdList) {
            this.beforeExamIdList = beforeExamIdList;
        }

        public void setBeforeExamPaperIdList(List<Integer> beforeExamPaperIdList) {
            this.beforeExamPaperIdList = beforeExamPaperIdList;
        }

        public void setRetryBeforeExam(boolean retryBeforeExam) {
            this.retryBeforeExam = retryBeforeExam;
        }

        public void setBeforeQuestionnaireType(boolean beforeQuestionnaireType) {
            this.beforeQuestionnaireType = beforeQuestionnaireType;
        }

        public void setBeforeQuestionnaireId(Integer beforeQuestionnaireId) {
            this.beforeQuestionnaireId = beforeQuestionnaireId;
        }

        public void setBeforeQuestionnaireAnswerId(Integer beforeQuestionnaireAnswerId) {
            this.beforeQuestionnaireAnswerId = beforeQuestionnaireAnswerId;
        }

        public void setLocationNames(String locationNames) {
            this.locationNames = locationNames;
        }

        public void setLocations(List<LocationsBean> locations) {
            this.locations = locations;
        }

        public void setRequiredPersonnel(String requiredPersonnel) {
            this.requiredPersonnel = requiredPersonnel;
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

        public void setAttachmentVos(List<AttachmentVo> attachmentVos) {
            this.attachmentVos = attachmentVos;
        }

        /**
         * One lecturer of the activity, with every field held as text; gender and workStatus are
         * raw strings with no mapping here.
         */
        public static class LecturerVosBean {

            private String legalName;
            private String enName;
            private String gender;
            private String lecturerPicture;
            /**
             * Only this lecturer class has levelName; the lecturer class nested in
             * ActivityPageListBean lacks it.
             */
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
         * Wraps a single name, so a location list with two entries holds two beans, each with its
         * own name.
         */
        public static class LocationsBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One attached file. Its code is a String, unlike the int code of the outer response, so
         * the two are compared in different ways.
         */
        public static class AttachmentVo {

            private String fileName;
            private String url;
            private String code;
            private String createTime;

            public String getFileName() {
                return fileName;
            }

            public String getUrl() {
                return url;
            }

            public String getCode() {
                return code;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCreateTime(String createTime) {
                // Stores the time text as given; no date parsing happens here.
                this.createTime = createTime;
            }
        }
    }
}
