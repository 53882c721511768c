/*
 * Server response whose data holds two amounts, yj and yue, as unparsed strings.
 */
package com.jalnevik.wwhome.bean;

public class UserRealtimeBean extends CommonBean {
    public DataBean data;

    public static class DataBean {
        public String yj;//佣金收益
        public String yue;//余额
    }
}
