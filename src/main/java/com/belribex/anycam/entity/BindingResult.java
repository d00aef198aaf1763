package com.belribex.anycam.entity;

public class BindingResult {
    private String code;
    private String msg;
    private BindData data;

    public BindingResult(String isBind, String binded, String retcode, String msg) {
        this.data = new BindData(isBind, binded, retcode, msg);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BindData getData() {
        return data;
    }

    public static class BindData {
        private final String isBind;
        private final String binded;
        private final String retcode;
        private final String msg;

        BindData(String isBind, String binded, String retcode, String msg) {
            this.isBind = isBind;
            this.binded = binded;
            this.retcode = retcode;
            this.msg = msg;
        }

        public String getIsBind() {
            return isBind;
        }

        public String getBinded() {
            return binded;
        }

        public String getRetcode() {
            return retcode;
        }

        public String getMsg() {
            return msg;
        }
    }
}
