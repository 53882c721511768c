/*
 * Server response whose data is a list of OrderInfoForWS records directly, with no wrapping
 * object.
 */
package com.jalnevik.wwhome.bean;

import java.util.List;

public class OrderUndoneBean extends CommonBean {
    public List<OrderInfoForWS> data;
}
