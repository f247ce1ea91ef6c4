/*
 * Holds a code and msg envelope for a single feedback item. DataBean carries the item's id, type
 * name, title, content and create time, plus the reply name, reply content and reply time. It also
 * holds a list of attached files and a list of source entries. Each file is a FilesBean wrapping
 * one url, and each source is a FeedbackSourcesBean naming a source's type, name, id and course
 * type.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class FeedBackDetailBean {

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
        private String typeName;
        private String title;
        private String content;
        /**
         * createTime and replyTime are raw Strings; nothing here parses or compares them.
         */
        private String createTime;
        /**
         * The three reply fields are separate nullable Strings, so each must be checked on its
         * own.
         */
        private String replyName;
        private String replyContent;
        private String replyTime;
        /**
         * files and feedbackSources are separate lists of different element types, and either may
         * be null.
         */
        private List<FilesBean> files;
        private List<FeedbackSourcesBean> feedbackSources;

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReplyName() {
            return replyName;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        /**
         * getFeedbackSources returns the stored list itself, not a copy, so adding or removing
         * entries through it changes this bean.
         */
        public List<FeedbackSourcesBean> getFeedbackSources() {
            return feedbackSources;
        }

        public void setFeedbackSources(List<FeedbackSourcesBean> feedbackSources) {
            this.feedbackSources = feedbackSources;
        }

        public static class FilesBean {

            /**
             * Each FilesBean holds just one url String, so a list of files is read as URLs one
             * wrapper at a time.
             */
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class FeedbackSourcesBean {

            private String sourceType;
            private String sourceName;
            private String sourceId;
            /**
             * courseType is a plain String alongside sourceType; the class does not link or check
             * the two.
             */
            private String courseType;

            public String getSourceType() {
                return sourceType;
            }

            public String getSourceName() {
                return sourceName;
            }

            public String getSourceId() {
                return sourceId;
            }

            public String getCourseType() {
                return courseType;
            }

            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }

            public void setSourceName(String sourceName) {
                this.sourceName = sourceName;
            }

            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }

            public void setCourseType(String courseType) {
                this.courseType = courseType;
            }
        }
    }
}
