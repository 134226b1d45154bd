package com.google.android.gms.internal.measurement;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Xml;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import app.domaincheck.CachedLookup;
import com.melratia.trojanscanner.parser.ApkParser;
import com.melratia.trojanscanner.parser.BoundedStringWriter;
import com.melratia.trojanscanner.scan.signatures.JsonLimiter;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The app's manifest-reading helpers: the expanded manifest text of an installed APK, read
 * through its Resources or from the file itself.
 */
public final class y9_2 {
    /** The expanded manifest text is capped at 16 MiB, like ApkParser's reads elsewhere. */
    public static final int MANIFEST_LIMIT = 16 * 1024 * 1024;

    private y9_2() {
    }

    /**
     * Reads the next JSON value of reader as a Gson tree (used for each downloaded signature). Every
     * value and member name counts as a token, and the characters of names, strings and numbers
     * count against limiter, so an oversized or cancelled document stops while it is read. depth is
     * the nesting level of the value (0 for an element of the top-level array).
     */
    public static JsonElement I(JsonReader reader, int depth, JsonLimiter limiter) throws IOException {
        limiter.countToken();
        switch (reader.peek()) {
            case BEGIN_ARRAY: {
                JsonArray array = new JsonArray();
                reader.beginArray();
                while (reader.hasNext()) array.add(I(reader, depth + 1, limiter));
                reader.endArray();
                return array;
            }
            case BEGIN_OBJECT: {
                JsonObject object = new JsonObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    limiter.countToken();
                    String name = reader.nextName();
                    limiter.addChars(name.length());
                    object.add(name, I(reader, depth + 1, limiter));
                }
                reader.endObject();
                return object;
            }
            case STRING: {
                String value = reader.nextString();
                limiter.addChars(value.length());
                return new JsonPrimitive(value);
            }
            case NUMBER: {
                String value = reader.nextString();
                limiter.addChars(value.length());
                return new JsonPrimitive(new BigDecimal(value));
            }
            case BOOLEAN:
                return new JsonPrimitive(reader.nextBoolean());
            case NULL:
                reader.nextNull();
                return JsonNull.INSTANCE;
            default:
                throw new IllegalStateException("Unexpected JSON token " + reader.peek());
        }
    }

    /**
     * Tags whose android:name and android:process go into the expanded manifest text: those the
     * manifest readers (ConfigFactory.parse*) look for.
     */
    public static boolean q(String tag) {
        switch (tag) {
            case "application":
            case "uses-permission":
            case "uses-permission-sdk-23":
            case "permission":
            case "activity":
            case "activity-alias":
            case "service":
            case "receiver":
            case "provider":
            case "action":
                return true;
            default:
                return false;
        }
    }

    /** The installing package, or null when the platform does not say. */
    public static String J(PackageManager pm, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                return pm.getInstallSourceInfo(packageName).getInstallingPackageName();
            }
            return pm.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The installed base APK must be a readable file before its manifest is read. */
    public static void B(ApplicationInfo appInfo) throws IOException {
        if (appInfo.sourceDir == null || !new File(appInfo.sourceDir).isFile() || !new File(appInfo.sourceDir).canRead()) {
            throw new IOException("Installed APK unavailable: " + appInfo.packageName);
        }
    }

    /** Archive-only read: the manifest is expanded from the base APK file by ApkParser. */
    public static String w(ApplicationInfo appInfo, String installerPackageName) throws IOException {
        return new ApkParser(MANIFEST_LIMIT, true).readManifest(appInfo.sourceDir);
    }

    /**
     * Reads the manifest through the app's Resources and writes the same tags and attributes as
     * ApkParser (package on manifest, android:name and android:process where q accepts the tag),
     * with resource references resolved by those Resources.
     */
    public static String x(Resources res, ApplicationInfo appInfo, String installerPackageName) throws IOException {
        StringWriter xmlWriter = new BoundedStringWriter(MANIFEST_LIMIT);
        try (XmlResourceParser parser = res.getAssets().openXmlResourceParser("AndroidManifest.xml")) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(xmlWriter);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.setPrefix("android", "http://schemas.android.com/apk/res/android");
            boolean manifestSeen = false;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    serializer.startTag(null, tag);
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String ns = parser.getAttributeNamespace(i);
                        String name = parser.getAttributeName(i);
                        boolean android = "http://schemas.android.com/apk/res/android".equals(ns);
                        if ("manifest".equals(tag) && !android && "package".equals(name)) {
                            // The manifest read must be the one of this package.
                            if (!appInfo.packageName.equals(parser.getAttributeValue(i))) {
                                throw new IOException("Installed manifest package mismatch");
                            }
                            manifestSeen = true;
                            serializer.attribute(null, name, parser.getAttributeValue(i));
                        } else if (android && ("name".equals(name) || "process".equals(name)) && q(tag)) {
                            int resId = parser.getAttributeResourceValue(i, 0);
                            String value = resId != 0 ? res.getString(resId) : parser.getAttributeValue(i);
                            serializer.attribute(ns, name, value);
                        }
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    serializer.endTag(null, parser.getName());
                }
            }
            serializer.endDocument();
            if (!manifestSeen) {
                throw new IOException("Installed manifest unreadable");
            }
        } catch (XmlPullParserException | Resources.NotFoundException | IllegalArgumentException e) {
            throw new IOException("Installed manifest unreadable", e);
        }
        return xmlWriter.toString();
    }

    /**
     * Fallback when the Resources read failed: the manifest is expanded from the base APK file,
     * and the first failure stays attached to a second one.
     */
    public static String A(Resources res, ApplicationInfo appInfo, Exception cause, String installerPackageName) throws IOException {
        try {
            return w(appInfo, installerPackageName);
        } catch (IOException | RuntimeException fallbackFailure) {
            fallbackFailure.addSuppressed(cause);
            throw fallbackFailure;
        }
    }

    /**
     * Reads the member access reply (app-analysis/access) into the domain verdict token. The reply
     * must name this account and installation; its config needs a 64 lowercase hex token, an
     * expiry after now (epoch seconds) and, if given, the verdict service origin.
     */
    public static CachedLookup t(JSONObject reply, String accountId, String installationId, long nowSeconds) throws JSONException {
        if (!accountId.equals(reply.getString("account")) || !installationId.equals(reply.getString("installation"))) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        JSONObject config = reply.getJSONObject("config");
        String token = config.getString("token");
        long expires = config.getLong("expires");
        String origin = config.optString("origin", "https://dns-service.example");
        if (!java.util.regex.Pattern.compile("[a-f0-9]{64}").matcher(token).matches() || expires <= nowSeconds
                || !"https://dns-service.example".equals(origin)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new CachedLookup(expires, token, origin);
    }
}
