/*
 * Response whose data payload is a single string, alongside the common fields.
 */
package com.jalnevik.wwhome.order.bean;

import com.jalnevik.wwhome.bean.CommonBean;

public class OrderTimeInfo extends CommonBean {

    public String data;
}
