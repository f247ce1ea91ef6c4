/*
 * Holds a list of ChildrenBean entries, each a code and name pair of Strings, inside DataBean
 * under an outer int code and msg.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class PortalMainMessagerTypeListBean {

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

        private List<ChildrenBean> children;

        /**
         * Returns the stored list reference, or null if setChildren never ran.
         */
        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {

            /**
             * A String owned by each child, separate from the outer int code of
             * PortalMainMessagerTypeListBean; the two share a name but not a type.
             */
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
