// Stand-in for RxEasyHttp's com.zhouyou.http.request.PostRequest: a POST, params sent as a form, or as
// multipart form data once a file is added (its upload progress reported on the main thread).
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, ProgressResponseCallBack> progress = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    /** A file part; responseCallBack (may be null) hears the upload progress. */
    public PostRequest params(String key, File file, ProgressResponseCallBack responseCallBack) {
        files.put(key, file);
        progress.put(key, responseCallBack);
        return this;
    }

    @Override
    protected Request.Builder build(HttpUrl url) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File f = e.getValue();
                String type = URLConnection.guessContentTypeFromName(f.getName());
                RequestBody part = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f);
                multi.addFormDataPart(e.getKey(), f.getName(), counting(part, progress.get(e.getKey())));
            }
            body = multi.build();
        }
        return new Request.Builder().url(url).post(body);
    }

    private static RequestBody counting(final RequestBody body, final ProgressResponseCallBack cb) {
        if (cb == null) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink out = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long now = written;
                        EasyHttp.runOnMain(() -> cb.onResponseProgress(now, total, now == total));
                    }
                });
                body.writeTo(out);
                out.flush();
            }
        };
    }
}
