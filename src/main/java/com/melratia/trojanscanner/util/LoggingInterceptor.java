/*
 * OkHttp interceptor that tags network failures with a label. A failed exchange is wrapped with
 * the host and no status or sizes. A response body is replaced by one that reads through
 * CountingSource, so a later body-read failure reports the status, bytes read and content length.
 */
package com.melratia.trojanscanner.util;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.scan.utils.ScanHelper;

public final class LoggingInterceptor implements okhttp3.Interceptor {
    public final String label;

    public LoggingInterceptor(String label) {
        this.label = label;
    }

    @NonNull
    @Override
    public final okhttp3.Response intercept(@NonNull okhttp3.Interceptor.Chain chain) throws StackTraceIOException {
        String label = this.label;
        okhttp3.Request request = chain.request();
        String host = request.url().host();
        okhttp3.Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // No response exists yet, so the status code and both sizes are passed as -1.
            throw ScanHelper.wrapNetworkFailure(host, label, "exchange",
                1, -1, -1L, -1L, e);
        }

        okhttp3.ResponseBody body = response.body();
        // A null body means nothing to count, so the response is returned as is.
        if (body == null) {
            return response;
        }

        CountingSource countingSource = new CountingSource(
            body.source(), response, label, body);

        okio.BufferedSource wrapperBufferedSource = okio.Okio.buffer(countingSource);

        okhttp3.Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.body(new ForwardingResponseBody(body, wrapperBufferedSource, 0));

        return responseBuilder.build();
    }
}
