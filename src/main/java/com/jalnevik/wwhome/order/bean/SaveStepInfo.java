/*
 * Response to saving a step, where data carries a msg string and a server string.
 */
package com.jalnevik.wwhome.order.bean;

import com.jalnevik.wwhome.bean.CommonBean;

public class SaveStepInfo extends CommonBean {

    public SaveStepBean data;

    public class SaveStepBean {
        public String msg;
        public String server;
    }
}
