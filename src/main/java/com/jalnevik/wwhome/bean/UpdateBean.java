/*
 * Server response whose data holds an update flag plus version and url strings.
 */
package com.jalnevik.wwhome.bean;

public class UpdateBean extends CommonBean {
    public DataBean data;

    public static class DataBean {
        public boolean update;
        public String version;
        public String url;
    }
}
