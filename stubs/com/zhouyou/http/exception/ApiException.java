// Stand-in for RxEasyHttp's com.zhouyou.http.exception.ApiException: why a request failed, as a code
// (the HTTP status, or one of the codes below) and a message for the user.
package com.zhouyou.http.exception;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1006;

    private final int code;
    private final String message;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(e, TIMEOUT_ERROR, "网络连接超时");
        } else if (e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败");
        }
        return new ApiException(e, UNKNOWN, "未知错误");
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getDisplayMessage() {
        return message + "(code:" + code + ")";
    }
}
