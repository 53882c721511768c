/*
 * Server response whose data is a list of entries, each with a title, money and time string.
 */
package com.jalnevik.wwhome.bean;

import java.util.List;

public class TradeListBean extends CommonBean {
    public List<TradeBean> data;

    public static class TradeBean {
        public String title;
        public String money;
        public String time;
    }
}
