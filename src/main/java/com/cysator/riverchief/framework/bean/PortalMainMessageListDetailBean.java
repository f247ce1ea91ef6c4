/*
 * Holds a list of message entries along with a numeric code, a text message and a success flag, as
 * plain mutable objects with no logic of their own. The outer class keeps the status values and a
 * list of DataBean entries. Each entry carries display text, grouping names, a send time kept as a
 * string and an optional nested LinkJumpResultBean that describes link targets. The nested types
 * are static, so entries and link results can be built and filled on their own and then attached
 * through the setters. No setter validates or copies its argument, so whatever is passed in is
 * stored and later returned unchanged.
 */
package com.cysator.riverchief.framework.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PortalMainMessageListDetailBean {

    /**
     * The wrapper types mean each status value stays null until it is set, and unboxing a null
     * result of getCode or getSuccess into int or boolean throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private Boolean success;
    private List<DataBean> data;

    public Integer getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean,
     * and it is null when never set.
     */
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
     * One message entry. Besides the values copied in through the setters, it carries two view
     * flags, isFirstUnread and showSelect, which both start as false.
     */
    public static class DataBean {

        private String color;
        private String content;
        private String groupCode;
        private String groupName;
        private String id;
        private String link;
        /**
         * Null when the entry has no link result attached, so callers must check before reading
         * its fields.
         */
        private LinkJumpResultBean linkJumpResult;
        private String logo;
        private String modelId;
        /**
         * A plain String, separate from the JSONObject param held inside the link result.
         */
        private String params;
        private String pgroupName;
        private String sendTime;
        /**
         * Declared as Object, so any value type can be stored here and readers must check or cast
         * it themselves.
         */
        private Object tag;
        private String title;
        /**
         * Primitive, so it can never be null and defaults to false. Its accessors are
         * isFirstUnread and setFirstUnread, which make the bean property name firstUnread rather
         * than the field name.
         */
        private boolean isFirstUnread = false;
        /**
         * Boxed but initialised to false, so getShowSelect returns false rather than null until
         * setShowSelect is given another value, including null.
         */
        private Boolean showSelect = false;


        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public LinkJumpResultBean getLinkJumpResult() {
            return linkJumpResult;
        }

        public String getLogo() {
            return logo;
        }

        public String getModelId() {
            return modelId;
        }

        public String getParams() {
            return params;
        }

        public String getPgroupName() {
            return pgroupName;
        }

        public String getSendTime() {
            return sendTime;
        }

        public Boolean getShowSelect() {
            return showSelect;
        }

        public Object getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public boolean isFirstUnread() {
            return isFirstUnread;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFirstUnread(boolean firstUnread) {
            isFirstUnread = firstUnread;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLinkJumpResult(LinkJumpResultBean linkJumpResult) {
            this.linkJumpResult = linkJumpResult;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setPgroupName(String pgroupName) {
            this.pgroupName = pgroupName;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setShowSelect(Boolean showSelect) {
            this.showSelect = showSelect;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Link target details for one entry, with separate type and detail strings for app and pc
         * and a plain webLink string.
         */
        public static class LinkJumpResultBean {
            private String appDetail;
            private String appType;
            private String linkId;
            private String linkJumpId;
            private String name;
            /**
             * The only field held as a fastjson JSONObject rather than a string, so its keys can
             * be read without further parsing.
             */
            private JSONObject param;
            private String pcDetail;
            private String pcType;
            private String webLink;

            public String getAppDetail() {
                return appDetail;
            }

            public String getAppType() {
                return appType;
            }

            public String getLinkId() {
                return linkId;
            }

            public String getLinkJumpId() {
                return linkJumpId;
            }

            public String getName() {
                return name;
            }

            /**
             * Returns the stored JSONObject itself, so changes made through it show up in this
             * bean.
             */
            public JSONObject getParam() {
                return param;
            }

            public String getPcDetail() {
                return pcDetail;
            }

            public String getPcType() {
                return pcType;
            }

            public String getWebLink() {
                return webLink;
            }

            public void setAppDetail(String appDetail) {
                this.appDetail = appDetail;
            }

            public void setAppType(String appType) {
                this.appType = appType;
            }

            public void setLinkId(String linkId) {
                this.linkId = linkId;
            }

            public void setLinkJumpId(String linkJumpId) {
                this.linkJumpId = linkJumpId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParam(JSONObject param) {
                this.param = param;
            }

            public void setPcDetail(String pcDetail) {
                this.pcDetail = pcDetail;
            }

            public void setPcType(String pcType) {
                this.pcType = pcType;
            }

            public void setWebLink(String webLink) {
                this.webLink = webLink;
            }
        }
    }
}
