/*
 * Server message whose data wraps a single OrderInfoForWS record under the key orderinfo.
 */
package com.jalnevik.wwhome.bean;

//ws推送的新订单 publish
public class PublishBean extends CommonBean {
    public DataBean data;

    public static class DataBean {
        public OrderInfoForWS orderinfo;
    }
}
