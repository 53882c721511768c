// Stand-in for RxEasyHttp's com.zhouyou.http.request.DownloadRequest: GETs the url through OkHttp and
// writes the body to savePath/saveName (the caller sets both and makes the directory), reporting onStart, update(read, length, done), onComplete(path) or onError on the main thread.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public <T> void execute(final DownloadProgressCallBack<T> callBack) {
        EasyHttp.runOnMain(callBack::onStart);
        final Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            fail(callBack, e, null);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = null;
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new ApiException(null, r.code(), "网络错误");
                    }
                    // A null saveName makes this constructor throw NullPointerException, which
                    // reaches onError as an unknown error (code 1000). The library makes up a file
                    // name when none is given.
                    file = new File(savePath, saveName);
                    final long length = r.body().contentLength();
                    long read = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            read += n;
                            final long now = read;
                            EasyHttp.runOnMain(() -> callBack.update(now, length, false));
                        }
                    }
                    final long total = read;
                    final String path = file.getAbsolutePath();
                    EasyHttp.runOnMain(() -> {
                        callBack.update(total, length < 0 ? total : length, true);
                        callBack.onComplete(path);
                    });
                } catch (Exception e) {
                    fail(callBack, e, file);
                }
            }
        });
    }

    private static void fail(final DownloadProgressCallBack<?> callBack, Throwable e, File partial) {
        if (partial != null) {
            partial.delete();
        }
        final ApiException error = ApiException.handleException(e);
        EasyHttp.runOnMain(() -> callBack.onError(error));
    }
}
