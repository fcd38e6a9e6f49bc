// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request (not served): url, params, headers and tag of one
// request, sent asynchronously through the served OkHttp 3 by execute().
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** Kept for the callers; the stand-in has no cache, so every request goes to the network. */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The OkHttp request: url (with query for GET), body (form for POST), headers and tag. */
    protected abstract okhttp3.Request.Builder generateRequest();

    protected okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = generateRequest().tag(tag);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            // OkHttp refuses null header values; such a header is left out
            if (h.getKey() != null && h.getValue() != null) builder.header(h.getKey(), h.getValue());
        }
        return builder.build();
    }

    /**
     * onStart, then onSuccess (body from callback.convertResponse, run on OkHttp's thread) or onError, then
     * onFinish, all on the main thread. HTTP 404 and 5xx count as errors. A call cancelled by
     * OkGo.cancelTag reports nothing.
     */
    public void execute(final Callback<T> callback) {
        HttpUtils.runOnUiThread(() -> callback.onStart(this));
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest());
        } catch (final Exception e) {
            deliverError(callback, null, null, e);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) deliverError(callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliverError(callback, c, response, new IllegalStateException("HTTP " + code));
                    return;
                }
                try {
                    final T body = callback.convertResponse(response);
                    if (c.isCanceled()) return;
                    final Response<T> r = Response.success(body, c, response);
                    HttpUtils.runOnUiThread(() -> {
                        callback.onSuccess(r);
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    if (!c.isCanceled()) deliverError(callback, c, response, t);
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback, Call call, okhttp3.Response raw, Throwable t) {
        final Response<T> r = Response.error(call, raw, t);
        HttpUtils.runOnUiThread(() -> {
            callback.onError(r);
            callback.onFinish();
        });
    }
}
