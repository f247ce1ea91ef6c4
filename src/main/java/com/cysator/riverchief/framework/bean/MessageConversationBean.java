/*
 * Carries one record inside an envelope of a code, a message, a success flag and a data block.
 * Every member is a plain stored value with a getter and setter and no checks. A filled instance
 * reads back exactly what was set, nulls included.
 */
package com.cysator.riverchief.framework.bean;

/*会话*/
public class MessageConversationBean {

    /**
     * The envelope fields are boxed types, so each is null until set, and unboxing a null code or
     * success value throws NullPointerException.
     */
    private Integer code;
    private DataDTO data;
    private String msg;
    private Boolean success;

    public Integer getCode() {
        return code;
    }

    public DataDTO getData() {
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

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * The nested type is named DataDTO here rather than DataBean, so code written against the
     * other envelopes' data types does not compile against this one.
     */
    public static class DataDTO {

        private String appId;
        private String id;
        private String latestMsgContent;
        /**
         * latestMsgSendTime is raw text, so sorting records by it needs parsing done by the
         * caller.
         */
        private String latestMsgSendTime;
        private String logo;
        private String msgIdLastRead;
        private String name;
        /**
         * noDisturb and top are strings rather than booleans, so a flag test must compare text and
         * handle null.
         */
        private String noDisturb;
        private String top;
        private String type;
        /**
         * unreadCount and unreadCountGlobal are boxed and may each be null; unboxing an unset
         * count to int throws NullPointerException. Nothing ties one count to the other, so the
         * global count is not checked against the per-record count.
         */
        private Integer unreadCount;
        private Integer unreadCountGlobal;

        public String getAppId() {
            return appId;
        }

        public String getId() {
            return id;
        }

        public String getLatestMsgContent() {
            return latestMsgContent;
        }

        public String getLatestMsgSendTime() {
            return latestMsgSendTime;
        }

        public String getLogo() {
            return logo;
        }

        public String getMsgIdLastRead() {
            return msgIdLastRead;
        }

        public String getName() {
            return name;
        }

        public String getNoDisturb() {
            return noDisturb;
        }

        public String getTop() {
            return top;
        }

        public String getType() {
            return type;
        }

        public Integer getUnreadCount() {
            return unreadCount;
        }

        public Integer getUnreadCountGlobal() {
            return unreadCountGlobal;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatestMsgContent(String latestMsgContent) {
            this.latestMsgContent = latestMsgContent;
        }

        public void setLatestMsgSendTime(String latestMsgSendTime) {
            this.latestMsgSendTime = latestMsgSendTime;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMsgIdLastRead(String msgIdLastRead) {
            this.msgIdLastRead = msgIdLastRead;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNoDisturb(String noDisturb) {
            this.noDisturb = noDisturb;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnreadCount(Integer unreadCount) {
            this.unreadCount = unreadCount;
        }

        public void setUnreadCountGlobal(Integer unreadCountGlobal) {
            this.unreadCountGlobal = unreadCountGlobal;
        }
    }
}
