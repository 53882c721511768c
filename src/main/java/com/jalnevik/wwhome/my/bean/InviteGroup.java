/*
 * Extends CommonBean with a nested InviteDetail holding two count strings and the list of
 * InviteBean rows.
 */
package com.jalnevik.wwhome.my.bean;

import com.jalnevik.wwhome.bean.CommonBean;

import java.util.List;

public class InviteGroup extends CommonBean {
    public InviteDetail data;

    public class InviteDetail {
        public String user_count;
        public String pn_count;
        public List<InviteBean> data;

    }
}
