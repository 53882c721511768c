// Stand-in for RxEasyHttp's com.zhouyou.http.callback.DownloadProgressCallBack: a download's progress
// and result, on the main thread (see request.DownloadRequest).
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class DownloadProgressCallBack<T> {
    public abstract void onStart();

    /** contentLength is -1 while the length is unknown. */
    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    public abstract void onError(ApiException e);
}
