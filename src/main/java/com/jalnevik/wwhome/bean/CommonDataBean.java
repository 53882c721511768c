/*
 * Response bean whose payload stays an unparsed string in data.
 */
package com.jalnevik.wwhome.bean;

//服务器接口响应对应的包含成功与否、响应码 信息等通用数据结构
public class CommonDataBean extends CommonBean {
    public String data;

}
