package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.permission.HeurPermissionSet
import com.melratia.trojanscanner.R
import com.melratia.trojanscanner.parser.CachedApkMetadata
import okio.ByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import org.jsoup.nodes.Document
import java.util.Collections
import java.util.HashSet

abstract class CommonHelpers() {

    constructor(variant: Int) : this()

    companion object {

        @JvmStatic
        fun isXiaomiDevice(): Boolean {
            val manufacturer = Build.MANUFACTURER ?: return false
            val lower = manufacturer.trim()
            return "Xiaomi".equals(lower, ignoreCase = true) || "Redmi".equals(lower, ignoreCase = true) || "POCO".equals(lower, ignoreCase = true)
        }

        @JvmStatic
        fun parseRating(document: Document): String? {
            val elements = document.select("meta[itemprop=ratingValue]")
            val metaElement = if (elements.isEmpty()) null else elements[0]
            val normalized = if (metaElement != null) normalizeRating(metaElement.attr("content")) else null
            if (normalized != null) return normalized

            val scripts = document.select("script[type=application/ld+json]")
            val scriptCount = scripts.size
            var idx1 = 0
            while (idx1 < scriptCount) {
                val script = scripts[idx1]
                idx1++
                try {
                    val tokener = JSONTokener(script.data())
                    val jsonRating = extractRatingFromJson(tokener.nextValue())
                    if (jsonRating != null) {
                        return jsonRating
                    }
                } catch (e: JSONException) {
                }
            }

            val elements2 = document.select("div.BHMmbe")
            val el2 = if (elements2.isEmpty()) null else elements2[0]
            return if (el2 != null) normalizeRating(el2.text()) else null
        }

        @JvmStatic
        fun classifyScanEvidence(threatCount: Int, elapsedMillis: Int, permissionCount: Int, baseRiskCount: Int): Int {
            if (threatCount == 0 || elapsedMillis < 0 || permissionCount < 0 || baseRiskCount < 0) {
                throw IllegalArgumentException("invalid scan evidence")
                return 0
            }
            if (threatCount == 3) return 3
            if (threatCount == 4) return 5
            if (elapsedMillis == 0) {
                return if (threatCount == 2 || permissionCount > 0) 4 else 5
            }
            return if (threatCount != 2 && permissionCount <= 0 && baseRiskCount <= 0) 1 else 2
        }

        @JvmStatic
        fun getDomainConsent(context: Context): String? {
            val prefs = context.getSharedPreferences("pro_settings", 0)
            val value = prefs.getString("domain_consent", "")
            return value
        }

        @JvmStatic
        fun normalizeRating(ratingStr: String?): String? {
            if (ratingStr == null) {
                return null
            }
            try {
                val rating = ratingStr.trim().toDouble()
                if (!rating.isNaN() && rating >= 0.0 && rating <= 5.0) {
                    return rating.toString()
                }
            } catch (e: NumberFormatException) {
            }
            return null
        }

        @JvmStatic
        fun shouldSkipPackageLookup(sdkInt: Int): Boolean {
            val device = Build.DEVICE
            val model = Build.MODEL
            val isA67l = sdkInt >= 36 && model != null && "A67L Gen2".equals(model.trim(), ignoreCase = true)
            val isXiaomi34Plus = sdkInt >= 34 && isXiaomiDevice()
            val isXiaomi31Plus = sdkInt >= 31 && isXiaomiDevice() && ("vayu".equals(device?.trim() ?: "", ignoreCase = true) || "POCO X3 Pro".equals(model?.trim() ?: "", ignoreCase = true))
            return isA67l || isXiaomi34Plus || isXiaomi31Plus
        }

        @JvmStatic
        fun compareRatings(first: String?, second: String?, descending: Boolean): Int {
            val normalizedFirst = normalizeRating(first)
            val normalizedSecond = normalizeRating(second)
            if (normalizedFirst == null) {
                return if (normalizedSecond == null) 0 else 1
            }
            if (normalizedSecond == null) {
                return -1
            }

            val d1 = normalizedFirst.toDouble()
            val d2 = normalizedSecond.toDouble()
            val cmp = java.lang.Double.compare(d1, d2)
            return if (descending) -cmp else cmp
        }

        @JvmStatic
        fun buildPermissionEntry(list: List<String>?, existing: CachedApkMetadata?): CachedApkMetadata? {
            if (existing != null) return existing

            val matchingSet = if (list == null) {
                Collections.emptyList<HeurPermissionSet>()
            } else {
                val grantedPremiumSet = HashSet(list)
                val result = ArrayList<HeurPermissionSet>()

                for (premiumSet in HeurPermissionSet.values()) {
                    if (grantedPremiumSet.containsAll(premiumSet.permissions)) {
                        result.add(premiumSet)
                    }
                }
                Collections.unmodifiableList(result)
            }

            if (matchingSet.isEmpty()) return null

            val first = matchingSet[0]
            val perms = JSONArray(first.permissions)
            val json = "{\"permission\":$perms}"
            return CachedApkMetadata("1", first.label, json)
        }

        @JvmStatic
        fun createFromText(str: String): ByteString {
            return ByteString.encodeUtf8(str)
        }

        @JvmStatic
        fun extractRatingFromJson(value: Any?): String? {
            if (value is JSONObject) {
                val aggregateRating = value.optJSONObject("aggregateRating")
                if (aggregateRating != null) {
                    return normalizeRating(aggregateRating.optString("ratingValue", ""))
                }
                val graphRating = extractRatingFromJson(value.opt("@graph"))
                if (graphRating != null) {
                    return graphRating
                }
                return null
            }

            if (value is JSONArray) {
                for (i in 0 until value.length()) {
                    val rating = extractRatingFromJson(value.opt(i))
                    if (rating != null) {
                        return rating
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun findViewInChildren(parent: View, id: Int): View? {
            if (parent !is ViewGroup) return null
            val group = parent
            var i = 0
            val count = group.childCount
            while (i < count) {
                val found = group.getChildAt(i).findViewById<View>(id)
                if (found != null) return found
                i++
            }
            return null
        }

        @JvmStatic
        fun parseControlPoint(idx: Int, params: Array<String>): Float {
            val value = params[idx].toFloat()
            if (value < 0.0f || value > 1.0f) {
                throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: $value")
            }
            return value
        }

        @JvmStatic
        fun getAppIcon(context: Context, pm: PackageManager, packageName: String): Drawable? {
            val sdk = Build.VERSION.SDK_INT
            if (!shouldSkipPackageLookup(sdk)) {
                try {
                    return pm.getApplicationIcon(packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                } catch (e: RuntimeException) {
                }
            }
            return context.getDrawable(R.mipmap.ic_default_launcher)
        }

        @JvmStatic
        fun isWrappedIn(text: String, prefix: String): Boolean {
            return text.startsWith("$prefix(") && text.endsWith(")")
        }

        @JvmStatic
        fun getAppLabel(pm: PackageManager, applicationInfo: ApplicationInfo): String {
            var sdk = Build.VERSION.SDK_INT

            var label: CharSequence? = applicationInfo.nonLocalizedLabel
            if (!shouldSkipPackageLookup(sdk)) {
                try {
                    label = pm.getApplicationLabel(applicationInfo)
                } catch (e: RuntimeException) {
                }
            }
            return if (label != null && !label.isEmpty()) label.toString() else applicationInfo.packageName
        }

        @JvmStatic
        fun classifyLinkEvidence(deviceExpected: Int, issueCount: Int, errorCount: Int, flagA: Boolean, flagB: Boolean): Int {
            if (deviceExpected == 0 || issueCount < 0 || errorCount < 0 || errorCount > issueCount) {
                throw IllegalArgumentException("invalid link evidence")
                return 0
            }
            if (deviceExpected == 3) return 3
            if (deviceExpected == 4) return 5
            if (errorCount == 0) {
                return if (deviceExpected == 2 || flagB) 4 else 5
            }
            return if (deviceExpected == 2 || flagB || !flagA || errorCount < issueCount) 2 else 1
        }
    }
}
