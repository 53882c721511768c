/*
 * Response listing an order's steps, each with ids, a sequence number, a description, a completion
 * date and a loss time.
 */
package com.jalnevik.wwhome.order.bean;

import com.jalnevik.wwhome.bean.CommonBean;

import java.util.List;

public class OrderStep extends CommonBean {

    public List<OrderStepBean> data;

    public class OrderStepBean {
        public String id;
        public String order_id;
        public int seq;
        public String des;
        public String complete_date;
        public String loss_time;
    }
}
