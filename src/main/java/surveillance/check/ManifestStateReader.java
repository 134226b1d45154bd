/*
 * Feeds every manifest string into one reader through a namespace-aware pull parser, so
 * permissions, launcher names and gates from the base and from each split build up in shared sets.
 * Each component element is buffered until its end tag, then addComponent classifies it and mark
 * files its gate as open or closed. The gates are launcher, administrator, boot_receiver,
 * notification_access and screen_access. After the last manifest, closed gates minus open ones
 * become the enableable set, and four open-gate flags are passed to ManifestState as separate
 * values.
 */
package surveillance.check;

import android.util.Xml;

import app.scan2.DexAnalyzer2;

import app.scan6.ManifestState;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the expanded manifests of one app (base first, then its splits, as ApkParser.readManifest
 * writes them in validation mode) into the ManifestState the surveillance checks compare with the
 * DEX rules' manifest gates.
 */
public final class ManifestStateReader {
    /**
     * With namespace processing on, android: attributes are looked up by this URI rather than by
     * their prefix.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Insertion-ordered sets keep manifest order, with the base manifest first, and store a name
     * repeated across splits only once.
     */
    private final Set<String> permissions = new LinkedHashSet<>();
    private final Set<String> launcherComponents = new LinkedHashSet<>();
    private final Set<String> launcherActivities = new LinkedHashSet<>();
    /**
     * A gate can sit in both sets when one component enables it and another does not.
     */
    private final Set<String> closedGates = new HashSet<>();
    private final Set<String> openGates = new HashSet<>();
    /**
     * Taken from the first manifest element that carries a package attribute; later manifests
     * cannot change it.
     */
    private String packageName;
    /**
     * Both flags start true and can only turn false, so one manifest disabling the application or
     * its code wins over the rest.
     */
    private boolean applicationEnabled = true;
    private boolean hasCode = true;

    private ManifestStateReader() {
    }

    /**
     * An empty list yields a state with a null package name and empty sets. The first malformed
     * manifest ends the call with an IOException, and nothing is returned.
     */
    public static ManifestState read(List<String> manifests) throws IOException {
        ManifestStateReader reader = new ManifestStateReader();
        for (String manifest : manifests) {
            try {
                reader.parse(manifest);
            } catch (XmlPullParserException e) {
                throw new IOException("Invalid expanded manifest", e);
            }
        }
        // A gate counts as enableable only while no enabled component opens it already.
        Set<String> enableable = new LinkedHashSet<>(reader.closedGates);
        // Example: one disabled and one enabled boot receiver leave boot_receiver open. It is then
        // not enableable, and the boot flag below is true.
        enableable.removeAll(reader.openGates);
        // The permissions are passed twice: once as the reader's own set and once as a separate
        // copy.
        return new ManifestState(reader.packageName, reader.launcherComponents, reader.applicationEnabled, reader.hasCode,
                reader.permissions, new LinkedHashSet<>(reader.permissions), enableable, reader.launcherActivities,
                reader.openGates.contains("boot_receiver"), reader.openGates.contains("administrator"),
                reader.openGates.contains("notification_access"), reader.openGates.contains("screen_access"));
    }

    /**
     * Component state is local to one manifest string. A component therefore cannot span two
     * manifests, and an application permission applies only within its own document.
     */
    private void parse(String manifest) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(manifest));
        // Set by the application element. It becomes the default permission of the components that
        // follow it in the same document.
        String applicationPermission = null;
        // The component being read: its tag, name, enabled value, permission, actions and categories.
        String componentTag = null;
        String componentName = null;
        String componentEnabled = null;
        String componentPermission = null;
        Set<String> actions = new HashSet<>();
        Set<String> categories = new HashSet<>();
        // getName is null for text events. Both branches test the event type first, so tag is
        // dereferenced only for start and end tags.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                switch (tag) {
                    case "manifest":
                        if (packageName == null) {
                            packageName = parser.getAttributeValue(null, "package");
                        }
                        break;
                    case "application":
                        // Only the literal false disables; a missing value or a resource reference
                        // leaves the flag unchanged.
                        if ("false".equals(parser.getAttributeValue(ANDROID, "enabled"))) {
                            applicationEnabled = false;
                        }
                        if ("false".equals(parser.getAttributeValue(ANDROID, "hasCode"))) {
                            hasCode = false;
                        }
                        applicationPermission = parser.getAttributeValue(ANDROID, "permission");
                        break;
                    case "uses-permission":
                    case "uses-permission-sdk-23": {
                        String name = parser.getAttributeValue(ANDROID, "name");
                        // Both uses-permission forms land in one set, and missing or empty names
                        // are skipped.
                        if (name != null && !name.isEmpty()) {
                            permissions.add(name);
                        }
                        break;
                    }
                    case "activity":
                    case "activity-alias":
                    case "service":
                    case "receiver":
                    case "provider":
                        // Every action and category nested anywhere inside the component is
                        // gathered together, across all of its intent filters.
                        componentTag = tag;
                        componentName = parser.getAttributeValue(ANDROID, "name");
                        componentEnabled = parser.getAttributeValue(ANDROID, "enabled");
                        componentPermission = parser.getAttributeValue(ANDROID, "permission");
                        // A component without its own permission inherits the application's. For
                        // example, an application-level BIND_DEVICE_ADMIN makes every receiver an
                        // administrator gate.
                        if (componentPermission == null) {
                            componentPermission = applicationPermission;
                        }
                        actions.clear();
                        categories.clear();
                        break;
                    case "action":
                        // Actions and categories found outside a component element are ignored.
                        if (componentTag != null) {
                            actions.add(parser.getAttributeValue(ANDROID, "name"));
                        }
                        break;
                    case "category":
                        if (componentTag != null) {
                            categories.add(parser.getAttributeValue(ANDROID, "name"));
                        }
                        break;
                    default:
                        break;
                }
            } else if (event == XmlPullParser.END_TAG && tag.equals(componentTag)) {
                // The component is classified only at its end tag, after all its filters are read.
                // Clearing componentTag keeps later actions from attaching to it.
                addComponent(componentTag, componentName, componentEnabled, componentPermission, actions, categories);
                componentTag = null;
            }
        }
    }

    /**
     * A component opens its gate when the manifest enables it; one declared disabled, or enabled
     * through a resource value ("@0x..."), only marks the gate as one the code may enable.
     */
    private void addComponent(String tag, String name, String enabled, String permission, Set<String> actions, Set<String> categories) {
        // Relative names are resolved against the package name. When either value is missing, the
        // raw name is kept, and that name can be null.
        String className = name == null || packageName == null ? name : DexAnalyzer2.resolveClassName(packageName, name);
        // Only a missing attribute or the literal true counts as enabled; false or a resource
        // reference marks the gate closed.
        boolean isEnabled = enabled == null || "true".equals(enabled);
        // An activity needs both MAIN and LAUNCHER to count. One without them records nothing,
        // whatever other actions it declares.
        if (("activity".equals(tag) || "activity-alias".equals(tag))
                && actions.contains("android.intent.action.MAIN") && categories.contains("android.intent.category.LAUNCHER")) {
            mark("launcher", isEnabled);
            if (className != null) {
                // Every launcher goes into launcherComponents, but only enabled ones go into
                // launcherActivities. A disabled launcher alias therefore appears in the first set
                // only.
                launcherComponents.add(className);
                if (isEnabled) {
                    launcherActivities.add(className);
                }
            }
        } else if ("receiver".equals(tag)) {
            // One receiver can mark both the administrator gate and the boot gate.
            if ("android.permission.BIND_DEVICE_ADMIN".equals(permission) || actions.contains("android.app.action.DEVICE_ADMIN_ENABLED")) {
                mark("administrator", isEnabled);
            }
            if (actions.contains("android.intent.action.BOOT_COMPLETED") || actions.contains("android.intent.action.LOCKED_BOOT_COMPLETED")) {
                mark("boot_receiver", isEnabled);
            }
        } else if ("service".equals(tag)) {
            // Services count only by their effective permission, so a listener or accessibility
            // service without its bind permission marks no gate.
            if ("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE".equals(permission)) {
                mark("notification_access", isEnabled);
            }
            if ("android.permission.BIND_ACCESSIBILITY_SERVICE".equals(permission)) {
                mark("screen_access", isEnabled);
            }
        }
    }

    /**
     * Gates are only ever added, never removed, so later components can only widen what has been
     * seen.
     */
    private void mark(String gate, boolean enabled) {
        (enabled ? openGates : closedGates).add(gate);
    }
}
