/*
 * Mutable per-app accumulator keyed by a signature string. Permissions and calls keep insertion
 * order, while hosts and disabled components stay sorted; network starts false.
 */
package app.scan2;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public final class AppScanState {
    public final String signature;
    public final EnumSet permissions = EnumSet.noneOf(Permission.class);
    public final LinkedHashSet calls = new LinkedHashSet();
    public final TreeSet hosts = new TreeSet();
    public final TreeSet disabledComponents = new TreeSet();
    public boolean network = false;

    public AppScanState(String str) {
        this.signature = str;
    }
}
