/*
 * Rewrites each outgoing request with a fixed header set and passes gzip-encoded responses through
 * AppUtils.normalizeResponse.
 */
package app.util;

import androidx.annotation.NonNull;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class GzipInterceptor implements Interceptor {
    public final Headers headers;

    public GzipInterceptor(Headers headers) {
        this.headers = headers;
    }

    @NonNull
    @Override
    public final Response intercept(
            @NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        okhttp3.Request.Builder requestBuilder = request.newBuilder();
        // Builder.headers replaces all of the request's existing headers, so a non-empty set
        // discards the caller's own headers. A null or empty set leaves them untouched.
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
        }

        requestBuilder.method(request.method(), request.body());
        Response response = chain.proceed(requestBuilder.build());
        try {
            // The check is case-sensitive: "gzip, br" matches, but "GZIP" does not. Any exception
            // from normalizing is swallowed, and the unmodified response is returned.
            if (response.header("Content-Encoding") != null
                    && response.header("Content-Encoding")
                    .contains("gzip")) {
                response = AppUtils.normalizeResponse(response);
            }
        } catch (Exception ignored) {}

        return response;
    }
}
