package com.jalnevik.wwhome.bean;

//发送短信验证码的响应，验证码只发到手机上
public class CodeBean extends CommonBean {
}
