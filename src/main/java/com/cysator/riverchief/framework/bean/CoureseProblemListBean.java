/*
 * Models one page of questions: a result code and message around a page holder with the current
 * page number, the page count and the question records. Each record carries the asker's details,
 * string flags, counters, attached files and its replies, and each reply uses the same FilesBean
 * type for its attachments. RecordsBean and ReplyVosBean are also the payload types of the
 * add-question, add-reply and reply-list holders, so one record class serves lists and single
 * results alike. No method computes or validates anything.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CoureseProblemListBean {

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

        /**
         * Boxed, so both can be null, and a comparison such as current < pages unboxes and throws
         * NullPointerException if either is absent. No check ties current to pages.
         */
        private Integer current;
        private Integer pages;
        /**
         * Null until setRecords runs. getRecords returns the stored list itself, so appending to
         * it changes the page this bean holds.
         */
        private List<RecordsBean> records;

        public Integer getCurrent() {
            return current;
        }

        public Integer getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setCurrent(Integer current) {
            this.current = current;
        }

        public void setPages(Integer pages) {
            this.pages = pages;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String id;
            private String content;
            private String questionerName;
            private String questionerGender;
            private String questionerPicture;
            private String questionerTime;
            /**
             * isTop, isLecturer and isPraise are strings rather than booleans. Putting the
             * constant on the left of equals avoids a NullPointerException when a value is absent.
             */
            private String isTop;
            private String isLecturer;
            private String isPraise;
            /**
             * Integer counters may be null. setPraiseCount(getPraiseCount() + 1) turns 4 into 5,
             * but it unboxes and throws NullPointerException when the count is unset.
             */
            private Integer praiseCount;
            /**
             * Stored separately from replyVos, so it is not derived from replyVos.size(), and the
             * two can differ: for example, replyCount 7 with only 3 entries in replyVos.
             */
            private Integer replyCount;
            private List<FilesBean> files;
            /**
             * Replies embedded in the question; null and empty are distinct states for callers.
             */
            private List<ReplyVosBean> replyVos;
            // "Y" when the current user may delete the question
            private String isDelete;
            // "Y" when the current user may pin or unpin the question
            private String canTop;
            // expanded state of the row, kept by the app
            private boolean open;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getQuestionerName() {
                return questionerName;
            }

            public String getQuestionerGender() {
                return questionerGender;
            }

            public String getQuestionerPicture() {
                return questionerPicture;
            }

            public String getQuestionerTime() {
                return questionerTime;
            }

            public String getIsTop() {
                return isTop;
            }

            public String getIsLecturer() {
                return isLecturer;
            }

            public String getIsPraise() {
                return isPraise;
            }

            public Integer getPraiseCount() {
                return praiseCount;
            }

            public Integer getReplyCount() {
                return replyCount;
            }

            public List<FilesBean> getFiles() {
                return files;
            }

            public List<ReplyVosBean> getReplyVos() {
                return replyVos;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public String getCanTop() {
                return canTop;
            }

            /**
             * Backed by a primitive boolean, so a newly created record reports false until
             * setOpen(true) is called.
             */
            public boolean isOpen() {
                return open;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setQuestionerName(String questionerName) {
                this.questionerName = questionerName;
            }

            public void setQuestionerGender(String questionerGender) {
                this.questionerGender = questionerGender;
            }

            public void setQuestionerPicture(String questionerPicture) {
                this.questionerPicture = questionerPicture;
            }

            public void setQuestionerTime(String questionerTime) {
                this.questionerTime = questionerTime;
            }

            public void setIsTop(String isTop) {
                this.isTop = isTop;
            }

            public void setIsLecturer(String isLecturer) {
                this.isLecturer = isLecturer;
            }

            public void setIsPraise(String isPraise) {
                this.isPraise = isPraise;
            }

            public void setPraiseCount(Integer praiseCount) {
                this.praiseCount = praiseCount;
            }

            public void setReplyCount(Integer replyCount) {
                this.replyCount = replyCount;
            }

            public void setFiles(List<FilesBean> files) {
                this.files = files;
            }

            public void setReplyVos(List<ReplyVosBean> replyVos) {
                this.replyVos = replyVos;
            }

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
            }

            public void setCanTop(String canTop) {
                this.canTop = canTop;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            /**
             * Shared by questions and replies: ReplyVosBean is nested in RecordsBean, so its
             * FilesBean refers to this same class.
             */
            public static class FilesBean {

                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Static nested in RecordsBean. It has no reply list of its own, so replies stay one
             * level deep under a question.
             */
            public static class ReplyVosBean {

                private String id;
                private String replyName;
                private String replyPicture;
                private String replyGender;
                private String replyTime;
                private String content;
                private String isLecturer;
                private String isPraise;
                /**
                 * May be null like the question's counter; unboxing an unset value throws
                 * NullPointerException.
                 */
                private Integer praiseCount;
                private String isDelete;
                /**
                 * Resolves to RecordsBean.FilesBean, the same type as a question's files, so the
                 * same attachment handling works for both.
                 */
                private List<FilesBean> files;

                public String getId() {
                    return id;
                }

                public String getReplyName() {
                    return replyName;
                }

                public String getReplyPicture() {
                    return replyPicture;
                }

                public String getReplyGender() {
                    return replyGender;
                }

                public String getReplyTime() {
                    return replyTime;
                }

                public String getContent() {
                    return content;
                }

                public String getIsLecturer() {
                    return isLecturer;
                }

                public String getIsPraise() {
                    return isPraise;
                }

                public Integer getPraiseCount() {
                    return praiseCount;
                }

                public String getIsDelete() {
                    return isDelete;
                }

                public List<FilesBean> getFiles() {
                    return files;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setReplyName(String replyName) {
                    this.replyName = replyName;
                }

                public void setReplyPicture(String replyPicture) {
                    this.replyPicture = replyPicture;
                }

                public void setReplyGender(String replyGender) {
                    this.replyGender = replyGender;
                }

                public void setReplyTime(String replyTime) {
                    this.replyTime = replyTime;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setIsLecturer(String isLecturer) {
                    this.isLecturer = isLecturer;
                }

                public void setIsPraise(String isPraise) {
                    this.isPraise = isPraise;
                }

                public void setPraiseCount(Integer praiseCount) {
                    this.praiseCount = praiseCount;
                }

                public void setIsDelete(String isDelete) {
                    this.isDelete = isDelete;
                }

                public void setFiles(List<FilesBean> files) {
                    this.files = files;
                }
            }
        }
    }
}
