package futures;

import java.io.IOException;
import java.util.concurrent.Future;

/**
 * A response body source that keeps a pending timeout armed while the body is read and cancels it
 * once the body is closed.
 */
public final class FutureCanceller extends okio.ForwardingSource {
    public final Future<?> future;
    public final int kind;

    public FutureCanceller(Future<?> future, okio.Source delegate, int kind) {
        super(delegate);
        this.future = future;
        this.kind = kind;
    }

    @Override
    public void close() throws IOException {
        // The timer is cancelled first, so it cannot fire on a body that is already closed.
        future.cancel(false);
        super.close();
    }
}
