/*
 * Holds one page of list results as plain mutable objects. The outer envelope has a numeric code,
 * a message, a success flag and a data block. The data block carries paging counters and a list of
 * records, and each record is a flat set of text and untyped fields. No method here computes,
 * validates or converts anything: every setter stores its argument as given, and every getter
 * returns that stored reference. Every field starts as null, and the only order needed is to set a
 * value before reading it.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

/**
 * The envelope fields are boxed types, so each is null until set. Unboxing getCode() into an int,
 * or getSuccess() into a boolean, while it is null throws NullPointerException.
 */
public class KnowledgeBaseListBean {

    private Integer code;
    /**
     * The data block stays null until setData is called, so a caller reaching
     * getData().getRecords() has to check both levels for null.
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
     * The paging counters are independent stored values. Nothing checks that current, pages, size
     * and total agree with each other or with the length of records, so a page with total 0 and a
     * non-empty records list can be represented.
     */
    public static class DataBean {

        private Integer current;
        private Integer pages;
        /**
         * setRecords keeps the caller's list object itself rather than a copy, and getRecords
         * returns that same object. Adding to or clearing the returned list therefore changes this
         * bean and every other holder of that list.
         */
        private List<RecordsBean> records;
        private Integer size;
        private Integer total;

        public Integer getCurrent() {
            return current;
        }

        public Integer getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getTotal() {
            return total;
        }

        public void setCurrent(Integer current) {
            this.current = current;
        }

        public void setPages(Integer pages) {
            this.pages = pages;
        }

        /**
         * Passing null here removes the list reference rather than emptying the list. getRecords
         * then returns null, not an empty list, so a null check and an isEmpty check mean
         * different things.
         */
        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        /**
         * One entry of the records list. Fields typed Object accept any runtime value, so a reader
         * must test with instanceof before casting. String fields are kept as raw text, with no
         * parsing or trimming.
         */
        public static class RecordsBean {

            private String contentText;
            private String context;
            private String createBy;
            private Object createByName;
            /**
             * createTime, modifyTime, operateTime and publishTime are all raw strings. No format
             * is enforced, so sorting or comparing records by time needs parsing done by the
             * caller.
             */
            private String createTime;
            /**
             * fileIds is a string, separate from the untyped files field; this class never keeps
             * the two consistent with each other.
             */
            private String fileIds;
            private Object files;
            private String id;
            /**
             * isMaintainer, isPublish and isTop are strings rather than booleans, so a flag test
             * must compare text. A null or unexpected value is stored as is and raises no error
             * here.
             */
            private String isMaintainer;
            private String isPublish;
            private String isTop;
            private Object maintainers;
            private String modifyBy;
            private Object modifyByName;
            private String modifyTime;
            /**
             * nextId, nextTitle, previousId and previousTitle are untyped, so a neighbouring
             * entry's id may be held in any runtime type and must be checked before use.
             */
            private Object nextId;
            private Object nextTitle;
            private String operateTime;
            /**
             * pageviews is text, so using it as a number means parsing it and handling null or
             * non-numeric content at the call site.
             */
            private String pageviews;
            private Object previousId;
            private Object previousTitle;
            private String publishTime;
            private String source;
            private String title;
            /**
             * title, titleAnalyze and titleText are three independent strings; setting one never
             * updates the others.
             */
            private String titleAnalyze;
            private String titleText;
            private String type;
            /**
             * typeColor and typeIconUrl are untyped, while type, typeEngName and typeName are
             * strings. Code reading the type details has to handle both kinds.
             */
            private Object typeColor;
            private String typeEngName;
            private Object typeIconUrl;
            private String typeName;
            /**
             * updateTimes is untyped, so it may be held as a number, a string or another object,
             * and nothing here normalises it.
             */
            private Object updateTimes;

            public String getContentText() {
                return contentText;
            }

            public String getContext() {
                return context;
            }

            public String getCreateBy() {
                return createBy;
            }

            public Object getCreateByName() {
                return createByName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFileIds() {
                return fileIds;
            }

            /**
             * Returns whatever object setFiles last stored, unchanged, or null if it was never
             * set.
             */
            public Object getFiles() {
                return files;
            }

            public String getId() {
                return id;
            }

            public String getIsMaintainer() {
                return isMaintainer;
            }

            public String getIsPublish() {
                return isPublish;
            }

            public String getIsTop() {
                return isTop;
            }

            public Object getMaintainers() {
                return maintainers;
            }

            public String getModifyBy() {
                return modifyBy;
            }

            public Object getModifyByName() {
                return modifyByName;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public Object getNextId() {
                return nextId;
            }

            public Object getNextTitle() {
                return nextTitle;
            }

            public String getOperateTime() {
                return operateTime;
            }

            public String getPageviews() {
                return pageviews;
            }

            public Object getPreviousId() {
                return previousId;
            }

            public Object getPreviousTitle() {
                return previousTitle;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public String getSource() {
                return source;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleAnalyze() {
                return titleAnalyze;
            }

            public String getTitleText() {
                return titleText;
            }

            public String getType() {
                return type;
            }

            public Object getTypeColor() {
                return typeColor;
            }

            public String getTypeEngName() {
                return typeEngName;
            }

            public Object getTypeIconUrl() {
                return typeIconUrl;
            }

            public String getTypeName() {
                return typeName;
            }

            public Object getUpdateTimes() {
                return updateTimes;
            }

            public void setContentText(String contentText) {
                this.contentText = contentText;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setCreateByName(Object createByName) {
                this.createByName = createByName;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFileIds(String fileIds) {
                this.fileIds = fileIds;
            }

            public void setFiles(Object files) {
                this.files = files;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsMaintainer(String isMaintainer) {
                this.isMaintainer = isMaintainer;
            }

            public void setIsPublish(String isPublish) {
                this.isPublish = isPublish;
            }

            public void setIsTop(String isTop) {
                this.isTop = isTop;
            }

            public void setMaintainers(Object maintainers) {
                this.maintainers = maintainers;
            }

            public void setModifyBy(String modifyBy) {
                this.modifyBy = modifyBy;
            }

            public void setModifyByName(Object modifyByName) {
                this.modifyByName = modifyByName;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public void setNextId(Object nextId) {
                this.nextId = nextId;
            }

            public void setNextTitle(Object nextTitle) {
                this.nextTitle = nextTitle;
            }

            public void setOperateTime(String operateTime) {
                this.operateTime = operateTime;
            }

            public void setPageviews(String pageviews) {
                this.pageviews = pageviews;
            }

            public void setPreviousId(Object previousId) {
                this.previousId = previousId;
            }

            public void setPreviousTitle(Object previousTitle) {
                this.previousTitle = previousTitle;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleAnalyze(String titleAnalyze) {
                this.titleAnalyze = titleAnalyze;
            }

            public void setTitleText(String titleText) {
                this.titleText = titleText;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeColor(Object typeColor) {
                this.typeColor = typeColor;
            }

            public void setTypeEngName(String typeEngName) {
                this.typeEngName = typeEngName;
            }

            public void setTypeIconUrl(Object typeIconUrl) {
                this.typeIconUrl = typeIconUrl;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public void setUpdateTimes(Object updateTimes) {
                this.updateTimes = updateTimes;
            }
        }
    }
}
