/*
 * Server response whose data reuses MsgBean's nested DataBean type for a single item.
 */
package com.jalnevik.wwhome.bean;

public class SingleMsgBean extends CommonBean {
    public MsgBean.DataBean data;
}
