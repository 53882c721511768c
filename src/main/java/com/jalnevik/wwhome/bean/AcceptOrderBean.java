/*
 * Server response whose data wraps one boolean result, beside the result and msg inherited from
 * CommonBean.
 */
package com.jalnevik.wwhome.bean;

public class AcceptOrderBean extends CommonBean {
    public DataBean data;

    public static class DataBean {
        public boolean result;
    }
}
