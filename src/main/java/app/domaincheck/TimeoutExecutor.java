/*
 * Runs an OkHttp call synchronously under a deadline by scheduling call.cancel on a shared
 * single-thread scheduler. The timer is cancelled when the response has no body or the call
 * throws. When a body exists, the timer stays armed and is handed, together with the body's
 * source, to a FutureCanceller inside the replacement response body.
 */
package app.domaincheck;

import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.melratia.trojanscanner.util.ForwardingResponseBody;


/**
 * 带超时的 HTTP 执行器。
 *
 * 到期后执行取消任务；响应带 body 时，超时同样作用于 body 的读取。
 */
public abstract class TimeoutExecutor {
    public static final ScheduledThreadPoolExecutor scheduler;
    static {
        final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        // Cancelled timers are removed from the queue at once instead of waiting there until their
        // delay ends.
        executor.setRemoveOnCancelPolicy(true);
        scheduler = executor;
    }

    /**
     * 执行带超时保护的请求。
     *
     * @param timeout  超时时间（毫秒）
     */
    public static okhttp3.Response executeWithTimeout(okhttp3.OkHttpClient client, okhttp3.Request request, long timeout) throws IOException {
        final okhttp3.Call call = client.newCall(request);
        // If the deadline passes first, cancel makes execute, or a later read of the body, fail
        // with an IOException.
        final Future<?> future = scheduler.schedule(call::cancel, timeout, TimeUnit.MILLISECONDS);

        try {
            okhttp3.Response response = call.execute();
            okhttp3.ResponseBody body0 = response.body();

            if (body0 == null) {
                future.cancel(false);
                return response;
            }

            final okhttp3.ResponseBody body2 = new ForwardingResponseBody(body0, okio.Okio.buffer(new futures.FutureCanceller(future, body0.source(), 1)), 1);

            final okhttp3.Response.Builder mock = response.newBuilder();

            mock.body(body2);

            return mock.build();
        } catch (Exception e) {
            future.cancel(false);
            throw e;
        }
    }
}
