/*
 * Pulls names out of a decoded manifest XML string by plain text splitting rather than an XML
 * parser. It splits on "<" to isolate tags, on double quotes to isolate attribute values, and on
 * tag prefixes such as "<receiver" or "<action" to group children under a parent. A value is found
 * by taking the quote-split piece right after the piece that contains the wanted attribute name.
 * Each public method takes the whole manifest and works on its own. Each returns an empty list or
 * empty string when nothing matches, including for empty input.
 */
package com.melratia.trojanscanner.parser;

import com.melratia.trojanscanner.model.apk.Activity;
import com.melratia.trojanscanner.model.apk.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XmlManifestParser {

    private static final String RECEIVER_SPLITTER = "<receiver";
    private static final String ACTION_SPLITTER = "<action";
    private static final String INCOMPLETE_RECEIVER_END_TAG_SPLITTER = "</receiv";
    private static final String VALUE_SPLITTER = "\"";
    private static final String SPLITTER = "<";
    private static final String FIELD_NAME = "android:name";
    private static final String PERMISSION_TAG = "uses-permission";
    private static final String ACTIVITY_TAG = "activity";
    private static final String RECEIVER_TAG = "receiver";
    private static final String ACTIVITY_SPLITTER = "<activity";
    private static final String ACTION_TAG = "action";
    private static final String SERVICE_TAG = "service";
    private static final String APP_NAME = "android:label";
    private static final String PACKAGE_TAG = "package";
    private static final String FIELD_PROCESS = "android:process";

    public List<String> getReceiversIntents(String xml) {
        List<String> receivers = new ArrayList<>();
        // Piece 0 is the text before the first receiver, so the loop starts at 1.
        String[] splitForReceivers = xml.split(RECEIVER_SPLITTER);
        if (splitForReceivers.length > 1) {
            for (int i = 1; i < splitForReceivers.length; i++) {
                // Cuts the receiver's body off at its closing tag. A receiver with no closing tag
                // before the next "<receiver" yields a single piece and contributes nothing.
                String[] splitForEndOfTag = splitForReceivers[i].split(INCOMPLETE_RECEIVER_END_TAG_SPLITTER);
                if (splitForEndOfTag.length > 1) {
                    String receiverInner = splitForEndOfTag[0];
                    // Actions from all receivers go into one flat list in document order, with
                    // duplicates kept and empty values dropped.
                    for (String str : getReceiverActions(receiverInner)) {
                        if (!str.equals("")) {
                            receivers.add(str);
                        }
                    }
                }
            }
        }
        return receivers;
    }

    public List<String> getPermissions(String xml) {
        List<String> list = new ArrayList<>();

        String[] permissionsArray = xml.split(SPLITTER);
        for (String str : permissionsArray) {
            // Uses contains rather than a tag-name match, so any tag text holding
            // "uses-permission" counts, "uses-permission-sdk-23" included.
            if (str.contains(PERMISSION_TAG)) {
                String permissionField = getFieldValue(str);
                addItemToList(list, permissionField);
            }
        }

        return list;
    }

    /**
     * Example: " uses-permission android:name="android.permission.INTERNET" />" splits on quotes
     * into " uses-permission android:name=", "android.permission.INTERNET" and " />". The second
     * piece is returned. Without android:name the result is "".
     */
    private String getFieldValue(String link) {
        String[] strings = link.split(VALUE_SPLITTER);
        boolean containsName = false;
        for (String aNewline : strings) {
            if (containsName) {
                return aNewline;
            } else if (aNewline.contains(FIELD_NAME)) {
                containsName = true;
            }
        }
        return "";
    }

    /**
     * Each chunk runs from "<activity" to the next one, so "<activity-alias" also starts a chunk.
     * Actions are taken from everything up to the next activity, "</activity", "<receiver",
     * "<service" or "<provider".
     */
    public List<Activity> getActivities(String xml) {
        List<Activity> list = new ArrayList<>();
        String[] splitForActivities = xml.split(ACTIVITY_SPLITTER);

        if (splitForActivities.length > 1) {
            for (int i = 1; i < splitForActivities.length; i++) {
                String aNewline = splitForActivities[i];
                // Takes the first android:name in the chunk, which is the activity's own name when
                // that attribute appears before any child tag.
                String activityFieldValue = getFieldValue(aNewline);


                // Activities without a name are skipped entirely, together with their actions.
                if (!activityFieldValue.isEmpty()) {
                    String[] actions = getActions(aNewline.split("</activity|<receiver|<service|<provider")[0]);
                    // Arrays.asList gives a fixed-size list, so adding to or removing from an
                    // activity's actions throws.
                    list.add(new Activity(activityFieldValue, Arrays.asList(actions)));
                }
            }
        }
        return list;
    }

    /**
     * For each "<action" piece, adds the value after the first android:name and stops scanning
     * that piece. One action tag therefore gives at most one name. An empty value can get through
     * here and is filtered by the caller.
     */
    private String[] getReceiverActions(String receiverInner) {
        List<String> actions = new ArrayList<>();
        String[] splitForActions = receiverInner.split(ACTION_SPLITTER);
        if (splitForActions.length > 1) {
            for (int i = 1; i < splitForActions.length; i++) {
                String aNewline = splitForActions[i];
                String[] splitForField = aNewline.split(VALUE_SPLITTER);
                boolean containsName = false;

                for (String aSplitForField : splitForField) {
                    if (containsName) {
                        actions.add(aSplitForField);
                        containsName = false;
                        break;
                    } else if (aSplitForField.contains(FIELD_NAME)) {
                        containsName = true;
                    }
                }
            }
        }
        return actions.toArray(new String[actions.size()]);
    }
    private String[] getActions(String aNewline) {
        List<String> actions = new ArrayList<>();
        String[] splitForActions = aNewline.split(ACTION_SPLITTER);
        if (splitForActions.length > 1) {
            for (int i = 1; i < splitForActions.length; i++) {
                String action = splitForActions[i];
                String[] splitForField = action.split(VALUE_SPLITTER);
                boolean containsName = false;

                for (String aSplitForField : splitForField) {
                    if (containsName) {
                        // Only values containing "action" are kept. For example,
                        // "android.intent.action.MAIN" passes. Unlike getReceiverActions, scanning
                        // continues, so later android:name values in the same piece can also be
                        // added.
                        if (aSplitForField.contains(ACTION_TAG)){
                            actions.add(aSplitForField);
                        }
                        containsName = false;
                    } else if (aSplitForField.contains(FIELD_NAME)) {
                        containsName = true;
                    }
                }
            }
        }
        return actions.toArray(new String[actions.size()]);
    }

    private void addItemToList(List<String> list, String activities) {
        if (!activities.equals("")) {
            list.add(activities);
        }
    }

    /**
     * Any tag whose name starts with "service" counts. Those without android:name are dropped.
     */
    public List<Service> getServices(String xml) {
        List<Service> list = new ArrayList<>();
        String[] servicesArray = xml.split(SPLITTER);
        for (String str : servicesArray) {
            if (str.startsWith(SERVICE_TAG)) {
                String serviceName = getFieldValue(str);
                String processName = getProcessName(str);
                if (!serviceName.equals(""))
                    list.add(new Service(serviceName, processName));
            }
        }
        return list;
    }

    /**
     * Same quote scan as getFieldValue, keyed on android:process; a service without that attribute
     * gets "".
     */
    private String getProcessName(String link) {
        String[] strings = link.split(VALUE_SPLITTER);
        boolean containsName = false;
        for (String string : strings) {
            if (containsName) {
                return string;
            } else if (string.contains(FIELD_PROCESS)) {
                containsName = true;
            }
        }
        return "";
    }

    /**
     * Returns the value after the first piece anywhere in the manifest that contains
     * "android:label", so whichever tag carries the first label decides the result.
     */
    public String getAppName(String xml) {
        String[] strings = xml.split(VALUE_SPLITTER);
        boolean containsName = false;
        for (String string : strings) {
            if (containsName) {
                return string;
            } else if (string.contains(APP_NAME)) {
                containsName = true;
            }
        }
        return "";
    }

    /**
     * Same scan keyed on the bare text "package", so the first quote-split piece containing that
     * word decides, whatever attribute it belongs to.
     */
    public String getPackageName(String xml) {
        String[] strings = xml.split(VALUE_SPLITTER);
        boolean containsName = false;
        for (String string : strings) {
            if (containsName) {
                return string;
            } else if (string.contains(PACKAGE_TAG)) {
                containsName = true;
            }
        }
        return "";
    }
}
