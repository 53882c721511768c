package com.jalnevik.push.biz;

/**
 * The order a typed push (cancel, transfer) is about.
 */
public class PushDetail {
    public String order_id;
}
