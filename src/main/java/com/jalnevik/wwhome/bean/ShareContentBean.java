/*
 * Server response whose data holds a url, a title and content as strings.
 */
package com.jalnevik.wwhome.bean;

public class ShareContentBean extends CommonBean {
    public DataBean data;

    public static class DataBean {
        public String url;
        public String title;
        public String content;
    }
}
