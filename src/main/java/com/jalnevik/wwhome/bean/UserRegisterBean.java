/*
 * Server response whose data reuses UserTokenBean.DataBean, so it carries only a token string.
 */
package com.jalnevik.wwhome.bean;

public class UserRegisterBean extends CommonBean {
    public UserTokenBean.DataBean data;
}
