package com.belribex.anycam.entity;

public class GiftBoxAdBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private GiftBoxBean giftBox;

        public String getType() {
            return type;
        }

        public GiftBoxBean getGiftBox() {
            return giftBox;
        }

        public static class GiftBoxBean {
            private String id;
            private String isStatAd;
            private String linkType;
            private String linkId;
            private String name;
            private String md5;
            private String image;

            public String getId() {
                return id;
            }

            public String getIsStatAd() {
                return isStatAd;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getLinkId() {
                return linkId;
            }

            public String getName() {
                return name;
            }

            public String getMd5() {
                return md5;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
