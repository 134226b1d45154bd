/*
 * Holds shared static helpers for scan handlers: an Android permission and app-op check, JSON
 * encoding for findings and manual-scan checkpoints, an access-state resolver for paid features,
 * and small utilities. The JSON pairs are mirrors of each other: each serializer writes every key,
 * using JSONObject.NULL for absent values, because the matching parser throws when a key is
 * missing, even for nullable fields. Enum values are stored in records as ordinal + 1 and written
 * to JSON as constant names. The access resolver runs under a lock shared with ProLeaseWorker. It
 * first trusts a conclusive local state, then asks the license service and re-reads the local
 * state afterwards.
 */
package app.scan5

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Process
import android.view.InputEvent
import app.billing.Credentials
import app.billing.ProServiceUnavailableException
import app.billing.TrialManager
import app.billing.TrialResult
import app.core2.ServiceAdapter
import app.scan2.DexPatternUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.melratia.trojanscanner.commerce.ProLeaseWorker
import com.melratia.trojanscanner.scan.persistence.CheckpointRecord
import com.melratia.trojanscanner.scan.persistence.CloudItem
import com.melratia.trojanscanner.scan.persistence.FindingTarget
import com.melratia.trojanscanner.scan.persistence.ManualScanRecord
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Objects
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base for scan handlers. The companion holds the shared helpers.
 */
abstract class ScanHelpers {
    /**
     * Subclasses supply these entry points; nothing in this base class calls them.
     */
    abstract suspend fun handleUri(uri: Uri): Any?
    abstract suspend fun handleUriEvent(uri: Uri, event: InputEvent): Any?
    abstract fun onError(throwable: Throwable)
    abstract suspend fun execute(): Any?

    companion object {
        // JvmField exposes this as a plain mutable static field to Java callers, with no
        // synchronization.
        @JvmField
        var isEnabled: Boolean = false

        /** Returns 0 when granted, -1 when the permission is denied and -2 when its app-op is not allowed. */
        @JvmStatic
        fun permissionGranted(context: Context, perm: String): Int {
            // The pid and uid are this process's own, so the check is always about the app itself,
            // not a caller.
            val pid = Process.myPid()
            val uid = Process.myUid()
            var name: String? = context.packageName
            // A manifest-level denial returns -1 before app-ops are consulted.
            if (context.checkPermission(perm, pid, uid) == PackageManager.PERMISSION_DENIED) return -1
            val op = AppOpsManager.permissionToOp(perm)
            // Permissions with no associated app-op are decided by checkPermission alone.
            if (op == null) return 0
            // The fallback takes the first package sharing the uid; a missing or empty list counts
            // as denied.
            if (name == null) {
                val packages = context.packageManager.getPackagesForUid(uid)
                if (packages == null) return -1
                if (packages.size <= 0) return -1
                name = packages[0]
            }
            var r: Int
            val callingUid = Process.myUid()
            val callingPackage = context.packageName
            // For the same uid and package, Q and later check without noting; otherwise the op is
            // noted as a proxy op.
            if (callingUid == uid && Objects.equals(callingPackage, name)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val appOpsManager = context.getSystemService(
                        AppOpsManager::class.java
                    )
                    // A missing AppOpsManager is treated as MODE_IGNORED, which ends as -2.
                    r = (appOpsManager?.checkOpNoThrow(
                        op, Binder.getCallingUid(), name
                    ) ?: AppOpsManager.MODE_IGNORED)
                    // The op package is checked only when the first check allows, so both checks
                    // must pass.
                    if (r == AppOpsManager.MODE_ALLOWED) {
                        val currentPackage = context.opPackageName
                        r = appOpsManager?.checkOpNoThrow(op, uid, currentPackage)
                            ?: AppOpsManager.MODE_IGNORED
                    }
                } else {
                    val appOpsManager = context.getSystemService(
                        AppOpsManager::class.java
                    )
                    // noteProxyOpNoThrow records the operation as well as returning its mode.
                    r = appOpsManager!!.noteProxyOpNoThrow(op, name)
                }
            } else r = context.getSystemService(AppOpsManager::class.java)!!
                .noteProxyOpNoThrow(op, name)
            // Any mode other than MODE_ALLOWED, such as ignored, errored or default, yields -2.
            return if (r == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else -2
        }

        // An absent key throws, while an explicit JSON null returns null, so callers can tell a
        // missing field from an empty one.
        @JvmStatic
        @Throws(JSONException::class)
        fun optLongOrNull(name: String, target: JSONObject): Long? {
            if (!target.has(name)) throw JSONException("Missing " + name)
            if (target.isNull(name)) return null
            return target.getLong(name)
        }

        // Follows the same absent-versus-null rule as optLongOrNull, applied to strings.
        @JvmStatic
        @Throws(JSONException::class)
        fun optString(name: String, target: JSONObject): String? {
            if (!target.has(name)) throw JSONException("Missing " + name)
            if (target.isNull(name)) return null
            return target.getString(name)
        }

        // Reads fields in the order FindingTarget takes them positionally; serializeFinding writes
        // the same keys.
        @JvmStatic
        @Throws(JSONException::class)
        fun parseFinding(raw: String): FindingTarget {
            val root = JSONObject(raw)
            // Only version 1 is accepted; any other number is rejected as a JSONException.
            if (root.getInt("version") != 1) throw JSONException("Unsupported manual scan format")
            // An unknown kind name makes valueOf throw IllegalArgumentException rather than
            // JSONException. A constant with ordinal 0 is stored as 1.
            return FindingTarget(
                root.getString("findingId"),
                ManualScanRecord.TargetKind.valueOf(root.getString("kind")).ordinal + 1,
                root.getString("targetId"),
                root.getString("path"),
                optString("hash", root),
                optString("certificate", root),
                optString("label", root),
                optString("sourceVersion", root),
                optLongOrNull("sourceUpdatedAt", root),
                root.getLong("targetType"),
                optLongOrNull("flags", root),
                root.getLong("installedAt"),
                optString("rule", root),
                optString("level", root),
                optString("condition", root),
                root.getLong("detectedAt")
            )
        }

        // Any JSONException from put is rethrown as IllegalArgumentException, so callers see no
        // checked exception.
        @JvmStatic
        fun serializeFinding(finding: FindingTarget): String {
            return try {
                // Each nullable field is written as JSONObject.NULL rather than omitted, because
                // parseFinding requires every key.
                JSONObject()
                    .put("version", 1)
                    .put("findingId", finding.identity)
                    .put(
                        "kind", when (ManualScanRecord.TargetKind.values()[finding.targetKind - 1]) {
                            // The when covers every constant, so it yields each constant's own
                            // name, the inverse of valueOf in parseFinding. A stored targetKind of
                            // 0, or one above the constant count, throws
                            // ArrayIndexOutOfBoundsException.
                            ManualScanRecord.TargetKind.INSTALLED -> "INSTALLED"
                            ManualScanRecord.TargetKind.FILE -> "FILE"
                        }
                    )
                    .put("targetId", finding.location)
                    .put("path", finding.displayPath)
                    .put("hash", if (finding.packageName == null) JSONObject.NULL else finding.packageName)
                    .put(
                        "certificate", if (finding.label == null) JSONObject.NULL
                        else finding.label
                    )
                    .put("label", if (finding.signature == null) JSONObject.NULL else finding.signature)
                    .put(
                        "sourceVersion", if (finding.digest == null) JSONObject.NULL
                        else finding.digest
                    )
                    .put(
                        "sourceUpdatedAt", if (finding.fileSize == null) JSONObject.NULL
                        else finding.fileSize
                    )
                    .put("targetType", finding.offset)
                    .put(
                        "flags", if (finding.modifiedAt == null) JSONObject.NULL
                        else finding.modifiedAt
                    )
                    .put("installedAt", finding.length)
                    .put(
                        "rule", if (finding.extra1 == null) JSONObject.NULL
                        else finding.extra1
                    )
                    .put(
                        "level", if (finding.extra2 == null) JSONObject.NULL
                        else finding.extra2
                    )
                    .put(
                        "condition", if (finding.extra3 == null) JSONObject.NULL
                        else finding.extra3
                    )
                    .put("detectedAt", finding.sequence)
                    .toString()
            } catch (error: JSONException) {
                throw IllegalArgumentException(error)
            }
        }

        // Decodes the JSON written by serializeManualScan into a CheckpointRecord.
        @JvmStatic
        @Throws(JSONException::class)
        fun parseManualScan(raw: String): CheckpointRecord {
            val root = JSONObject(raw)
            if (root.getInt("version") != 1) throw JSONException("Unsupported manual scan format")
            // downloadedIncluded is read with isNull instead of a helper, so its presence is
            // checked explicitly here.
            if (!root.has("downloadedIncluded")) throw JSONException("Missing downloadedIncluded")
            // Each issue needs targetId, interrupted and cloudUnavailable. Its label may be null
            // but must be present.
            val items = root.getJSONArray("issues")
            val errors = ArrayList<CloudItem>()
            for (index in 0 until items.length()) {
                val item = items.getJSONObject(index)
                errors.add(
                    CloudItem(
                        item.getString("targetId"),
                        optString("label", item),
                        item.getBoolean("interrupted"),
                        item.getBoolean("cloudUnavailable")
                    )
                )
            }
            // Phase and coverage names become ordinal + 1, matching the index minus one used when
            // serializing.
            return CheckpointRecord(
                ManualScanRecord.Phase.valueOf(root.getString("phase")).ordinal + 1,
                ManualScanRecord.Coverage.valueOf(root.getString("coverage")).ordinal + 1,
                optLongOrNull("expected", root),
                root.getLong("checked"),
                root.getLong("excluded"),
                root.getLong("elapsedMillis"),
                optString("definitionsRevision", root),
                optLongOrNull("definitionsUpdatedAt", root),
                if (root.isNull("downloadedIncluded")) null else root.getBoolean("downloadedIncluded"),
                optString("errorCode", root),
                optString("errorDetail", root),
                errors
            )
        }

        // JSONException is rethrown as IllegalArgumentException, as in serializeFinding.
        @JvmStatic
        fun serializeManualScan(record: CheckpointRecord): String {
            return try {
                // The issues array is built first and attached as the last key of the root object.
                var items = JSONArray()
                for (issue in record.items as List<CloudItem>) items.put(
                    JSONObject()
                        .put("targetId", issue.targetId)
                        .put("label", if (issue.label == null) JSONObject.NULL else issue.label)
                        .put("interrupted", issue.interrupted)
                        .put("cloudUnavailable", issue.cloudUnavailable)
                )
                JSONObject()
                    .put("version", 1)
                    .put(
                        "phase", when (ManualScanRecord.Phase.values()[record.stage - 1]) {
                            ManualScanRecord.Phase.STARTING -> "STARTING"
                            ManualScanRecord.Phase.RUNNING -> "RUNNING"
                            ManualScanRecord.Phase.PAUSED -> "PAUSED"
                            ManualScanRecord.Phase.FINISHED -> "FINISHED"
                            ManualScanRecord.Phase.INTERRUPTED -> "INTERRUPTED"
                        }
                    )
                    .put("coverage", ManualScanRecord.Coverage.values()[record.coverage - 1].name)
                    .put("expected", record.position ?: JSONObject.NULL)
                    .put("checked", record.bytesScanned)
                    .put("excluded", record.filesScanned)
                    .put("elapsedMillis", record.totalSize)
                    .put(
                        "definitionsRevision", if (record.lastPath == null) JSONObject.NULL
                        else record.lastPath
                    )
                    .put(
                        "definitionsUpdatedAt", if (record.lastModified == null) JSONObject.NULL
                        else record.lastModified
                    )
                    .put(
                        "downloadedIncluded", if (record.complete == null) JSONObject.NULL
                        else record.complete
                    )
                    .put("errorCode", if (record.hashValue == null) JSONObject.NULL else record.hashValue)
                    .put(
                        "errorDetail", if (record.hashAlgorithm == null) JSONObject.NULL
                        else record.hashAlgorithm
                    )
                    .put("issues", items)
                    .toString()
            } catch (error: JSONException) {
                throw IllegalArgumentException(error)
            }
        }

        @JvmStatic
        fun compareInts(left: Int, right: Int): Int {
            // Returns only -1, 0 or 1. For example, compareInts(3, 7) gives -1 and compareInts(7,
            // 7) gives 0.
            return if (left < right) -1 else (if (left > right) 1 else 0)
        }

        @JvmStatic
        fun logAnalyticsEvent(context: Context, name: String?) {
            try {
                // The event carries no parameters. A RuntimeException from analytics is swallowed
                // so logging never fails the caller, while Errors still propagate.
                FirebaseAnalytics.getInstance(context).logEvent(name, null)
            } catch (err: RuntimeException) {
                // Analytics errors are ignored.
            }
        }

        /**
         * Decides the access state while holding [ProLeaseWorker.lock]. Unless [force] is set,
         * a conclusive local state is returned without asking the service.
         */
        @JvmStatic
        fun resolveAccessState(context: Context, force: Boolean): TrialResult {
            // Holding this lock serializes resolution with any other code that synchronizes on
            // ProLeaseWorker.lock.
            synchronized(ProLeaseWorker.lock) {
                if (!force) {
                    // A present feature answers ACTIVE with no service call.
                    if (DexPatternUtils.hasFeature(context)) return TrialResult.ACTIVE
                    // A known state that lacks the feature answers DENIED; only an unknown state
                    // or force goes on to the service.
                    if (!DexPatternUtils.isUnknownState(context)) return TrialResult.DENIED
                }
                val status = try {
                    // If credentials cannot be loaded, the method returns RETRY without contacting
                    // the service.
                    Credentials.provider.load(context)
                } catch (error: Exception) {
                    return TrialResult.RETRY
                }
                return try {
                    // The local state is re-read only after activate has applied the response, so
                    // the result reflects what activate stored.
                    val response = ServiceAdapter(6).requestLicense("status", status, null)
                    TrialManager.INSTANCE.activate(context, status, response)
                    when {
                        DexPatternUtils.hasFeature(context) -> TrialResult.ACTIVE
                        DexPatternUtils.isUnknownState(context) -> TrialResult.RETRY
                        else -> TrialResult.DENIED
                    }
                } catch (error: ProServiceUnavailableException) {
                    // A 401 or 403 clears stored state for these credentials and answers DENIED.
                    // Every other code is treated as temporary.
                    when (error.code) {
                        401, 403 -> {
                            TrialManager.INSTANCE.reset(status)
                            TrialResult.DENIED
                        }

                        else -> TrialResult.RETRY
                    }
                } catch (error: Exception) {
                    // Any other failure, including one from activate, is reported as RETRY.
                    TrialResult.RETRY
                }
            }
        }

        @JvmStatic
        fun setOf(vararg elements: Any?): Set<Any?> {
            // Zero elements give an empty set and one gives an immutable singleton. More elements
            // go into an insertion-ordered set where duplicates collapse, so setOf("a", "b", "a")
            // yields [a, b]. Null is accepted as an element.
            return when {
                elements.size > 0 -> if (elements.size != 1) {
                    val set = linkedSetOf<Any?>()
                    for (element in elements) set.add(element)
                    set
                }
                else Collections.singleton(elements[0])

                else -> emptySet()
            }
        }
    }
}
