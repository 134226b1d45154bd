/*
 * Value holder pairing a countdown latch with an optional subscriber; its equality, hash and text
 * form are all built from both fields.
 */
package app.latch;

import app.events.Subscriber;

import java.util.concurrent.CountDownLatch;

public final class Dependency {
    public final CountDownLatch latch;
    public Subscriber subscriber;

    public Dependency(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
        this.subscriber = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) obj;
        // areEqual counts two null subscribers as equal, so two dependencies with equal latches
        // and no subscriber compare equal.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.latch, dependency.latch) && kotlin.jvm.internal.Intrinsics.areEqual(this.subscriber, dependency.subscriber);
    }

    @Override
    public int hashCode() {
        Subscriber subscriber = this.subscriber;
        // Combines the latch hash times 31 with the subscriber hash, using 0 when there is no
        // subscriber; a latch hash of 2 with no subscriber gives 62.
        return (this.latch.hashCode() * 31) + (subscriber == null ? 0 : subscriber.hashCode());
    }

    @Override
    public String toString() {
        return "Dependency(latch=" + this.latch + ", subscriber=" + this.subscriber + ")";
    }
}
