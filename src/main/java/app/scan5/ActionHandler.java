package app.scan5;

/**
 * Takes the action id of a forwarded click (ClickDispatcher's kinds other than 0 to 2 pass their
 * param here).
 */
public interface ActionHandler {
    void onAction(int action);
}
