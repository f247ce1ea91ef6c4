/*
 * Holds a paged list of to-do records as a tree of mutable value objects. The outer class carries
 * a numeric code, a message, a success flag and one page object; the page object carries paging
 * counters and a list of records; each record carries its own fields plus nested parameter and
 * route objects. Every class with fields is reached through plain getters and setters that store
 * and return the given reference with no checks or conversion. Data goes in by calling setters
 * from the top down and comes out by chaining getters such as getData().getRecords(). No field has
 * a default, so any part of the tree that was not set reads as null.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null. Because
 * equals and hashCode are inherited from Object, two instances compare equal only when they are
 * the same object.
 */
public class TodoListBean {

    /**
     * Boxed Integer rather than int, so an unset code reads as null. Unboxing it, as in int c =
     * bean.getCode(), then throws NullPointerException. Comparing two codes with == compares
     * references, which matches by value only inside the Integer cache range of -128 to 127.
     */
    private Integer code;
    private DataBean data;
    private String msg;
    /**
     * Nothing links success to code or msg: setting one never changes the others, so a caller that
     * reads several of them must decide which one governs.
     */
    private Boolean success;

    public Integer getCode() {
        return code;
    }

    /**
     * Returns the page object itself, so setters called on it change this response. It is null
     * when setData was never called, and getData().getRecords() then throws NullPointerException.
     */
    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * May return null as well as true or false. Boolean.TRUE.equals(getSuccess()) treats null as
     * false, whereas if (getSuccess()) unboxes the value and throws NullPointerException when it
     * is unset.
     */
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

    public static class DataBean {

        /**
         * The four counters current, pages, size and total are independent fields. Nothing derives
         * pages from total and size: with total 25 and size 10, pages keeps whatever was last set
         * (null if never set) rather than the 3 a ceiling division would give.
         */
        private Integer current;
        private Integer pages;
        /**
         * Holds the list reference passed to setRecords. This class never creates an empty list,
         * so a page whose records were never set returns null from getRecords, not an empty list.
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

        /**
         * Returns the stored list itself. Adding or removing elements through the returned list
         * changes this page's contents, and changes made by whoever passed the list to setRecords
         * show up here too.
         */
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
         * Stores the reference without copying or checking, so null and lists with null or
         * duplicate elements are kept as given. The list's length is not checked against size or
         * total.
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

        public static class RecordsBean {

            private AppBean app;
            private String appId;
            private String appLogo;
            private String id;
            private String nodeNameText;
            private ParamsBean params;
            private PcBean pc;
            /**
             * priority is a boxed Integer, while priorityColor, priorityName, priorityStr and
             * priorityType are strings kept beside it. None is computed from another, so setting
             * priority to 2 leaves the four string fields as they were.
             */
            private Integer priority;
            private String priorityColor;
            private String priorityName;
            private String priorityStr;
            private String priorityType;
            private String processInstanceId;
            private String processStatus;
            private String readStatus;
            private String status;
            private String subjectText;
            /**
             * Typed as Object, so any value can be stored and getSummary returns it with no static
             * type. Callers must test with instanceof before casting, or a wrong guess throws
             * ClassCastException. summaryContent is a separate string and is not filled from this
             * value.
             */
            private Object summary;
            private String summaryContent;
            /**
             * Kept as text that nothing here parses or validates, so sorting records on it with
             * String.compareTo is lexical rather than chronological.
             */
            private String taskCreateTime;
            /**
             * Like summary, an untyped holder: whatever object was set is returned as is, and
             * callers must check its runtime type before use.
             */
            private Object taskParams;
            private String todoInstanceId;
            private String todoModelId;
            /**
             * app, pc and web point to three distinct nested classes. AppBean and PcBean have the
             * same four fields, but their types are unrelated, so one cannot be assigned where the
             * other is expected.
             */
            private WebBean web;

            public AppBean getApp() {
                return app;
            }

            public String getAppId() {
                return appId;
            }

            public String getAppLogo() {
                return appLogo;
            }

            public String getId() {
                return id;
            }

            public String getNodeNameText() {
                return nodeNameText;
            }

            public ParamsBean getParams() {
                return params;
            }

            public PcBean getPc() {
                return pc;
            }

            /**
             * Returns the boxed value, which may be null. Sorting records with
             * Comparator.comparing(RecordsBean::getPriority) throws NullPointerException if any
             * priority is null, unless a null-tolerant comparator is used.
             */
            public Integer getPriority() {
                return priority;
            }

            public String getPriorityColor() {
                return priorityColor;
            }

            public String getPriorityName() {
                return priorityName;
            }

            public String getPriorityStr() {
                return priorityStr;
            }

            public String getPriorityType() {
                return priorityType;
            }

            public String getProcessInstanceId() {
                return processInstanceId;
            }

            public String getProcessStatus() {
                return processStatus;
            }

            public String getReadStatus() {
                return readStatus;
            }

            public String getStatus() {
                return status;
            }

            public String getSubjectText() {
                return subjectText;
            }

            public Object getSummary() {
                return summary;
            }

            public String getSummaryContent() {
                return summaryContent;
            }

            public String getTaskCreateTime() {
                return taskCreateTime;
            }

            public Object getTaskParams() {
                return taskParams;
            }

            public String getTodoInstanceId() {
                return todoInstanceId;
            }

            public String getTodoModelId() {
                return todoModelId;
            }

            public WebBean getWeb() {
                return web;
            }

            public void setApp(AppBean app) {
                this.app = app;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setAppLogo(String appLogo) {
                this.appLogo = appLogo;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNodeNameText(String nodeNameText) {
                this.nodeNameText = nodeNameText;
            }

            public void setParams(ParamsBean params) {
                this.params = params;
            }

            public void setPc(PcBean pc) {
                this.pc = pc;
            }

            public void setPriority(Integer priority) {
                this.priority = priority;
            }

            public void setPriorityColor(String priorityColor) {
                this.priorityColor = priorityColor;
            }

            public void setPriorityName(String priorityName) {
                this.priorityName = priorityName;
            }

            public void setPriorityStr(String priorityStr) {
                this.priorityStr = priorityStr;
            }

            public void setPriorityType(String priorityType) {
                this.priorityType = priorityType;
            }

            public void setProcessInstanceId(String processInstanceId) {
                this.processInstanceId = processInstanceId;
            }

            public void setProcessStatus(String processStatus) {
                this.processStatus = processStatus;
            }

            public void setReadStatus(String readStatus) {
                this.readStatus = readStatus;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSubjectText(String subjectText) {
                this.subjectText = subjectText;
            }

            public void setSummary(Object summary) {
                this.summary = summary;
            }

            public void setSummaryContent(String summaryContent) {
                this.summaryContent = summaryContent;
            }

            public void setTaskCreateTime(String taskCreateTime) {
                this.taskCreateTime = taskCreateTime;
            }

            public void setTaskParams(Object taskParams) {
                this.taskParams = taskParams;
            }

            public void setTodoInstanceId(String todoInstanceId) {
                this.todoInstanceId = todoInstanceId;
            }

            public void setTodoModelId(String todoModelId) {
                this.todoModelId = todoModelId;
            }

            public void setWeb(WebBean web) {
                this.web = web;
            }

            /**
             * Route data for a record's app entry: a route address and type as strings, an untyped
             * route parameter value, and a MapParamsBean holding one process instance id. Each
             * field is independent and may be null.
             */
            public static class AppBean {

                private MapParamsBean mapParams;
                private String routeAddress;
                /**
                 * Object-typed, so its content is whatever was set. No conversion to or from
                 * mapParams takes place, and the two may disagree.
                 */
                private Object routeParams;
                private String routeType;

                public MapParamsBean getMapParams() {
                    return mapParams;
                }

                public String getRouteAddress() {
                    return routeAddress;
                }

                public Object getRouteParams() {
                    return routeParams;
                }

                public String getRouteType() {
                    return routeType;
                }

                public void setMapParams(MapParamsBean mapParams) {
                    this.mapParams = mapParams;
                }

                public void setRouteAddress(String routeAddress) {
                    this.routeAddress = routeAddress;
                }

                public void setRouteParams(Object routeParams) {
                    this.routeParams = routeParams;
                }

                public void setRouteType(String routeType) {
                    this.routeType = routeType;
                }

                public static class MapParamsBean {

                    private String processInstanceId;

                    public String getProcessInstanceId() {
                        return processInstanceId;
                    }

                    public void setProcessInstanceId(String processInstanceId) {
                        this.processInstanceId = processInstanceId;
                    }
                }
            }

            /**
             * Extra attributes of a record, mostly strings and untyped Object fields. The Object
             * fields accept any value, so callers reading them must check the runtime type before
             * use.
             */
            public static class ParamsBean {

                private Object acceptUserEmail;
                private Object acceptUserId;
                private String applyUserName;
                private Object ccUserIds;
                private String enName;
                private Object formUserId;
                private Object fromUserName;
                private String legalName;
                private Object link;
                private Object mentionUserIds;
                private Object modelId;
                private Object phoneNumber;
                private String processInstanceId;
                private Object remark;
                private Object remarkCreateDate;
                private String startUserId;
                private String submitTime;
                /**
                 * submitTime and submitTimeFormat are separate strings. Setting one never updates
                 * the other, so they stay consistent only if the caller sets both.
                 */
                private String submitTimeFormat;
                private String summary;
                private String summaryEn;
                private Object targetUserId;
                private String tenantId;
                /**
                 * Boxed Boolean, so it has three states: true, false, and null when unset. if
                 * (getTurnToDo()) throws NullPointerException in the null case.
                 */
                private Boolean turnToDo;
                private Object type;
                private Object workOrderCode;
                /**
                 * workOrderStatus and workOrderType each have Cn and En variants stored as
                 * separate strings. None is looked up from the others, so changing workOrderStatus
                 * leaves workOrderStatusCn and workOrderStatusEn unchanged.
                 */
                private String workOrderStatus;
                private String workOrderStatusCn;
                private String workOrderStatusEn;
                private String workOrderType;
                private String workOrderTypeCn;
                private String workOrderTypeEn;

                public Object getAcceptUserEmail() {
                    return acceptUserEmail;
                }

                public Object getAcceptUserId() {
                    return acceptUserId;
                }

                public String getApplyUserName() {
                    return applyUserName;
                }

                public Object getCcUserIds() {
                    return ccUserIds;
                }

                public String getEnName() {
                    return enName;
                }

                public Object getFormUserId() {
                    return formUserId;
                }

                public Object getFromUserName() {
                    return fromUserName;
                }

                public String getLegalName() {
                    return legalName;
                }

                public Object getLink() {
                    return link;
                }

                public Object getMentionUserIds() {
                    return mentionUserIds;
                }

                public Object getModelId() {
                    return modelId;
                }

                public Object getPhoneNumber() {
                    return phoneNumber;
                }

                public String getProcessInstanceId() {
                    return processInstanceId;
                }

                public Object getRemark() {
                    return remark;
                }

                public Object getRemarkCreateDate() {
                    return remarkCreateDate;
                }

                public String getStartUserId() {
                    return startUserId;
                }

                public String getSubmitTime() {
                    return submitTime;
                }

                public String getSubmitTimeFormat() {
                    return submitTimeFormat;
                }

                public String getSummary() {
                    return summary;
                }

                public String getSummaryEn() {
                    return summaryEn;
                }

                public Object getTargetUserId() {
                    return targetUserId;
                }

                public String getTenantId() {
                    return tenantId;
                }

                public Boolean getTurnToDo() {
                    return turnToDo;
                }

                public Object getType() {
                    return type;
                }

                public Object getWorkOrderCode() {
                    return workOrderCode;
                }

                public String getWorkOrderStatus() {
                    return workOrderStatus;
                }

                public String getWorkOrderStatusCn() {
                    return workOrderStatusCn;
                }

                public String getWorkOrderStatusEn() {
                    return workOrderStatusEn;
                }

                public String getWorkOrderType() {
                    return workOrderType;
                }

                public String getWorkOrderTypeCn() {
                    return workOrderTypeCn;
                }

                public String getWorkOrderTypeEn() {
                    return workOrderTypeEn;
                }

                public void setAcceptUserEmail(Object acceptUserEmail) {
                    this.acceptUserEmail = acceptUserEmail;
                }

                public void setAcceptUserId(Object acceptUserId) {
                    this.acceptUserId = acceptUserId;
                }

                public void setApplyUserName(String applyUserName) {
                    this.applyUserName = applyUserName;
                }

                public void setCcUserIds(Object ccUserIds) {
                    this.ccUserIds = ccUserIds;
                }

                public void setEnName(String enName) {
                    this.enName = enName;
                }

                public void setFormUserId(Object formUserId) {
                    this.formUserId = formUserId;
                }

                public void setFromUserName(Object fromUserName) {
                    this.fromUserName = fromUserName;
                }

                public void setLegalName(String legalName) {
                    this.legalName = legalName;
                }

                public void setLink(Object link) {
                    this.link = link;
                }

                public void setMentionUserIds(Object mentionUserIds) {
                    this.mentionUserIds = mentionUserIds;
                }

                public void setModelId(Object modelId) {
                    this.modelId = modelId;
                }

                public void setPhoneNumber(Object phoneNumber) {
                    this.phoneNumber = phoneNumber;
                }

                public void setProcessInstanceId(String processInstanceId) {
                    this.processInstanceId = processInstanceId;
                }

                public void setRemark(Object remark) {
                    this.remark = remark;
                }

                public void setRemarkCreateDate(Object remarkCreateDate) {
                    this.remarkCreateDate = remarkCreateDate;
                }

                public void setStartUserId(String startUserId) {
                    this.startUserId = startUserId;
                }

                public void setSubmitTime(String submitTime) {
                    this.submitTime = submitTime;
                }

                public void setSubmitTimeFormat(String submitTimeFormat) {
                    this.submitTimeFormat = submitTimeFormat;
                }

                public void setSummary(String summary) {
                    this.summary = summary;
                }

                public void setSummaryEn(String summaryEn) {
                    this.summaryEn = summaryEn;
                }

                public void setTargetUserId(Object targetUserId) {
                    this.targetUserId = targetUserId;
                }

                public void setTenantId(String tenantId) {
                    this.tenantId = tenantId;
                }

                public void setTurnToDo(Boolean turnToDo) {
                    this.turnToDo = turnToDo;
                }

                public void setType(Object type) {
                    this.type = type;
                }

                public void setWorkOrderCode(Object workOrderCode) {
                    this.workOrderCode = workOrderCode;
                }

                public void setWorkOrderStatus(String workOrderStatus) {
                    this.workOrderStatus = workOrderStatus;
                }

                public void setWorkOrderStatusCn(String workOrderStatusCn) {
                    this.workOrderStatusCn = workOrderStatusCn;
                }

                public void setWorkOrderStatusEn(String workOrderStatusEn) {
                    this.workOrderStatusEn = workOrderStatusEn;
                }

                public void setWorkOrderType(String workOrderType) {
                    this.workOrderType = workOrderType;
                }

                public void setWorkOrderTypeCn(String workOrderTypeCn) {
                    this.workOrderTypeCn = workOrderTypeCn;
                }

                public void setWorkOrderTypeEn(String workOrderTypeEn) {
                    this.workOrderTypeEn = workOrderTypeEn;
                }
            }

            /**
             * Same shape as AppBean, with routeType also a String, but a different class. Code
             * that handles app and pc routes alike has to read each one's getters separately, or
             * copy between them field by field.
             */
            public static class PcBean {

                private MapParamsBean mapParams;
                private String routeAddress;
                private Object routeParams;
                private String routeType;

                public MapParamsBean getMapParams() {
                    return mapParams;
                }

                public String getRouteAddress() {
                    return routeAddress;
                }

                public Object getRouteParams() {
                    return routeParams;
                }

                public String getRouteType() {
                    return routeType;
                }

                public void setMapParams(MapParamsBean mapParams) {
                    this.mapParams = mapParams;
                }

                public void setRouteAddress(String routeAddress) {
                    this.routeAddress = routeAddress;
                }

                public void setRouteParams(Object routeParams) {
                    this.routeParams = routeParams;
                }

                public void setRouteType(String routeType) {
                    this.routeType = routeType;
                }

                /**
                 * Another single-field holder of processInstanceId, not shared with the nested
                 * classes of the same name in AppBean and WebBean.
                 */
                public static class MapParamsBean {

                    private String processInstanceId;

                    public String getProcessInstanceId() {
                        return processInstanceId;
                    }

                    public void setProcessInstanceId(String processInstanceId) {
                        this.processInstanceId = processInstanceId;
                    }
                }
            }

            /**
             * Differs from AppBean and PcBean in one field: routeType is declared Object here.
             * getRouteType therefore returns Object, and a caller expecting a String must check
             * and cast.
             */
            public static class WebBean {

                private MapParamsBean mapParams;
                private String routeAddress;
                private Object routeParams;
                private Object routeType;

                public MapParamsBean getMapParams() {
                    return mapParams;
                }

                public String getRouteAddress() {
                    return routeAddress;
                }

                public Object getRouteParams() {
                    return routeParams;
                }

                public Object getRouteType() {
                    return routeType;
                }

                public void setMapParams(MapParamsBean mapParams) {
                    this.mapParams = mapParams;
                }

                public void setRouteAddress(String routeAddress) {
                    this.routeAddress = routeAddress;
                }

                public void setRouteParams(Object routeParams) {
                    this.routeParams = routeParams;
                }

                public void setRouteType(Object routeType) {
                    this.routeType = routeType;
                }

                /**
                 * A third distinct MapParamsBean. Copying a route into WebBean means creating a
                 * new instance of this class and setting processInstanceId on it.
                 */
                public static class MapParamsBean {

                    private String processInstanceId;

                    public String getProcessInstanceId() {
                        return processInstanceId;
                    }

                    public void setProcessInstanceId(String processInstanceId) {
                        this.processInstanceId = processInstanceId;
                    }
                }
            }

            /**
             * Declares no fields or methods, so an instance holds no data of its own.
             */
            public static class SummaryBean {
            }
        }
    }
}
