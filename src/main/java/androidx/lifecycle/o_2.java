package androidx.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * On each created activity, reads j0_2.n before calling h0_2.b.
 */
public final class o_2 extends g_2 {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Touches j0_2 so that its static initialization has run
        int ignored = j0_2.n;
        // This runs after the static field read, so j0_2 is initialized before h0_2.b sees the
        // activity.
        h0_2.b(activity);
    }
}
