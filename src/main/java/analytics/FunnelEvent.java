package analytics;

import java.util.Map;

/**
 * One Pro funnel analytics event: its name and its parameters (String or Long values).
 */
public final class FunnelEvent {
    public final String name;
    public final Map<String, Object> params;

    public FunnelEvent(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
