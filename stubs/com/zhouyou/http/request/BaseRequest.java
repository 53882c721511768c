// Stand-in for RxEasyHttp's com.zhouyou.http.request.BaseRequest: url (relative to the base URL),
// baseUrl, params and execute(SimpleCallBack), sent through OkHttp. The body of the answer reaches
// onSuccess as a String (the type every caller asks for); a failed call, an HTTP error status or a body
// that can't be read reaches onError with an ApiException.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected String baseUrl;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    /** A null value is left out. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    /** GET with the params as query; PostRequest overrides. */
    protected Request.Builder build(HttpUrl url) {
        HttpUrl.Builder b = url.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(b.build()).get();
    }

    protected Call newCall() {
        String base = baseUrl != null ? baseUrl : EasyHttp.getBaseUrl();
        HttpUrl parsedBase = base == null ? null : HttpUrl.parse(base);
        HttpUrl full = parsedBase != null ? parsedBase.resolve(url) : HttpUrl.parse(url);
        if (full == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        return EasyHttp.getOkHttpClient().newCall(build(full).build());
    }

    public <T> void execute(final SimpleCallBack<T> callBack) {
        final Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            fail(callBack, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final T result = (T) readBody(response);
                    EasyHttp.runOnMain(() -> callBack.onSuccess(result));
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        });
    }

    /** The body of a 2xx answer; else an ApiException with the status as code. */
    static String readBody(Response response) throws IOException, ApiException {
        try (Response r = response) {
            if (!r.isSuccessful()) {
                throw new ApiException(null, r.code(), "网络错误");
            }
            return r.body() == null ? "" : r.body().string();
        }
    }

    private static void fail(final SimpleCallBack<?> callBack, Throwable e) {
        final ApiException error = ApiException.handleException(e);
        EasyHttp.runOnMain(() -> callBack.onError(error));
    }
}
