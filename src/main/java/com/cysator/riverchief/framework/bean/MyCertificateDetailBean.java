/*
 * Holds a single certificate record inside an envelope of a code, a message, a success flag and a
 * data block. Every member stores exactly what its setter receives and returns it unchanged, with
 * no validation or conversion. The data block mixes text, boxed integers and two untyped fields,
 * so readers need different null and type handling depending on the field.
 */
package com.cysator.riverchief.framework.bean;

/**
 * The envelope fields are boxed types and start as null, so unboxing getCode() or getSuccess()
 * before a value is set throws NullPointerException.
 */
public class MyCertificateDetailBean {

    private Integer code;
    /**
     * data stays null until setData runs, so any certificate field must be reached through a null
     * check on getData().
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
     * A flat certificate record. Every field is optional as far as this class is concerned: none
     * is required, defaulted or checked.
     */
    public static class DataBean {

        /**
         * abbreviationUrl, coverUrl, iconUrl and imageUrl are plain strings, and no URL syntax is
         * checked here.
         */
        private String abbreviationUrl;
        /**
         * awardTime, createTime, invalidTime and takeEffectTime are raw strings. No format is
         * enforced, and nothing checks that one time comes before another, so any validity-period
         * test must parse them first.
         */
        private String awardTime;
        private String certificateCode;
        private String certificateId;
        private String certificateName;
        private String companyName;
        private String content;
        /**
         * coverType and status are boxed Integers that may be null; unboxing either one while
         * unset throws NullPointerException.
         */
        private Integer coverType;
        private String coverUrl;
        private String createBy;
        private String createTime;
        /**
         * deleted is text rather than a boolean, so a test for it must compare strings and handle
         * null.
         */
        private String deleted;
        private String enName;
        private String encourageContent;
        /**
         * gender, legalName, enName and companyName are stored as given, with no trimming or
         * checks.
         */
        private String gender;
        private String iconUrl;
        private String id;
        private String imageUrl;
        private String invalidTime;
        private String legalName;
        /**
         * modifyBy and modifyTime are typed Object, while createBy and createTime are strings.
         * Code treating the created and modified pairs alike must check the runtime type of the
         * modified pair before casting.
         */
        private Object modifyBy;
        private Object modifyTime;
        private Integer status;
        private String takeEffectTime;
        /**
         * tenantId and userId are plain strings, and this class never compares them with any other
         * id.
         */
        private String tenantId;
        private String userId;

        public String getAbbreviationUrl() {
            return abbreviationUrl;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public String getCertificateCode() {
            return certificateCode;
        }

        public String getCertificateId() {
            return certificateId;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContent() {
            return content;
        }

        public Integer getCoverType() {
            return coverType;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeleted() {
            return deleted;
        }

        public String getEnName() {
            return enName;
        }

        public String getEncourageContent() {
            return encourageContent;
        }

        public String getGender() {
            return gender;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getInvalidTime() {
            return invalidTime;
        }

        public String getLegalName() {
            return legalName;
        }

        public Object getModifyBy() {
            return modifyBy;
        }

        public Object getModifyTime() {
            return modifyTime;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTakeEffectTime() {
            return takeEffectTime;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getUserId() {
            return userId;
        }

        public void setAbbreviationUrl(String abbreviationUrl) {
            this.abbreviationUrl = abbreviationUrl;
        }

        public void setAwardTime(String awardTime) {
            this.awardTime = awardTime;
        }

        public void setCertificateCode(String certificateCode) {
            this.certificateCode = certificateCode;
        }

        public void setCertificateId(String certificateId) {
            this.certificateId = certificateId;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCoverType(Integer coverType) {
            this.coverType = coverType;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeleted(String deleted) {
            this.deleted = deleted;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setEncourageContent(String encourageContent) {
            this.encourageContent = encourageContent;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInvalidTime(String invalidTime) {
            this.invalidTime = invalidTime;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }

        public void setModifyBy(Object modifyBy) {
            this.modifyBy = modifyBy;
        }

        public void setModifyTime(Object modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTakeEffectTime(String takeEffectTime) {
            this.takeEffectTime = takeEffectTime;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
