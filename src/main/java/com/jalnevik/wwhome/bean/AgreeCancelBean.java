/*
 * Server response whose data is one boolean, next to CommonBean's result flag and msg text.
 */
package com.jalnevik.wwhome.bean;

public class AgreeCancelBean extends CommonBean {
    public boolean data;
}
