/*
 * Server response whose data is one integer, exposed through getData, beside CommonBean's fields.
 */
package com.jalnevik.wwhome.bean;

public class MaxAcceptOrderCountBean extends CommonBean {
    public int data;

    public int getData() {
        return data;
    }
}
