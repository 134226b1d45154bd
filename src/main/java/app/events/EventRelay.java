/*
 * Relays measurement events to an AnalyticsEvent callback in one of two modes picked by kind. With
 * kind 0, target is an ObjectHolder: only names found in its primary set are sent, under "events",
 * with code 2. With any other kind, target is an EventRegistration: the name, timestamp and params
 * are sent with code 3, unless the origin is null or the name is excluded.
 */
package app.events;

import android.os.Bundle;

import app.collect.NameSet;
import app.measurement.EventListener;
import app.measurement.EventNames;
import app.registration.EventRegistration;

import java.util.HashSet;

import app.scan5.ObjectHolder;
import app.scan5.AnalyticsEvent;

public final class EventRelay implements EventListener {
    /**
     * Selects the branch in onEvent, and so also which type target must be cast to there.
     */
    public final int kind;
    /**
     * An ObjectHolder when kind is 0, otherwise an EventRegistration; a mismatch fails with
     * ClassCastException in onEvent.
     */
    public final Object target;

    public EventRelay(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(String origin, String eventName, Bundle bundle, long timestamp) {
        switch (kind) {
            case 0: {
                // Forwards only watched event names, mapped to their alias when one exists.
                ObjectHolder holder = (ObjectHolder) target;
                if (((HashSet) holder.primary).contains(eventName)) {
                    Bundle data = new Bundle();
                    NameSet excluded = EventFilter.excluded;
                    String alias = EventNames.lookup(eventName, EventNames.sourceNames, EventNames.targetNames);
                    // A null lookup result means no alias, so the original name is sent unchanged.
                    if (alias == null) {
                        alias = eventName;
                    }
                    data.putString("events", alias);
                    ((AnalyticsEvent) holder.secondary).send(2, data);
                    return;
                }
                return;
            }
            default: {
                // Events with no origin are dropped before any bundle is built.
                if (origin == null) {
                    return;
                }
                if (EventFilter.excluded.contains(eventName)) {
                    return;
                }
                Bundle data = new Bundle();
                data.putString("name", eventName);
                data.putLong("timestampInMillis", timestamp);
                // The caller's bundle is nested under params beside the name and timestamp.
                data.putBundle("params", bundle);
                ((AnalyticsEvent) ((EventRegistration) target).callback).send(3, data);
            }
        }
    }
}
