/*
 * Server response carrying one string in data, read through getData, alongside CommonBean's result
 * and message.
 */
package com.jalnevik.wwhome.bean;

public class AliPayBean extends CommonBean {
    public String data;//支付宝的订单信息串

    public String getData() {
        return data;
    }
}
