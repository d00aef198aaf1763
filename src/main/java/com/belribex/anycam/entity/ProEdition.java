package com.belribex.anycam.entity;

public class ProEdition {
    private ProEditionData data;

    public ProEditionData getData() {
        return data;
    }

    public static class ProEditionData {
        private String price;
        private String originPrice;
        private String title;
        private String productId;
        private PaySwitch paySwitch;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public PaySwitch getPaySwitch() {
            return paySwitch;
        }
    }

    public static class PaySwitch {
        private boolean wechatPay;
        private boolean qqPay;
        private boolean alipay;

        public boolean isWechatPay() {
            return wechatPay;
        }

        public boolean isQqPay() {
            return qqPay;
        }

        public boolean isAlipay() {
            return alipay;
        }
    }
}
