package model;

import android.graphics.drawable.Drawable;

/**
 * One detection card of the scan results: the icon to show and the threat found, whose target is
 * an installed package or, for a file threat, an APK file path.
 */
public final class Detection {
    public final Drawable icon;
    public final Threat threat;

    public Detection(Drawable icon, Threat threat) {
        this.icon = icon;
        this.threat = threat;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Threat getThreat() {
        return threat;
    }

    /** The rule that matched (name and threat level; null when unknown) and its target. */
    public static final class Threat {
        public final String name;
        public final String level;
        public final Target target;

        public Threat(String name, String level, Target target) {
            this.name = name;
            this.level = level;
            this.target = target;
        }
    }

    public static final class Target {
        public final String packageName;
        /** Empty unless the threat is an APK file. */
        public final String filePath;

        public Target(String packageName, String filePath) {
            this.packageName = packageName;
            this.filePath = filePath == null ? "" : filePath;
        }
    }
}
