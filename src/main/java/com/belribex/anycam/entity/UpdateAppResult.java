package com.belribex.anycam.entity;

public class UpdateAppResult {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String forceUpdate;
        private String version;
        private String size;
        private String md5;
        private String description;
        private String url;

        public String getForceUpdate() {
            return forceUpdate;
        }

        public String getVersion() {
            return version;
        }

        public String getSize() {
            return size;
        }

        public String getMd5() {
            return md5;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
