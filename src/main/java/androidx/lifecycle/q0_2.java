/*
 * Holds the saved state for a registry and keeps it in the bundle c. b() restores once: it merges
 * the bundle stored under the provider key into c and sets the flag b. a() builds the outgoing
 * bundle from c plus each handle's own non-empty state, then clears b so that a later b() reads
 * from the registry again. The per-handle holder is created lazily, on its first getValue().
 */
package androidx.lifecycle;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class q0_2 implements s1.c_2 {
    public Bundle c;
    public final o.q_2 a;
    public final ob.j_2 d;
    public boolean b;

    public q0_2(o.q_2 registry, a1_2 owner) {
        this.a = registry;
        // Kind 0 makes the lazy holder come from o0_2.e applied to the owner.
        p0_2 handlesFactory = new p0_2(0, owner);
        this.d = new ob.j_2(handlesFactory);
    }

    @Override // s1.c_2
    public final Bundle a() {
        Bundle SavedState = new Bundle();
        Bundle savedState = this.c;
        if (savedState != null) {
            SavedState.putAll(savedState);
        }
        for (Map.Entry entry : (Set<Map.Entry>) ((r0_2) this.d.getValue()).b.entrySet()) {
            String str = (String) entry.getKey();
            Bundle handleState = ((l0_2) entry.getValue()).e.a();
            // areEqual falls back to Bundle.equals, so only handles that return the Bundle.EMPTY
            // instance itself are left out.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(handleState, Bundle.EMPTY)) {
                SavedState.putBundle(str, handleState);
            }
        }
        this.b = false;
        return SavedState;
    }

    public final void b() {
        // Repeat calls do nothing until a() resets the flag.
        if (this.b) {
            return;
        }
        Bundle restoredState = this.a.c("androidx.lifecycle.internal.SavedStateHandlesProvider");
        Bundle SavedState = new Bundle();
        Bundle savedState = this.c;
        if (savedState != null) {
            SavedState.putAll(savedState);
        }
        if (restoredState != null) {
            // Restored entries are put last, so on a duplicate key they replace the value already
            // in c.
            SavedState.putAll(restoredState);
        }
        this.c = SavedState;
        this.b = true;
        // Forces the lazily created holder to be built
        r0_2 handles = (r0_2) this.d.getValue();
    }
}
