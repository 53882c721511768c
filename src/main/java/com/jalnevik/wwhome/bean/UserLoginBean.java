/*
 * Server response whose data pairs a token with a RunmanBean profile; the amounts, id and sex all
 * arrive as strings, so any arithmetic needs parsing first.
 */
package com.jalnevik.wwhome.bean;

public class UserLoginBean extends CommonBean {
    public DataBean data;

    public static class DataBean {
        public String token;
        public RunmanBean runman;
    }

    public static class RunmanBean {
        public String user_id;
        public String account_money;
        public String total_get_money;
        public String head_img;
        public String user_name;
        public String user_sex;
    }
}
