/*
 * Holds a single user_state string and serves as the data of UserInfoApiBean.
 */
package com.jalnevik.wwhome.bean;

//跑手资料，审核状态为“审核成功”时才能开工接单
public class UserDetailWithoutLogin {
    public String user_state;
}
