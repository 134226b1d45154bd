package net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * A fire-and-forget Retrofit callback (kind 6: usage statistics): the reply is ignored, a failure is
 * only logged.
 */
public final class ResponseCallback implements Callback {
    public final int kind;

    public ResponseCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            Timber.w("Statistics not accepted: HTTP %d", response.code());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Timber.w(t, "Statistics not sent");
    }
}
