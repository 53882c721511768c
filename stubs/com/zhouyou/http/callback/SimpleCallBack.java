// Stand-in for RxEasyHttp's com.zhouyou.http.callback.SimpleCallBack: the answer of a request, on the
// main thread (see request.BaseRequest.execute).
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class SimpleCallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
