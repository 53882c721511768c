/*
 * Base class that the other response beans extend to share the result flag, the msg text and their
 * getters.
 */
package com.jalnevik.wwhome.bean;

//服务器接口响应的通用部分：成功与否、提示信息
public class CommonBean {
    public boolean result;
    public String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
