/*
 * Response bean whose data field holds one OrderInfoForWS object.
 */
package com.jalnevik.wwhome.bean;

public class OrderDetailBean extends CommonBean {
    public  OrderInfoForWS data;
}
