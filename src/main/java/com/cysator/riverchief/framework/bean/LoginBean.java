/*
 * Holds a code and msg envelope for a login response. DataBean carries an access token, its token
 * type and a nested UserInfoBean with the user's id, username, phone number and email. Every value
 * is a String behind a getter and a setter, and user details are reached by chaining getData() and
 * then getUserInfo().
 */
package com.cysator.riverchief.framework.bean;

public class LoginBean {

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
         * The access_token and token_type fields use underscores, and their accessors keep them,
         * as getAccess_token and getToken_type.
         */
        private String access_token;
        private String token_type;
        /**
         * userInfo is a separate object reference, so getData().getUserInfo() can be null even
         * when the tokens are set.
         */
        private UserInfoBean userInfo;

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public static class UserInfoBean {

            private String id;
            private String username;
            /**
             * phoneNumber and email are plain Strings, and their setters store them without any
             * format checks.
             */
            private String phoneNumber;
            private String email;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getEmail() {
                return email;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }
    }
}
