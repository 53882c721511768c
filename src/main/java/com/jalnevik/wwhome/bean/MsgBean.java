/*
 * Response bean for a message list: data holds the total count as a string plus the list of
 * entries, and both nested types are Serializable so they can be written to object streams.
 */
package com.jalnevik.wwhome.bean;

import java.io.Serializable;
import java.util.List;

public class MsgBean extends CommonBean {

    public DetailBean data;

    public static class DetailBean implements Serializable {

        public String count;//总消息数量

        public List<DataBean> data;
    }

    public static class DataBean implements Serializable {
        public String id;
        public String notice_name;//消息名称
        public String notice_content;//消息内容
        public String create_date;//创建时间
        public String is_read;//是否已读
        public String img;//图标
        public String url;//即将跳转的网页url
    }

}
