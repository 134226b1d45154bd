/*
 * Pairs a name with a list, stored as given without copying.
 */
package app.scan2;

import java.util.List;

public final class NamedList {
    public final List path;
    public final String name;

    public NamedList(String str, List list) {
        this.name = str;
        this.path = list;
    }
}
