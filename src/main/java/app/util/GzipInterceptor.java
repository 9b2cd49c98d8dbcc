package app.util;

import androidx.annotation.NonNull;

import app.chain.InterceptorChain;
import app.http.HeaderSet;
import app.http.HttpResponse;
import app.http.RequestInterceptor;
import app.request.Request;

/**
 * Adds fixed headers to every request and unwraps gzip-encoded responses.
 */
public final class GzipInterceptor implements RequestInterceptor {
    public final HeaderSet headers;

    public GzipInterceptor(HeaderSet headers) {
        this.headers = headers;
    }

    @NonNull
    @Override
    public final HttpResponse intercept(
            @NonNull InterceptorChain chain) {
        Request request = chain.request;
        okhttp3.Request.Builder requestBuilder = request.newBuilder();
        // A null or empty header set leaves the request's own headers in place.
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
        }

        // Method and body are copied back so the rebuilt request matches the original.
        requestBuilder.method(request.method, request.body);
        HttpResponse response = chain.proceed(requestBuilder.build());
        // Any failure while unwrapping falls back to returning the response as received.
        try {
            if (HttpResponse.getHeader("Content-Encoding", response) != null
                    && HttpResponse.getHeader("Content-Encoding", response)
                    .contains("gzip")) {
                response = AppUtils.normalizeResponse(response);
            }
        } catch (Exception ignored) {}

        return response;
    }
}
