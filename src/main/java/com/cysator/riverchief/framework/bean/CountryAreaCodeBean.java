/*
 * Holds a result code, a message and a two-level list: named groups, each holding entries with a
 * name, a number and a group name. Getters return the stored references without copying. No method
 * links a group to its entries.
 */
package com.cysator.riverchief.framework.bean;

import java.util.List;

public class CountryAreaCodeBean {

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
         * Entries hold no reference back to their group, which is why each entry carries its own
         * groupName field.
         */
        private List<CountrysBean> countrys;

        public String getName() {
            return name;
        }

        public List<CountrysBean> getCountrys() {
            return countrys;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCountrys(List<CountrysBean> countrys) {
            this.countrys = countrys;
        }

        public static class CountrysBean {

            private String name;
            /**
             * Kept as a string, so leading zeros or a plus sign survive unchanged.
             */
            private String number;
            // filled in by the app from the enclosing group name
            private String groupName;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            /**
             * setGroupName is the only way groupName gets a value. A later setName on the
             * enclosing group does not change entries that already hold the old name.
             */
            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }
        }
    }
}
