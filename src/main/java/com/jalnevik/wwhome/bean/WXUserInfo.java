/*
 * Holds four private strings, open id, head image, area and name, each read and written through a
 * plain getter and setter that does no checking; an instance is carried in
 * WXUserInfoResultBean.data.
 */
package com.jalnevik.wwhome.bean;

public class WXUserInfo {

    private String wx_open_id;
    private String wx_head_img;
    private String wx_area;
    private String wx_name;

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    public String getWx_head_img() {
        return wx_head_img;
    }

    public void setWx_head_img(String wx_head_img) {
        this.wx_head_img = wx_head_img;
    }

    public String getWx_area() {
        return wx_area;
    }

    public void setWx_area(String wx_area) {
        this.wx_area = wx_area;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }
}
