// Stand-in for RxEasyHttp's com.zhouyou.http.body.ProgressResponseCallBack: the type of a file param's
// upload-progress listener (request.PostRequest); the app passes none.
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
