package app.util3;

import app.base.BaseHelpers;
import app.billing.TaskDispatcher;
import app.callbacks.HostActivity;
import androidx.core.content.ContextCompat;
import app.core2.FutureCanceller;
import app.core2.ServiceAdapter;
import app.coroutines.CoroutineResults;
import app.coroutines.ResumableCall;
import app.coroutines.ScanLogSink;
import app.coroutines.base.SuspendLambdaBase;
import app.coroutines.intrinsics.CoroutineIntrinsics;
import app.dex.buffer.Buffer2;
import app.dex.errors.DecodeException;
import app.dex.model.Row;
import app.dex.readers.AnnotationValueReader;
import app.dex.readers.ArrayValueReader;
import app.dex.readers.EnumValueReader;
import app.dex.readers.FieldValueReader;
import app.dex.readers.MethodHandleValueReader;
import app.dex.readers.MethodTypeValueReader;
import app.dex.readers.MethodValueReader;
import app.dex.readers.StringValueReader;
import app.dex.readers.TypeValueReader;
import app.dex.values.BoolValue;
import app.dex.values.ByteValue;
import app.dex.values.CharValue;
import app.dex.values.DoubleValue;
import app.dex.values.FloatValue;
import app.dex.values.IntValue;
import app.dex.values.LongValue;
import app.dex.values.NullValue;
import app.dex.values.ShortValue;
import app.diagnostics.Diagnostics;
import app.errors.FutureFailure;
import kotlin.jvm.functions.Function2;
import app.futures.FutureResults;
import app.futures.SameThreadExecutor;
import app.guards.Guards;
import app.intrinsics.ChangeItem;
import app.intrinsics.Checks;
import app.scan.utils.ScanHelper;
import app.scan.utils.ScanSnapshotBuilder;
import app.scan5.ComponentHolder;
import app.stalkerware.StalkerwareDb;
import app.stalkerware.StalkerwareEntry;
import app.summary.CloudCounts;
import app.summary.CoverageEntry;
import app.summary.ScanIssue;
import app.summary.ScanResult;
import app.summary.ScanSummaryBuilder;
import app.support.AppHelpers;
import app.tasks.ExecutorCompletionListener;
import app.tasks.Task;
import app.tasks.TaskCountListener;
import app.tasks.TaskExecutors;
import app.text.SourceNames;
import app.ui.BaseActivity;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Looper;

import cache.MultiTypeHolder;

import com.google.android.gms.internal.play_billing.u0_2;
import com.google.common.util.concurrent.ListenableFuture;
import com.melratia.trojanscanner.parser.Detection;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moved out of CommonUtils, out of the build: copied library code (Guava checks/futures, Play
 * Services Task helpers, coroutine glue, dex encoded-value reader) and app roles without callers
 * that need missing classes: buildScanSummary needs the missing app.summary model; the dex value
 * reader (used by tree.RecordCursor) needs the missing app.dex.* classes.
 */
abstract class CommonUtilsLibraryRoles {

    /**
     * The function is called with the two activities in reverse order. A thrown exception becomes
     * a failure result instead of propagating, and the suspension marker is returned unchanged.
     */
    public static Object awaitCoroutineResult(BaseActivity baseActivity, BaseActivity baseActivity2, Function2 binaryFunction) {
        Object objCreateFailure;
        try {
            try {
                ChangeItem.checkArity(2, binaryFunction);
                objCreateFailure = binaryFunction.invoke(baseActivity2, baseActivity);
            } catch (Throwable th) {
                objCreateFailure = new ScanLogSink(th, false);
            }
            Object obj = CoroutineIntrinsics.COROUTINE_SUSPENDED;
            if (objCreateFailure != obj) {
                Object objUnwrapResult = baseActivity.unwrapResult(objCreateFailure);
                // UNSET means no result is available yet, so the caller sees the suspension
                // marker.
                if (objUnwrapResult != CoroutineResults.UNSET) {
                    if (objUnwrapResult instanceof ScanLogSink) {
                        // A wrapped failure is thrown as its original exception, unchecked via
                        // rethrow.
                        throw ((ScanLogSink) objUnwrapResult).exception;
                    }
                    objCreateFailure = CoroutineResults.success(objUnwrapResult);
                } else {
                    objCreateFailure = obj;
                }
            }
            return objCreateFailure;
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }


    public static String badPositionMessage(String str, int i, int i2) {
        if (i < 0) {
            return ScanHelper.lenientFormat("%s (%s) must not be negative", str, Integer.valueOf(i));
        }
        if (i2 < 0) {
            TaskDispatcher.illegalArgumentMessage(SourceNames.append(new StringBuilder(String.valueOf(i2).length() + 15), "negative size: ", i2));
            return null;
        }
        return ScanHelper.lenientFormat("%s (%s) must not be greater than size (%s)", str, Integer.valueOf(i), Integer.valueOf(i2));
    }

    public static String badPositionMessageChecked(String str, int i, int i2) {
        if (i < 0) {
            return ScanHelper.lenientFormatArray("%s (%s) must not be negative", str, Integer.valueOf(i));
        }
        if (i2 < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(i2).toString());
        }
        return ScanHelper.lenientFormatArray("%s (%s) must not be greater than size (%s)", str, Integer.valueOf(i), Integer.valueOf(i2));
    }

    public static void checkArgument(boolean z) {
        if (z) {
            return;
        }
        TaskDispatcher.illegalArgumentEmpty();
    }

    public static void checkArgumentLogged(String str, boolean z) {
        if (z) {
            return;
        }
        TaskDispatcher.illegalState(str);
    }

    public static void checkArgumentWithMessage(Object obj, String str, boolean z) {
        if (z) {
            return;
        }
        TaskDispatcher.illegalArgumentMessage(ScanHelper.lenientFormatArray(str, obj));
    }

    /**
     * Valid element indexes are 0 to size minus 1. A negative size is reported as an illegal
     * argument, not an out-of-bounds index.
     */
    public static void checkElementIndex(int i, int i2) {
        if (i >= 0 && i < i2) {
            return;
        }
        String str;
        if (i >= 0) {
            if (i2 < 0) {
                TaskDispatcher.illegalArgumentMessage(SourceNames.append(new StringBuilder(String.valueOf(i2).length() + 15), "negative size: ", i2));
                return;
            }
            str = ScanHelper.lenientFormat("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(i2));
        } else {
            str = ScanHelper.lenientFormat("%s (%s) must not be negative", "index", Integer.valueOf(i));
        }
        throw new IndexOutOfBoundsException(str);
    }

    public static void checkFutureNotNull(ListenableFuture listenableFuture, String str, Object obj) {
        if (listenableFuture == null) {
            Diagnostics.logError(ScanHelper.lenientFormatArray(str, obj));
        }
    }

    public static ColorStateList getColorStateListFromWrapper(Context context, ComponentHolder componentHolder, int i) {
        TypedArray typedArray = (TypedArray) componentHolder.mStyle1;
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return componentHolder.resolveColorStateList(i);
    }

    /**
     * Expects a completed task. Cancellation is checked before the failure, so a cancelled task
     * throws CancellationException, not ExecutionException.
     */
    public static Object getTaskResult(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.canceled) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    public static void logNullArgumentSafe(String str, Object obj) {
        if (obj == null) {
            Diagnostics.logError(str);
        }
    }

    public static void checkIndex(int i, int i2) {
        if (i >= 0 && i < i2) {
            return;
        }
        String str;
        if (i >= 0) {
            if (i2 < 0) {
                String strConcat = new StringBuilder(26).append("negative size: ").append(i2).toString();
                throw new IllegalArgumentException(strConcat);
            }
            str = ScanHelper.lenientFormatArray("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(i2));
        } else {
            str = ScanHelper.lenientFormatArray("%s (%s) must not be negative", "index", Integer.valueOf(i));
        }
        throw new IndexOutOfBoundsException(str);
    }

    public static void checkIndexInRange(int i, int i2) {
        // Position indexes may equal the size, unlike element indexes.
        if (i < 0 || i > i2) {
            TaskDispatcher.indexOutOfBounds(badPositionMessageChecked("index", i, i2));
        }
    }

    public static void checkPositionIndexes(int i, int i2, int i3) {
        if (i < 0 || i2 < i || i2 > i3) {
            // The message names the first bound broken, checking start, then end, then their
            // order.
            throw new IndexOutOfBoundsException((i >= 0 && i <= i3) ? (i2 >= 0 && i2 <= i3) ? ScanHelper.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(i2), Integer.valueOf(i)) : badPositionMessage("end index", i2, i3) : badPositionMessage("start index", i, i3));
        }
    }

    public static void checkRangeBounds(int i, int i2, int i3) {
        if (i < 0 || i2 < i || i2 > i3) {
            throw new IndexOutOfBoundsException((i >= 0 && i <= i3) ? (i2 >= 0 && i2 <= i3) ? ScanHelper.lenientFormatArray("end index (%s) must not be less than start index (%s)", Integer.valueOf(i2), Integer.valueOf(i)) : badPositionMessageChecked("end index", i2, i3) : badPositionMessageChecked("start index", i, i3));
        }
    }

    public static void checkScanCancelled() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("Check cancelled");
        }
    }

    public static void checkSubRange(int i, int i2, int i3) {
        // Out-of-bounds indexes are reported before the from-greater-than-to case, so a range that
        // breaks both raises IndexOutOfBoundsException.
        if (i < 0 || i2 > i3) {
            throw new IndexOutOfBoundsException("fromIndex: " + i + ", toIndex: " + i2 + ", size: " + i3);
        }
        if (i > i2) {
            TaskDispatcher.illegalArgumentMessage(SourceNames.rangeMessage(i, i2, "fromIndex: ", " > toIndex: "));
        }
    }

    public static Task completedTask(Object obj) {
        Task task = new Task();
        task.setResult(obj);
        return task;
    }

    public static Task submitTask(Executor executor, Callable callable) {
        Guards.checkNotNull("Executor must not be null", executor);
        Task task = new Task();
        // The task is returned before the callable runs; its result arrives through the executor.
        executor.execute(new u0_2(24, task, callable));
        return task;
    }

    /**
     * A future that is already done is returned at once. Otherwise the coroutine suspends until
     * the listener resumes it on the completing thread.
     */
    public static Object awaitListenableFuture(ListenableFuture listenableFuture, SuspendLambdaBase suspendLambdaBase) {
        try {
            try {
                if (listenableFuture.isDone()) {
                    return FutureResults.getCompleted(listenableFuture);
                }
            } catch (ExecutionException e) {
                // The cause of an execution failure is thrown instead of the wrapper; without a
                // cause, a failure with a trimmed stack trace is thrown.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                FutureFailure futureFailure = new FutureFailure();
                Checks.sanitizeStackTrace(futureFailure, Checks.class.getName());
                throw futureFailure;
            }
            ResumableCall resumableCall = new ResumableCall(1, BaseHelpers.interceptContinuation(suspendLambdaBase));
            listenableFuture.addListener(new HostActivity(listenableFuture, resumableCall, 1), SameThreadExecutor.INSTANCE);
            // Cancelling the suspended call runs a handler that is given the future.
            resumableCall.invokeOnCancel(new FutureCanceller(8, listenableFuture));
            return resumableCall.awaitResult();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Blocks the calling thread until the task finishes. The main thread and a looper thread named
     * "GoogleApiHandler" are both refused.
     */
    public static Object awaitTask(Task task) throws InterruptedException, ExecutionException {
        Guards.checkNotMainThread("Must not be called on the main application thread");
        Looper looperMyLooper = Looper.myLooper();
        if (looperMyLooper == null || !Objects.equals(looperMyLooper.getThread().getName(), "GoogleApiHandler")) {
            if (task.isComplete()) {
                return getTaskResult(task);
            }
            ServiceAdapter serviceAdapter = new ServiceAdapter(23);
            Executor executor = TaskExecutors.DEFAULT;
            // Failure, success and completion listeners all feed the same adapter, whose payload
            // latch the caller waits on.
            task.addOnFailureListener(executor, serviceAdapter);
            task.addOnSuccessListener(executor, serviceAdapter);
            ExecutorCompletionListener executorCompletionListener = new ExecutorCompletionListener(executor, serviceAdapter);
            task.queue.enqueue(executorCompletionListener);
            task.flush();
            ((CountDownLatch) serviceAdapter.payload).await();
            return getTaskResult(task);
        }
        TaskDispatcher.illegalState("Must not be called on GoogleApiHandler thread.");
        return null;
    }

    /**
     * The timeout is in milliseconds. On timeout a TimeoutException is thrown and the task itself
     * is left running.
     */
    public static Object awaitTaskTimeout(Task task, long j) throws InterruptedException, ExecutionException, TimeoutException {
        Guards.checkNotMainThread("Must not be called on the main application thread");
        Looper looperMyLooper = Looper.myLooper();
        if (looperMyLooper == null || !Objects.equals(looperMyLooper.getThread().getName(), "GoogleApiHandler")) {
            Guards.checkNotNull("Task must not be null", task);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            Guards.checkNotNull("TimeUnit must not be null", timeUnit);
            if (task.isComplete()) {
                return getTaskResult(task);
            }
            ServiceAdapter serviceAdapter = new ServiceAdapter(23);
            Executor executor = TaskExecutors.DEFAULT;
            task.addOnFailureListener(executor, serviceAdapter);
            task.addOnSuccessListener(executor, serviceAdapter);
            ExecutorCompletionListener executorCompletionListener = new ExecutorCompletionListener(executor, serviceAdapter);
            task.queue.enqueue(executorCompletionListener);
            task.flush();
            if (((CountDownLatch) serviceAdapter.payload).await(j, timeUnit)) {
                return getTaskResult(task);
            }
            throw new TimeoutException("Timed out waiting for Task");
        }
        TaskDispatcher.illegalState("Must not be called on GoogleApiHandler thread.");
        return null;
    }

    /**
     * A null or empty list yields an already-completed task with a null result.
     */
    public static Task whenAllTasks(List list) {
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // All elements are checked before any listener is attached, so a null element
                // leaves no task partly registered.
                if (((Task) it.next()) == null) {
                    Diagnostics.logError("null tasks are not accepted");
                    return null;
                }
            }
            Task task = new Task();
            // The counter is sized to the list, so the combined task completes once every input
            // has reported.
            TaskCountListener taskCountListener = new TaskCountListener(list.size(), task);
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                Task task2 = (Task) it2.next();
                Executor executor = TaskExecutors.DEFAULT;
                task2.addOnFailureListener(executor, taskCountListener);
                task2.addOnSuccessListener(executor, taskCountListener);
                ExecutorCompletionListener executorCompletionListener = new ExecutorCompletionListener(executor, taskCountListener);
                task2.queue.enqueue(executorCompletionListener);
                task2.flush();
            }
            return task;
        }
        return completedTask(null);
    }

    public boolean isEnabled() {
        return false;
    }

    public abstract void runTask();

    public abstract void stop();

    public void unbind() {
    }

    public static void logNullArgument(String str, Object obj) {
        if (obj == null) {
            Diagnostics.logError(str);
        }
    }

    // Low 5 bits of the header byte are the value type, the high 3 bits its size argument
    public static void skipEncodedValue(ScanSnapshotBuilder scanSnapshotBuilder) {
        int i = scanSnapshotBuilder.position;
        try {
            int unsignedByte = ((MultiTypeHolder) scanSnapshotBuilder.source).readUnsignedByte(i);
            int i3 = i + 1;
            scanSnapshotBuilder.position = i3;
            int i4 = unsignedByte & 31;
            int i5 = unsignedByte >>> 5;
            switch (i4) {
                case 0:
                    // Type 0 always has exactly one payload byte, so the end is the header offset
                    // plus 2 whatever the argument holds.
                    scanSnapshotBuilder.position = i + 2;
                    break;
                case 2:
                case 3:
                case 4:
                case 6:
                case 16:
                case 17:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    // For these sized types the argument is the payload length minus one.
                    scanSnapshotBuilder.position = i3 + (i5 + 1);
                    break;
                case 28:
                    // Arrays carry an element count followed by that many nested values, each
                    // skipped recursively.
                    int iReadLength = scanSnapshotBuilder.readLength(false);
                    for (int i6 = 0; i6 < iReadLength; i6++) {
                        skipEncodedValue(scanSnapshotBuilder);
                    }
                    break;
                case 29:
                    scanSnapshotBuilder.alignPosition();
                    AnnotationValueReader.skipAnnotation(scanSnapshotBuilder, scanSnapshotBuilder.readLength(false));
                    break;
                case 30:
                // Types 30 and 31 carry their value in the header argument and have no payload.
                case 31:
                    break;
                default:
                    throw new DecodeException(null, "Invalid encoded_value type: 0x%x", new Object[]{Integer.valueOf(i4)});
            }
        } catch (Exception e) {
            // Any failure, including an unknown type, is rethrown with the offset of the header
            // byte, not the offset where reading stopped.
            throw DecodeException.wrapWithOffset(e, "Error while skipping encoded value at offset 0x%x", i);
        }
    }

    /**
     * Decodes one value starting at the current position; reference types return a reader built
     * from the buffer, the position and the header argument.
     */
    public static Row readEncodedValue(Buffer2 buffer2, ScanSnapshotBuilder scanSnapshotBuilder) {
        MultiTypeHolder multiTypeHolder = (MultiTypeHolder) scanSnapshotBuilder.source;
        int i = scanSnapshotBuilder.position;
        try {
            int unsignedByte = multiTypeHolder.readUnsignedByte(i);
            scanSnapshotBuilder.position = i + 1;
            int type = unsignedByte & 31;
            int i3 = unsignedByte >>> 5;
            switch (type) {
                case 0:
                    // Each type limits its header argument; for type 4 the bound is 3, allowing 1
                    // to 4 payload bytes.
                    BaseHelpers.checkValueArg(i3, 0);
                    int valuePosition = scanSnapshotBuilder.position;
                    // A byte value is read straight from the backing array and the position moves
                    // by one.
                    byte b = ((byte[]) multiTypeHolder.target)[valuePosition];
                    scanSnapshotBuilder.position = valuePosition + 1;
                    return new ByteValue(b);
                case 2:
                    BaseHelpers.checkValueArg(i3, 1);
                    return new ShortValue((short) scanSnapshotBuilder.readInt16(i3 + 1));
                case 3:
                    BaseHelpers.checkValueArg(i3, 1);
                    return new CharValue((char) scanSnapshotBuilder.readChar(i3 + 1));
                case 4:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new IntValue(scanSnapshotBuilder.readInt16(i3 + 1));
                case 6:
                    BaseHelpers.checkValueArg(i3, 7);
                    return new LongValue(scanSnapshotBuilder.readLong(i3 + 1));
                case 16:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new FloatValue(Float.intBitsToFloat(scanSnapshotBuilder.readIntBits(i3 + 1)));
                case 17:
                    BaseHelpers.checkValueArg(i3, 7);
                    return new DoubleValue(Double.longBitsToDouble(scanSnapshotBuilder.readLongBits(i3 + 1)));
                case 21:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new MethodTypeValueReader(buffer2, scanSnapshotBuilder, i3);
                case 22:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new MethodHandleValueReader(buffer2, scanSnapshotBuilder, i3);
                case 23:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new StringValueReader(buffer2, scanSnapshotBuilder, i3);
                case 24:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new TypeValueReader(buffer2, scanSnapshotBuilder, i3);
                case 25:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new FieldValueReader(buffer2, scanSnapshotBuilder, i3);
                case 26:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new MethodValueReader(buffer2, scanSnapshotBuilder, i3);
                case 27:
                    BaseHelpers.checkValueArg(i3, 3);
                    return new EnumValueReader(buffer2, scanSnapshotBuilder, i3);
                case 28:
                    BaseHelpers.checkValueArg(i3, 0);
                    return new ArrayValueReader(buffer2, scanSnapshotBuilder);
                case 29:
                    BaseHelpers.checkValueArg(i3, 0);
                    return new AnnotationValueReader(buffer2, scanSnapshotBuilder);
                case 30:
                    BaseHelpers.checkValueArg(i3, 0);
                    return NullValue.INSTANCE;
                case 31:
                    BaseHelpers.checkValueArg(i3, 1);
                    // Booleans keep their value in the argument: 1 is true and 0 is false.
                    return i3 == 1 ? BoolValue.TRUE : BoolValue.FALSE;
                default:
                    throw new DecodeException(null, "Invalid encoded_value type: 0x%x", new Object[]{Integer.valueOf(type)});
            }
        } catch (Exception e) {
            throw DecodeException.wrapWithOffset(e, "Error while reading encoded value at offset 0x%x", i);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
