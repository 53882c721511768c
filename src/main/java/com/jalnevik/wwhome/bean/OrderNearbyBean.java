/*
 * Server response whose order list sits one level deeper, at data.data, beside CommonBean's
 * fields.
 */
package com.jalnevik.wwhome.bean;

import java.util.List;

public class OrderNearbyBean extends CommonBean {
    public AllDataBean data;

    public static class AllDataBean {
        public List<OrderInfoForWS> data;
    }
}
