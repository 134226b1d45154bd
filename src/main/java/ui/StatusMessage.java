package ui;

import com.melratia.trojanscanner.scan.signatures.ProgressRelay;

/**
 * Posted by a ProgressRelay to its screen's handler: shows (indefinite) or hides its message there.
 */
public final class StatusMessage implements Runnable {
    public final ProgressRelay relay;
    public final boolean indefinite;
    public final String message;

    public StatusMessage(ProgressRelay relay, boolean indefinite, String message) {
        this.relay = relay;
        this.indefinite = indefinite;
        this.message = message;
    }

    @Override
    public void run() {
        ((Handler2) relay.owner).onStatus(message, indefinite);
    }
}
