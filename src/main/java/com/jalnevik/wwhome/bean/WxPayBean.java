/*
 * Server response whose data holds seven payment request fields, each exposed through a getter;
 * all are strings except timestamp, which is a long.
 */
package com.jalnevik.wwhome.bean;

import com.google.gson.annotations.SerializedName;

public class WxPayBean extends CommonBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so Gson maps the JSON key "package" onto packageX through
         * SerializedName; without this annotation the field would stay null after parsing.
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public long timestamp;
        public String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
