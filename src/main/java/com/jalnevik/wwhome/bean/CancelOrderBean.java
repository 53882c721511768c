package com.jalnevik.wwhome.bean;

//ws推送的订单关闭 order_cancel，data 为订单id
public class CancelOrderBean extends CommonBean {
    public String data;
}
