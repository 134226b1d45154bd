package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.billing.TaskDispatcher
import app.collections.SigningBlockEntry
import app.concurrent.Node
import app.concurrent.Status
import app.concurrent.Sync
import app.content.ByteSourceContent
import app.coroutines.Coroutine
import app.coroutines.DispatchPolicy
import app.coroutines.Dispatcher
import app.coroutines.dispatch.ContinuationWrapper
import app.coroutines.impl.BaseContinuation
import app.coroutines.impl.ContinuationBase
import app.coroutines.wrappers.CoroutineNoInterceptor
import app.coroutines.wrappers.CoroutineWithContext
import app.coroutines.wrappers.DispatchedFlow
import app.coroutines.wrappers.UndispatchedFlow
import app.diagnostics.Diagnostics
import app.functions.BinaryFunction
import app.functions.NullaryFunction
import app.graphics.PathCommand
import app.html.HtmlDocument
import app.permission.HeurPermissionSet
import app.scan.ScanTask
import app.scan2.DexPatternUtils
import app.signing.ApkBlockReader
import app.signing.BlockId
import app.signing.CertificateEvidence
import app.signing.VerificationException
import app.signing.VerificationResult
import app.signing.zip.MalformedDataException
import app.signing.zip.ZipSource
import app.task.ScanTaskHandle
import app.text.CharsetHolder
import com.google.android.gms.internal.measurement.y9_2
import com.melratia.trojanscanner.R
import com.melratia.trojanscanner.app.SortComparator
import com.melratia.trojanscanner.parser.CachedApkMetadata
import com.melratia.trojanscanner.parser.SizeLimitedDataSource
import `j$`.util.DesugarCollections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class CommonHelpers() {

    constructor(variant: Int) : this()

    abstract fun readHead(sync: Sync): Status

    abstract fun casValue(sync: Sync, expect: Any?, update: Any?): Boolean

    abstract fun readTail(sync: Sync): Node

    abstract fun setWaiterThread(node: Node, thread: Thread?)

    abstract fun casNodeLink(sync: Sync, expect: Node, update: Node): Boolean

    abstract fun linkNodes(node: Node, next: Node?)

    abstract fun casLockState(sync: Sync, expect: Status, update: Status): Boolean

    companion object {

        @JvmStatic
        fun isXiaomiDevice(): Boolean {
            val manufacturer = Build.MANUFACTURER ?: return false
            val lower = manufacturer.trim()
            return "Xiaomi".equals(lower, ignoreCase = true) || "Redmi".equals(lower, ignoreCase = true) || "POCO".equals(lower, ignoreCase = true)
        }

        @JvmStatic
        fun parseRating(document: HtmlDocument): String? {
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
                TaskDispatcher.illegalArgumentMessage("invalid scan evidence")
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

        @Throws(IOException::class, NoSuchAlgorithmException::class, VerificationException::class)
        @JvmStatic
        fun verifyCertificateChain(
            dataSource: SizeLimitedDataSource?,
            zipSource: ZipSource?,
            certificateBytes: ByteArray?,
            signingBlocks: HashMap<Int, Map<BlockId, ByteArray>>?,
            apkSigSchemeId: Int,
            minSdkVersion: Int
        ): VerificationResult {
            val result = VerificationResult(0)
            val reader = ApkBlockReader.findSignature(dataSource, zipSource, 1845461005)
            val signingData = reader.signatureBlock as ByteBuffer

            val evidence = CertificateEvidence()
            result.signers.add(evidence)

            try {
                val certFactory = CertificateFactory.getInstance("X.509")
                val v2Blocks = ApkBlockReader.getLengthPrefixedSlice(signingData)
                val certs = encodeCertificateMap(signingBlocks)
                y9_2.L(v2Blocks, certFactory, evidence, certs, certificateBytes, apkSigSchemeId, minSdkVersion)
                result.verified = !result.containsErrors() && !result.containsWarnings()
            } catch (e: CertificateException) {
                throw IllegalStateException("Failed to obtain X.509 CertificateFactory", e)
            } catch (e: MalformedDataException) {
                evidence.addError(20)
            } catch (e: BufferUnderflowException) {
                evidence.addError(20)
            }
            return result
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun invokeWithDispatcher(block: BinaryFunction<*, *, *>, receiver: Any?, completion: Continuation<*>): Any? {
            val context = completion.context
            val wrapper = if (context === EmptyCoroutineContext) CoroutineNoInterceptor(completion) else CoroutineWithContext(completion, context)
            return (block as BinaryFunction<Any?, Any?, Any?>).invoke(receiver, wrapper)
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
        suspend fun awaitClose2(scope: ProducerScope<*>, block: NullaryFunction<Unit>): Any? {
            if (coroutineContext[Job] !== scope) {
                TaskDispatcher.illegalState("awaitClose() can only be invoked from the producer context")
                return null
            }
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    scope.invokeOnClose { continuation.resume(Unit) }
                }
            } catch (e: Throwable) {
                block.invoke()
                throw e
            }
            block.invoke()
            return Unit
        }

        @JvmStatic
        fun pathsMatch(arr1: Array<PathCommand>?, arr2: Array<PathCommand>?): Boolean {
            if (arr1 == null || arr2 == null) return false
            if (arr1.size != arr2.size) return false
            for (i in arr1.indices) {
                val cmd1 = arr1[i]
                val cmd2 = arr2[i]
                if (cmd1.type != cmd2.type) return false
                if (cmd1.params.size != cmd2.params.size) return false
            }
            return true
        }

        @JvmStatic
        fun checkValueArg(valueArg: Int, encodedValueType: Int) {
            if (valueArg > encodedValueType) {
                if (encodedValueType == 0) {
                    Diagnostics.log("Invalid value_arg value %d for an encoded_value. Expecting 0", java.lang.Integer.valueOf(valueArg))
                } else {
                    Diagnostics.log("Invalid value_arg value %d for an encoded_value. Expecting 0..%d, inclusive", java.lang.Integer.valueOf(valueArg), java.lang.Integer.valueOf(encodedValueType))
                }
            }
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
        fun copyFloats(arr: FloatArray?, newSize: Int): FloatArray? {
            if (newSize < 0) {
                TaskDispatcher.illegalArgumentEmpty()
                return null
            }
            arr!!
            if (arr.size < 0) throw ArrayIndexOutOfBoundsException()
            val copyLen = Math.min(newSize, arr.size)
            val result = FloatArray(newSize)
            System.arraycopy(arr, 0, result, 0, copyLen)
            return result
        }

        @JvmStatic
        fun interceptContinuation(block: BinaryFunction<*, *, *>, selfContinuation: Coroutine, completion: Coroutine): Continuation<*> {
            if (block is BaseContinuation) {
                return block.create(selfContinuation, completion)
            }

            val context = completion.context
            return if (context === EmptyCoroutineContext) {
                UndispatchedFlow(block, completion, selfContinuation)
            } else {
                DispatchedFlow(completion, context, block, selfContinuation)
            }
        }

        @JvmStatic
        fun parseSvgPath(pathData: String): Array<PathCommand>? {
            val commands = ArrayList<PathCommand>()
            var commandStart = 0
            var commandEnd = 1

            while (commandEnd < pathData.length) {
                // advance to the next command letter; 'e'/'E' belong to exponents
                while (commandEnd < pathData.length) {
                    val ch = pathData[commandEnd]
                    val isLowerOrUpper = (ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0
                    if (isLowerOrUpper && ch != 'e' && ch != 'E') break
                    commandEnd++
                }

                val commandStr = pathData.substring(commandStart, commandEnd).trim()
                if (commandStr.isNotEmpty()) {
                    val floatParams: FloatArray? = if (commandStr[0] == 'z' || commandStr[0] == 'Z') {
                        FloatArray(0)
                    } else {
                        try {
                            val buffer = FloatArray(commandStr.length)
                            val length = commandStr.length
                            var paramCount = 0
                            var valueStart = 1
                            while (valueStart < length) {
                                var prevWasExponent = false
                                var seenDot = false
                                var endOfValue = false
                                // the separator that ended the value also starts the next one
                                var nextStartsAtEnd = false
                                var valueEnd = valueStart
                                while (valueEnd < commandStr.length) {
                                    when (commandStr[valueEnd]) {
                                        ' ' -> {
                                            prevWasExponent = false
                                            endOfValue = true
                                        }
                                        'E', 'e' -> prevWasExponent = true
                                        ',' -> {
                                            prevWasExponent = false
                                            endOfValue = true
                                        }
                                        '-' -> {
                                            // a minus sign starts a new value unless it follows an exponent
                                            if (valueEnd != valueStart && !prevWasExponent) {
                                                endOfValue = true
                                                nextStartsAtEnd = true
                                            }
                                            prevWasExponent = false
                                        }
                                        '.' -> {
                                            // a second dot starts a new value
                                            if (!seenDot) {
                                                seenDot = true
                                            } else {
                                                endOfValue = true
                                                nextStartsAtEnd = true
                                            }
                                            prevWasExponent = false
                                        }
                                        else -> prevWasExponent = false
                                    }
                                    if (endOfValue) break
                                    valueEnd++
                                }
                                if (valueStart < valueEnd) {
                                    buffer[paramCount] = commandStr.substring(valueStart, valueEnd).toFloat()
                                    paramCount++
                                }
                                valueStart = if (nextStartsAtEnd) valueEnd else valueEnd + 1
                            }
                            copyFloats(buffer, paramCount)
                        } catch (e: NumberFormatException) {
                            TaskDispatcher.wrapRuntime("error in parsing \"$commandStr\"", e)
                            return null
                        }
                    }
                    commands.add(PathCommand(commandStr[0], floatParams!!))
                }

                commandStart = commandEnd
                commandEnd++
            }

            // trailing single command letter with no parameters
            if (commandEnd - commandStart == 1 && commandStart < pathData.length) {
                commands.add(PathCommand(pathData[commandStart], FloatArray(0)))
            }

            return commands.toTypedArray()
        }

        @JvmStatic
        fun copyPath(src: Array<PathCommand>): Array<PathCommand> {
            return Array(src.size) { i -> PathCommand(src[i]) }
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
                DesugarCollections.unmodifiableList(result)
            }

            if (matchingSet.isEmpty()) return null

            val first = matchingSet[0]
            val perms = JSONArray(first.permissions)
            val json = "{\"permission\":$perms}"
            return CachedApkMetadata("1", first.label, json)
        }

        @JvmStatic
        fun createFromText(str: String): ByteSourceContent {
            val content = ByteSourceContent(Objects.requireNonNull(str.toByteArray(CharsetHolder.DEFAULT)))
            content.text = str
            return content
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
        fun encodeCertificateMap(source: HashMap<Int, Map<BlockId, ByteArray>>?): HashMap<Any, Any> {
            val result = HashMap<Any, Any>()
            for (entry in source!!.entries) {
                val blocks = entry.value
                val list = ArrayList<SigningBlockEntry>()
                var totalSize = 0
                for (block in blocks.entries) {
                    val blockId = (block.key as BlockId).id
                    val data = block.value
                    val relevantData = data
                    list.add(SigningBlockEntry(blockId, relevantData))
                }
                Collections.sort(list, SortComparator(8))
                val signerIdx = entry.key

                for (pair in list) {
                    val pairDataLen = (pair.second as ByteArray).size
                    totalSize += 12 + pairDataLen
                }
                val buffer = ByteBuffer.allocate(totalSize)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                // each entry: length (id + size + data), id, data size, data
                for (pair in list) {
                    val pairData = pair.second as ByteArray
                    val pairBlockId = (pair.first as Int)
                    buffer.putInt(pairData.size + 8)
                    buffer.putInt(pairBlockId)
                    buffer.putInt(pairData.size)
                    buffer.put(pairData)
                }
                var arr: ByteArray? = null
                arr = buffer.array()
                result[signerIdx] = arr
            }
            return result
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
        fun resolveInterceptor(continuation: Continuation<*>): Continuation<*> {
            var b: ContinuationBase? = null
            if (continuation is ContinuationBase) {
                b = continuation
                if (b.intercepted == null) {
                    val cd = b.context[ContinuationInterceptor] as Dispatcher?
                    b.intercepted = if (cd != null) ContinuationWrapper(cd, b) else b
                }
                val result = b.intercepted
                return result!!
            }
            return continuation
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
        fun createFlow(context: CoroutineContext, block: BinaryFunction<Any?, Any?, Unit>): ScanTaskHandle {
            val dispatcher = DispatchPolicy.DEFAULT
            val task = ScanTask(context, dispatcher, block)
            return DexPatternUtils.runTask(task)
        }

        @JvmStatic
        fun classifyLinkEvidence(deviceExpected: Int, issueCount: Int, errorCount: Int, flagA: Boolean, flagB: Boolean): Int {
            if (deviceExpected == 0 || issueCount < 0 || errorCount < 0 || errorCount > issueCount) {
                TaskDispatcher.illegalArgumentMessage("invalid link evidence")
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
