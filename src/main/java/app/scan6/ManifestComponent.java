/*
 * Holds one manifest component entry: its tag, name, process, flags, intent filter and exported
 * value, plus six boolean markers that are set after construction. isActivity accepts both
 * activity and activity-alias tags, and sameAs compares two entries field by field.
 */
package app.scan6;

import java.util.Objects;

public final class ManifestComponent {

    public final String tagName;
    public final String name;
    public final String processName;
    public final int flags;
    public final String intentFilter;
    /**
     * Boxed, so it can be null as well as true or false; sameAs treats two nulls as equal.
     */
    public final Boolean exported;

    public boolean hasIcon;
    public boolean hasLabel;
    public boolean hasData;
    public boolean hasMeta;
    public boolean hasPermission;
    public boolean hasService;

    public ManifestComponent(String tagName, String name, String processName, int flags,
            String intentFilter, Boolean exported) {
        this.tagName = tagName;
        this.name = name;
        this.processName = processName;
        this.flags = flags;
        this.intentFilter = intentFilter;
        this.exported = exported;
    }

    public final boolean isActivity() {
        return "activity".equals(this.tagName) || "activity-alias".equals(this.tagName);
    }

    /**
     * flags is left out of this comparison, so entries that differ only in flags count as the
     * same; tagName and name must be non-null on this side.
     */
    public final boolean sameAs(ManifestComponent other) {
        return tagName.equals(other.tagName) && name.equals(other.name)
                && Objects.equals(processName, other.processName)
                && Objects.equals(intentFilter, other.intentFilter)
                && Objects.equals(exported, other.exported)
                && hasIcon == other.hasIcon && hasLabel == other.hasLabel
                && hasData == other.hasData && hasMeta == other.hasMeta
                && hasPermission == other.hasPermission && hasService == other.hasService;
    }
}
