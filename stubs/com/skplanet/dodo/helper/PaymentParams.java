/*
 * Holds the builder's five values as given, only so that toString can print them for the IapPlugin
 * stub's log; values that were never set print as null.
 */
package com.skplanet.dodo.helper;

/**
 * Stand-in for the One Store IAP plugin's payment request.
 */
public class PaymentParams {
    private final String appId;
    private final String productId;
    private final String bpInfo;
    private final String productName;
    private final String tid;

    private PaymentParams(Builder builder) {
        appId = builder.appId;
        productId = builder.productId;
        bpInfo = builder.bpInfo;
        productName = builder.productName;
        tid = builder.tid;
    }

    @Override
    public String toString() {
        return "appId=" + appId + ", productId=" + productId + ", bpInfo=" + bpInfo
                + ", productName=" + productName + ", tid=" + tid;
    }

    public static class Builder {
        private final String appId;
        private final String productId;
        private String bpInfo;
        private String productName;
        private String tid;

        public Builder(String appId, String productId) {
            this.appId = appId;
            this.productId = productId;
        }

        public Builder addBpInfo(String bpInfo) {
            this.bpInfo = bpInfo;
            return this;
        }

        public Builder addProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder addTid(String tid) {
            this.tid = tid;
            return this;
        }

        public PaymentParams build() {
            return new PaymentParams(this);
        }
    }
}
