/*
 * Server response whose data holds one token string; UserRegisterBean reuses this DataBean.
 */
package com.jalnevik.wwhome.bean;

public class UserTokenBean extends CommonBean {
    public DataBean data;

    public static class DataBean {
        public String token;
    }
}
