/*
 * Carries canView, isConverting and errorMsg as plain Strings inside DataBean, under an int code
 * and msg, with nothing beyond getters and setters.
 */
package com.cysator.riverchief.framework.bean;

public class PDFPreviewAbleBean {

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
         * canView and isConverting are Strings rather than booleans, so callers test them by
         * comparing text, and nothing here limits which values they hold.
         */
        private String canView;
        private String isConverting;
        private String errorMsg;

        public String getCanView() {
            return canView;
        }

        /**
         * The getter keeps the field's own is prefix after get, so code looking for isConverting()
         * or getConverting() will not find it.
         */
        public String getIsConverting() {
            return isConverting;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setCanView(String canView) {
            this.canView = canView;
        }

        public void setIsConverting(String isConverting) {
            this.isConverting = isConverting;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
