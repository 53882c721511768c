/*
 * Appeal response: common response fields plus an untyped data payload.
 */
package com.jalnevik.wwhome.order.bean;

import com.jalnevik.wwhome.bean.CommonBean;

/**
 * 申诉返回消息，data 暂无具体属性
 */
public class AppealMsgBean extends CommonBean{

    public Object  data;
}
