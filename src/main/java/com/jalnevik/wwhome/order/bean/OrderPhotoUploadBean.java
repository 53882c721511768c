/*
 * Photo upload response, where data holds the uploaded file's name and url.
 */
package com.jalnevik.wwhome.order.bean;

import com.jalnevik.wwhome.bean.CommonBean;

public class OrderPhotoUploadBean extends CommonBean {

    public OrderPhotoUploadDetail data;

    public class OrderPhotoUploadDetail {
        public String fileName;
        public String url;
    }
}
