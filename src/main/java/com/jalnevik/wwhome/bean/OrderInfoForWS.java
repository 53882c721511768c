/*
 * Flat, serializable order record in which every field except send_status is a string, so
 * coordinates and amounts must be parsed by whoever uses them. getSendStatu turns the numeric
 * send_status into a SendStatu through SendStatu.statuOf.
 */
package com.jalnevik.wwhome.bean;

import com.jalnevik.wwhome.order.bean.SendStatu;

import java.io.Serializable;

//订单信息：接口与ws推送共用
public class OrderInfoForWS implements Serializable {
    public String id;
    public String order_status;//2待接单 3进行中 4待收货 5已完成 6已取消
    public String buss_id;
    public String buss_name;
    public String pay_amount;
    public String remark;
    public String start_lat;//为空表示就近购买
    public String start_lng;
    public String start_address;
    public String start_add_detail;
    public String end_lat;
    public String end_lng;
    public String end_address;
    public String end_add_detail;
    public String buyer_name;
    public String buyer_tel;
    public String sellers_name;
    public String seller_tel;
    public String create_user;//下单用户id
    public String chat_id;//订单会话群id
    public int send_status;//配送步骤 SendStatu 的编号

    /**
     * statuOf is called again on each access and nothing is cached, so a changed send_status shows
     * at once; SendStatu decides what an unknown number maps to.
     */
    public SendStatu getSendStatu() {
        return SendStatu.statuOf(send_status);
    }
}
