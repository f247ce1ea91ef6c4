/*
 * Holds a code and msg envelope whose data is a list of DataBean nodes forming a tree. Each node
 * has an id, a name, an English name and a children list of the same DataBean type, plus two
 * flags. A full traversal must recurse through getChildren and stop wherever it is null or empty.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class KnowledgeTypeListBean {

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

        private String id;
        private String name;
        private String englishName;
        /**
         * children reuses DataBean itself, so the tree can be any depth; a leaf has children
         * either null or empty, depending on what was set.
         */
        private List<DataBean> children;
        // open and select are view state kept by the app
        private boolean open;
        /**
         * Both flags are primitive booleans, so every node starts with open and select false until
         * setOpen or setSelect changes them.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEnglishName() {
            return englishName;
        }

        public List<DataBean> getChildren() {
            return children;
        }

        public boolean isOpen() {
            return open;
        }

        public boolean isSelect() {
            return select;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setChildren(List<DataBean> children) {
            this.children = children;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
