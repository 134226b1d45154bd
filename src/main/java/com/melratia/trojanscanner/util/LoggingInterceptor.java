package com.melratia.trojanscanner.util;

import androidx.annotation.NonNull;

import java.io.IOException;

import kd.c0_2;
import m6.a_2;
import app.scan.utils.ScanHelper;
import vd.o_2;

/**
 * Rethrows failures with host, label and stage: "exchange" before a response, "body" while its
 * body is read.
 */
public final class LoggingInterceptor implements okhttp3.Interceptor {
    public final String label;

    public LoggingInterceptor(String label) {
        this.label = label;
    }

    @NonNull
    @Override
    public final okhttp3.Response a(@NonNull a_2 chain) throws StackTraceIOException {
        String label = this.label;
        okhttp3.Request request = (okhttp3.Request) chain.g;
        String host = request.a.i;
        okhttp3.Response response;
        try {
            response = chain.d(request);
        } catch (IOException e) {
            // No response exists yet, so status and both byte counts are passed as -1.
            throw ScanHelper.wrapNetworkFailure(host, label, "exchange",
                1, -1, -1L, -1L, e);
        }

        okhttp3.ResponseBody body = response.s;
        // A response without a body is returned unchanged.
        if (body == null) {
            return response;
        }

        CountingSource countingSource = new CountingSource(
            body.q(), response, label, body);

        o_2 wrapperBufferedSource = new o_2(countingSource);

        c0_2 responseBuilder = response.q();
        // The rebuilt response reads through the counting source, so a later body failure reports
        // the bytes received.
        responseBuilder.g = new ForwardingResponseBody(body, wrapperBufferedSource, 0);

        return responseBuilder.a();
    }
}
