package exclusions;

import java.util.List;

import model.Detection;

/** Membership of a detection in an exclusion list, which holds detections or package names. */
public final class ExclusionLists {
    private ExclusionLists() {
    }

    public static boolean contains(List excluded, Detection detection) {
        return excluded != null && (excluded.contains(detection)
                || excluded.contains(detection.getThreat().target.packageName));
    }
}
