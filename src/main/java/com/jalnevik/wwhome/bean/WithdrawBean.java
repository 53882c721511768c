/*
 * Server response whose data holds one yue amount, left as an unparsed string.
 */
package com.jalnevik.wwhome.bean;

public class WithdrawBean extends CommonBean {
    public DataBean data;

    public static class DataBean {
        public String yue;//提现后的余额
    }
}
