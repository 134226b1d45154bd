/*
 * Implements MeasurementApi by forwarding every call to the one b7_2 held in measurement. Each
 * method wraps its arguments in a request object that also receives that b7_2, and passes it to
 * measurement.a. The setters, logEvent, the consent call and the user-id calls read nothing back.
 * The getters other than getTimestamp, which returns measurement.d() directly, first create a y5
 * holder and put it in the request. They then read the value with result.d, convert it with y5.e
 * to the type they return, and substitute an empty list, an empty map or 25 when nothing comes
 * back.
 */
package analytics;

import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.o6_2;
import com.google.android.gms.internal.measurement.p6_2;
import com.google.android.gms.internal.measurement.q6_2;
import com.google.android.gms.internal.measurement.r6_2;
import com.google.android.gms.internal.measurement.t6_2;
import com.google.android.gms.internal.measurement.u6_2;
import com.google.android.gms.internal.measurement.y5;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import measurement.MeasurementApi;

public final class MeasurementBridge implements MeasurementApi {
    /**
     * The same instance is both the receiver of a and a constructor argument of every request
     * built below.
     */
    public final b7_2 measurement;

    public MeasurementBridge(b7_2 measurement) {
        this.measurement = measurement;
    }

    @Override
    public void logEvent(String str, String str2, Bundle bundle) {
        b7_2 measurement = this.measurement;
        measurement.a(new u6_2(measurement, str, str2, bundle, true));
    }

    @Override
    public long getTimestamp() {
        return this.measurement.d();
    }

    @Override
    public void setConditionalUserProperty(String str, String str2, Bundle bundle) {
        b7_2 measurement = this.measurement;
        measurement.a(new p6_2(measurement, str, str2, bundle, 0));
    }

    @Override
    public String getAppInstanceId() {
        y5 result = new y5();
        b7_2 measurement = this.measurement;
        // The t6_2 getters differ only in the int passed: 3 here, 4 for getCurrentScreenName, 0
        // for getCurrentScreenClass and 1 for getGmpAppId, the last two without the trailing
        // false.
        measurement.a(new t6_2(measurement, result, 3, false));
        return (String) y5.e(result.d(500L), String.class);
    }

    @Override
    public String getCurrentScreenName() {
        y5 result = new y5();
        b7_2 measurement = this.measurement;
        measurement.a(new t6_2(measurement, result, 4, false));
        return (String) y5.e(result.d(500L), String.class);
    }

    @Override
    public List getConditionalUserProperties(String str, String str2) {
        y5 result = new y5();
        b7_2 measurement = this.measurement;
        measurement.a(new p6_2(measurement, str, str2, result, 1));
        List list = (List) y5.e(result.d(5000L), List.class);
        // On a null result the caller gets the immutable Collections.EMPTY_LIST, so the returned
        // list cannot be assumed modifiable.
        return list == null ? Collections.EMPTY_LIST : list;
    }

    @Override
    public void setConsentDefaults(Bundle bundle) {
        b7_2 measurement = this.measurement;
        measurement.a(new o6_2(measurement, bundle, 0));
    }

    @Override
    public int getMaxUserProperties(String str) {
        y5 result = new y5();
        b7_2 measurement = this.measurement;
        measurement.a(new q6_2(measurement, str, result, 1));
        Integer num = (Integer) y5.e(result.d(10000L), Integer.class);
        // A null count falls back to 25 rather than 0.
        if (num == null) {
            return 25;
        }
        return num.intValue();
    }

    @Override
    public String getGmpAppId() {
        y5 result = new y5();
        b7_2 measurement = this.measurement;
        measurement.a(new t6_2(measurement, result, 1));
        // The value passed to result.d is 50 here, against 500 for the screen and instance-id
        // getters, 5000 for the property queries and 10000 for the count.
        return (String) y5.e(result.d(50L), String.class);
    }

    @Override
    public void setUserId(String str) {
        b7_2 measurement = this.measurement;
        measurement.a(new r6_2(measurement, str, 1));
    }

    @Override
    public String getCurrentScreenClass() {
        y5 result = new y5();
        b7_2 measurement = this.measurement;
        measurement.a(new t6_2(measurement, result, 0));
        return (String) y5.e(result.d(500L), String.class);
    }

    @Override
    public Map getUserProperties(String str, String str2, boolean z3) {
        y5 result = new y5();
        b7_2 measurement = this.measurement;
        measurement.a(new u6_2(measurement, str, str2, z3, result));
        BaseBundle values = result.d(5000L);
        // Null and empty results both return the immutable Collections.EMPTY_MAP; otherwise a new
        // HashMap sized to the bundle is filled.
        if (values == null || values.size() == 0) {
            return Collections.EMPTY_MAP;
        }
        HashMap hashMap = new HashMap(values.size());
        // Only numeric and text properties are passed on
        for (String str3 : values.keySet()) {
            Object obj = values.get(str3);
            // Integer, Boolean and any other types are skipped, so a result of {a: 1L, b: true, c:
            // "x"} becomes {a: 1L, c: "x"}.
            if ((obj instanceof Double) || (obj instanceof Long) || (obj instanceof String)) {
                hashMap.put(str3, obj);
            }
        }
        return hashMap;
    }

    @Override
    public void clearUserId(String str) {
        b7_2 measurement = this.measurement;
        // Same r6_2 request as setUserId, but with 0 instead of 1 as the last argument.
        measurement.a(new r6_2(measurement, str, 0));
    }
}
