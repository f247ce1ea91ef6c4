/*
 * Holds a code and msg envelope for message receive settings. DataBean names a type and a typeId,
 * lists the channel settings for it and lists ChildrenBean entries. Each child repeats type and
 * typeId, adds a typeName and has its own channel settings list, so settings exist at two levels:
 * the parent and each child. Channel settings are pairs of channel and state Strings.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class MessageReceiveSettingBean {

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

        private String type;
        private String typeId;
        /**
         * This list uses the ReceiveChannelSettingsBean nested directly in DataBean, not the one
         * nested in ChildrenBean; the two are distinct types even though their fields match.
         */
        private List<ReceiveChannelSettingsBean> receiveChannelSettings;
        /**
         * children is one level deep only, because ChildrenBean has no children list of its own.
         */
        private List<ChildrenBean> children;

        public String getType() {
            return type;
        }

        public String getTypeId() {
            return typeId;
        }

        public List<ReceiveChannelSettingsBean> getReceiveChannelSettings() {
            return receiveChannelSettings;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setReceiveChannelSettings(List<ReceiveChannelSettingsBean> receiveChannelSettings) {
            this.receiveChannelSettings = receiveChannelSettings;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ReceiveChannelSettingsBean {

            private String channel;
            /**
             * state is held as a String, so whatever values the settings use are compared as text,
             * and it is null when unset.
             */
            private String state;

            public String getChannel() {
                return channel;
            }

            public String getState() {
                return state;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setState(String state) {
                this.state = state;
            }
        }

        public static class ChildrenBean {

            private String type;
            private String typeId;
            private String typeName;
            /**
             * This list holds ChildrenBean.ReceiveChannelSettingsBean, so a List of
             * DataBean.ReceiveChannelSettingsBean cannot be assigned here; copying settings
             * between levels needs each entry rebuilt field by field.
             */
            private List<ReceiveChannelSettingsBean> receiveChannelSettings;

            public String getType() {
                return type;
            }

            public String getTypeId() {
                return typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public List<ReceiveChannelSettingsBean> getReceiveChannelSettings() {
                return receiveChannelSettings;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public void setReceiveChannelSettings(List<ReceiveChannelSettingsBean> receiveChannelSettings) {
                this.receiveChannelSettings = receiveChannelSettings;
            }

            /**
             * This class has the same channel and state fields as the outer
             * ReceiveChannelSettingsBean but is a separate class, so instances of one are not
             * instances of the other.
             */
            public static class ReceiveChannelSettingsBean {

                private String channel;
                private String state;

                public String getChannel() {
                    return channel;
                }

                public String getState() {
                    return state;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }
        }
    }
}
