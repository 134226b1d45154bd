package app.scan2;

import java.util.Set;

/**
 * What a DEX inspection of one app is told about it: first is the app's package name, second the
 * class names of its own components (for setComponentEnabledSetting), third the watched network
 * hosts (the three-value role SurveillanceScanner built as app.scan5.ComponentHolder).
 */
public final class DexScanScope {
    public final Object first;
    public final Object second;
    public final Object third;

    public DexScanScope(String packageName, Set<String> components, Set<String> hosts) {
        this.first = packageName;
        this.second = components;
        this.third = hosts;
    }
}
