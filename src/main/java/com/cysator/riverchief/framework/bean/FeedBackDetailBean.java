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

        private List<FeedbackSourcesBean> feedbackSources;

        public List<FeedbackSourcesBean> getFeedbackSources() {
            return feedbackSources;
        }

        public void setFeedbackSources(List<FeedbackSourcesBean> feedbackSources) {
            this.feedbackSources = feedbackSources;
        }

        public static class FeedbackSourcesBean {

            private String sourceType;
            private String sourceName;
            private String sourceId;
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
