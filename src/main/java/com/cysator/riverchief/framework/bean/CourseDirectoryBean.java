/*
 * Holds a result code, a message and a two-level directory: named sections, each with a list of
 * child entries carrying an id and a name. The structure stops at two levels because child entries
 * have no children field of their own.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CourseDirectoryBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        /**
         * Null until setChildren runs; the list is stored and returned as the same reference.
         */
        private List<ChildrenBeanX> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChildren(List<ChildrenBeanX> children) {
            this.children = children;
        }

        public static class ChildrenBeanX {

            /**
             * A string here, so it cannot be compared with the Integer id of the tree nodes
             * without converting one side.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
