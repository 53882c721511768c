/*
 * Server response whose data is a UserDetailWithoutLogin carrying the user_state field.
 */
package com.jalnevik.wwhome.bean;

public class UserInfoApiBean extends CommonBean {
    public UserDetailWithoutLogin data;
}
