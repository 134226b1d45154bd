package app.presenter;

/**
 * What a block task needs to report back: the scan session that started it, and the session
 * generation and token it was started under.
 */
public final class ScanPresenter {
    public final Object session;
    public final long generation;
    public final Object token;

    public ScanPresenter(Object session, long generation, Object token) {
        this.session = session;
        this.generation = generation;
        this.token = token;
    }
}
