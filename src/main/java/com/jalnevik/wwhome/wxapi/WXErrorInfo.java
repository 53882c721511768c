/*
 * Holds an error code and its message as two public fields.
 */
package com.jalnevik.wwhome.wxapi;

public class WXErrorInfo {
    public int errcode;
    public String errmsg;
}
