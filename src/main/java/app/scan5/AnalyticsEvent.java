/*
 * Receives signature-load callbacks and hands each result to the controller's executor, so result
 * handling runs there and not on the calling thread. Primary holds the LoadSession and secondary
 * the SignatureLoadController; other constructors fill the same slots for other uses.
 */
package app.scan5;

import app.scan.ui2.LoadResultRunnable;
import app.scan.ui2.LoadSession;
import app.scan.ui2.SignatureLoadController;
import java.util.Collections;
import java.util.LinkedHashMap;

public final class AnalyticsEvent implements com.melratia.trojanscanner.scan.signatures.SignatureCallback {
    public Object primary;

    public Object secondary;

    /**
     * Keeps a name and an unmodifiable copy of the map in insertion order, so later changes to the
     * caller's map are not seen.
     */
    public AnalyticsEvent(String name, LinkedHashMap linkedHashMap) {
        this.primary = name;
        this.secondary = Collections.unmodifiableMap(new LinkedHashMap(linkedHashMap));
    }

    @Override
    public final void onFailed() {
        SignatureLoadController signatureLoadController = (SignatureLoadController) this.secondary;
        LoadSession loadSession = (LoadSession) this.primary;
        signatureLoadController.executor.execute(new LoadResultRunnable(signatureLoadController, loadSession, false, false));
    }

    @Override
    public final void onFinished(boolean completed) {
        SignatureLoadController signatureLoadController = (SignatureLoadController) this.secondary;
        LoadSession loadSession = (LoadSession) this.primary;
        signatureLoadController.executor.execute(new LoadResultRunnable(signatureLoadController, loadSession, true, completed));
    }

    public AnalyticsEvent(Object value) {
        this.secondary = value;
    }

    public AnalyticsEvent(Object secondaryValue, Object primaryValue) {
        this.secondary = secondaryValue;
        this.primary = primaryValue;
    }

    public AnalyticsEvent() {
    }
}
