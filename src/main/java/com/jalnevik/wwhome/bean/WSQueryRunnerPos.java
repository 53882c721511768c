package com.jalnevik.wwhome.bean;

//ws推送的查询跑手位置 query_runner_pos，data 为订单id
public class WSQueryRunnerPos extends CommonBean {
    public String data;
}
