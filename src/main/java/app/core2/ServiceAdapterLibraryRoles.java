// Library roles that the optimizer merged into app.core2.ServiceAdapter: Firebase Crashlytics and
// Analytics (Play services measurement session tracking, consent), RecyclerView orientation
// helper, DrawerLayout, Room migrations, emoji2, Material side sheet. Library copies: nothing in
// the app's own code reaches them through ServiceAdapter; they stay out of the build.
package app.core2;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.sidesheet.SideSheetBehavior;
import app.billing.TaskDispatcher;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import t4.c2_2;
import t4.n4_2;
import t4.p1_2;
import t4.u2_2;
import t4.y3_2;
import t4.z1_2;

final class ServiceAdapterLibraryRoles {
    public Object delegate;


    // ServiceAdapter(int) case 22:
    ServiceAdapterLibraryRoles(int kind) {
        switch (kind) {
            case 22:
                delegate = new p0.a_2(19);
                return;
        }
    }

	@Override
	public w4.o_2 m(Object settings) {
		// Null settings are only logged, and no reports are sent.
		a7.e_2 appSettings = (a7.e_2) settings;
		s6.p_2 crashMarkerManager = ((s6.n_2) this.delegate).e;
		if (appSettings == null) {
			Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
			return h6.b_2.t(null);
		}
		return h6.b_2.J(Arrays.asList(new w4.o_2[]{s6.p_2.b(crashMarkerManager), crashMarkerManager.m.h(null, crashMarkerManager.e.a)}));
	}

	@Override
	public Object get() {
		s7.b1_2 value = (s7.b1_2) ((u7.c_2) this.delegate).get();
		return new s7.v0_2(value);
	}

    @Override
    public int h() {
        o1.j0_2 layout = (o1.j0_2) this.delegate;
        return layout.n - layout.C();
    }

    @Override
    public int i(View v) {
        // The top of the child's decorated area. Example: top 40, inset 8 and margin 4 give 28.
        ViewGroup.MarginLayoutParams lp = (o1.k0_2) v.getLayoutParams();
        return v.getTop() - ((o1.k0_2) v.getLayoutParams()).b.top - lp.topMargin;
    }

    @Override
    public View s(int index) {
        return ((o1.j0_2) this.delegate).t(index);
    }

    @Override
    public int u() {
        return ((o1.j0_2) this.delegate).F();
    }

    @Override
    public int v(View v) {
        // The bottom of the child's decorated area. Example: bottom 100, inset 8 and margin 4 give
        // 112.
        ViewGroup.MarginLayoutParams lp = (o1.k0_2) v.getLayoutParams();
        return v.getBottom() + ((o1.k0_2) v.getLayoutParams()).b.bottom + lp.bottomMargin;
    }

    public static ServiceAdapter fromString(String s) {
        z1_2 val;
        // Only a string of exactly one character is decoded. Null, empty or longer strings give
        // UNINITIALIZED.
        if (!TextUtils.isEmpty(s) && s.length() <= 1) {
            val = c2_2.e(s.charAt(0));
        } else {
            val = z1_2.UNINITIALIZED;
        }
        return new ServiceAdapter(val);
    }

    @Override
    public Object a() {
        return ((l8.d_2) this.delegate).a;
    }

    @Override
    public void b(String name, int status, Throwable error, byte[] response, Map headers) {
        ((n4_2) this.delegate).B(name, status, error, response, headers);
    }

    @Override
    public void c(String name, String origin, Bundle payload) {
        // Only an empty name is handled, as an "_err" event with origin "auto". Any other name is
        // an illegal state here.
        boolean empty = TextUtils.isEmpty(name);
        u2_2 internal = (u2_2) this.delegate;
        if (empty) {
            internal.s("auto", "_err", payload);
            return;
        }
        internal.getClass();
        TaskDispatcher.illegalState("Unexpected call on client side");
    }

    // Opens the given drawer view unless it is locked.
    @Override
    public boolean d(View view) {
        DrawerLayout drawer = (DrawerLayout) this.delegate;
        if (!DrawerLayout.m(view) || drawer.i(view) == 2) {
            return false;
        }
        drawer.c(view, true);
        return true;
    }

    /**
     * Migrations are grouped by start version, and each group is sorted by end version. A later
     * migration with the same start and end replaces the earlier one after a warning.
     */
    public void addMigrations(q1.a_2... migrations) {
        for (q1.a_2 migration : migrations) {
            int start = migration.a;
            int end = migration.b;
            LinkedHashMap map = (LinkedHashMap) this.delegate;
            Integer startKey = start;
            Object existing = map.get(startKey);
            if (existing == null) {
                existing = new TreeMap<>();
                map.put(startKey, existing);
            }
            TreeMap targets = (TreeMap) existing;
            if (targets.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + targets.get(Integer.valueOf(end)) + " with " + migration);
            }
            targets.put(end, migration);
        }
    }

    // Logs "_ae" on the "clx" origin unless the bundle already carries one of the tracked keys.
    @Override
    public void j(Bundle payload) {
        j6.b_2 app = (j6.b_2) (j6.a_2) this.delegate;
        app.getClass();
        if (!k6.a_2.c.contains("clx") && !k6.a_2.b.contains("_ae")) {
            b6.w0_2 keys = k6.a_2.d;
            int count = keys.p;
            for (int i = 0; i < count; i++) {
                if (payload.containsKey((String) keys.get(i))) {
                    return;
                }
            }
            // The flag is added to the caller's bundle itself, so the payload is changed in place
            // before it is logged.
            payload.putLong("_r", 1L);
            app.a.logEvent("clx", "_ae", payload);
        }
    }

    /**
     * A due session starts at once only while the process is in the foreground. Otherwise only the
     * pending flag is set, and onActivityTick starts the session later.
     */
    public void checkForegroundSession() {
        y3_2 tracker = (y3_2) this.delegate;
        tracker.o();
        p1_2 service = (p1_2) tracker.m;
        t4.e1_2 prefs = service.q;
        p1_2.k(prefs);
        service.w.getClass();
        if (prefs.x(System.currentTimeMillis())) {
            t4.e1_2 currentPrefs = service.q;
            p1_2.k(currentPrefs);
            currentPrefs.x_2.b(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // 100 = IMPORTANCE_FOREGROUND
            if (info.importance == 100) {
                t4.u0_2 log = service.r;
                p1_2.m(log);
                log.z.b("Detected application was in foreground");
                startSession(System.currentTimeMillis(), service.p.z(null, t4.f0_2.f1) ? SystemClock.elapsedRealtime() : 0L);
            }
        }
    }

    /**
     * Records the activity time on every tick. It starts a session whenever the pending flag is
     * set, whether this call set it or checkForegroundSession did.
     */
    public void onActivityTick(long timeMillis, long elapsedMillis) {
        y3_2 tracker = (y3_2) this.delegate;
        tracker.o();
        tracker.s();
        p1_2 service = (p1_2) tracker.m;
        t4.e1_2 prefs = service.q;
        p1_2.k(prefs);
        if (prefs.x(timeMillis)) {
            p1_2.k(prefs);
            prefs.x_2.b(true);
            service.r().t();
        }
        p1_2.k(prefs);
        prefs.B.b(timeMillis);
        if (prefs.x_2.a()) {
            startSession(timeMillis, elapsedMillis);
        }
    }

    public void startSession(long timeMillis, long elapsedMillis) {
        y3_2 tracker = (y3_2) this.delegate;
        tracker.o();
        p1_2 service = (p1_2) tracker.m;
        // When service.c() is false nothing is recorded and the pending flag stays set.
        if (!service.c()) {
            return;
        }
        t4.e1_2 prefs = service.q;
        p1_2.k(prefs);
        prefs.B.b(timeMillis);
        service.w.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        t4.u0_2 log = service.r;
        p1_2.m(log);
        log.z.c("Session started, time", elapsedRealtime);
        // The session ID is the start time in whole seconds: 1234567 ms gives 1234.
        long sessionId = timeMillis / 1000L;
        Long sessionIdValue = sessionId;
        u2_2 events = service.y;
        p1_2.l(events);
        events.z(timeMillis, sessionIdValue, "auto", "_sid");
        p1_2.k(prefs);
        prefs.C.b(sessionId);
        // Clears the pending flag so the next tick does not start another session.
        prefs.x_2.b(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        p1_2.l(events);
        events.w(timeMillis, elapsedMillis, bundle, "auto", "_s");
        String string = prefs.H.g();
        // "_ssr" is logged only when a non-empty stored value exists.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("_ffr", string);
        p1_2.l(events);
        events.w(timeMillis, elapsedMillis, bundle2, "auto", "_ssr");
    }

    public ServiceAdapterLibraryRoles(l8.d_2 source) {
        ServiceAdapter holder = new ServiceAdapter((Object) source);
        x5.c_2 first = x5.b_2.b(new w5.c_2(holder, 1));
        x5.c_2 second = x5.b_2.b(new k2.c_2(holder, first, 15, false));
        x5.c_2 third = x5.b_2.b(new w5.c_2(holder, 0));
        x5.c_2 combined = x5.b_2.b(new o1.c_2(second, third, holder, 14));
        delegate = x5.b_2.b(new p0.a_2(20, combined));
    }

    public ServiceAdapterLibraryRoles(long first, long second, String label, String value) {
        this.delegate = new ca.a_2(first, second, label, value);
    }

    public ServiceAdapterLibraryRoles(TextView view) {
        this.delegate = new x0.g_2(view);
    }

    public ServiceAdapterLibraryRoles(s6.n_2 delegate, String label) {
        this.delegate = delegate;
    }

    public ServiceAdapterLibraryRoles(SideSheetBehavior delegate) {
        this.delegate = delegate;
        new androidx.lifecycle.d0_2(19, this);
    }}
