package app.scan9;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.t0_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import app.billing.TaskDispatcher;
import app.cert.EncodedCertificate;
import app.cert.ValuePair;
import app.cert.WrappedCertificate;
import app.collections.CollectionUtils;
import app.collections.EmptyMaps;
import app.collections.MetricAffectingSpanKt;
import app.color.ColorAlphaUtils;
import app.constraints.ConstraintTrackers;
import app.core2.ServiceAdapter;
import app.diagnostics.Diagnostics;
import app.dispatch.PurchaseUpdateListener;
import app.domaincheck.DomainExtractorKt;
import app.domaincheck.DomainSearchResult;
import app.domaincheck.FoundDomains;
import app.drawable.CutCorners;
import app.drawable.ElevatedDrawable;
import app.drawable.ElevatedDrawableState;
import app.drawable.RoundedCorners;
import app.elevation.ElevationOverlay;
import app.executor.DefaultExecutors;
import app.format.ApkFormatError;
import app.format.CursorReader;
import app.greedy.EagerScheduler;
import app.jobscheduler.JobSchedulerBridge;
import app.json.JsonTokenReader;
import app.json.MalformedJsonError;
import app.migration.AutoMigration;
import app.quarantine.QuarantineService;
import app.records2.ThreatRecord;
import app.result.ResultFailure;
import app.room.AutoClosingOpenHelper;
import app.room.DatabaseBuilder;
import app.room.DbConfiguration;
import app.room.InvalidationMonitor;
import app.room.PrePackagedOpenHelper;
import app.scan.utils.ScanHelper;
import app.scan5.BillingServiceHelper;
import app.scan5.HudTextRenderer;
import app.scan5.StartStopHelper;
import app.scan5.WorkGenerationalId;
import app.scan5.WorkSpecRecord;
import app.seq.MatchIterator;
import app.seq.MatchSequence;
import app.shape.CornerStyle;
import app.signing.ApkSigningUtils;
import app.signing.SigningAlgorithm;
import app.sqlite.OpenHelperFactory;
import app.stamp.StampLineageEntry;
import app.storage.FrameworkHelperFactory;
import app.strings.MessageText;
import app.support2.CommonUtils;
import app.text.CharsetTable;
import app.text.HexUtils;
import app.text.MatchEntry;
import app.text.SafeRegex;
import app.scan2.DexPatternUtils;
import app.viewcompat.ViewCompatState;
import app.viewcompat.ViewElevation;
import app.work.WorkClock;
import app.work.WorkConfig;
import app.work.WorkLogger;
import app.work.WorkThreadFactory;
import app.workmanager.BackgroundWorkManager;
import app.workmanager.ContextMigration;
import app.workmanager.DatabaseCallback;
import app.workmanager.JobProcessor;
import app.workmanager.SchedulerSupport;
import app.workmanager.WorkMigrations;
import app.workmanager.WorkScheduler;
import app.workutil.ComponentToggler;
import app.workutil.SequentialExecutor;

import com.google.android.gms.internal.measurement.y9_2;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.scan.signatures.JsonLimiter;
import com.melratia.trojanscanner.scan.signatures.ParseProgress;
import com.melratia.trojanscanner.scan.signatures.SignatureFormatException;
import com.melratia.trojanscanner.scan.signatures.SignatureValidator;
import com.melratia.trojanscanner.scan.signatures.TransferListener;
import com.melratia.trojanscanner.util.HashUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ApkScanUtils {
    public static int readResourceEntryOffset(ByteBuffer byteBuffer, int chunkOffset, int expectedChunkSize, int chunkLimit) {
        if (expectedChunkSize < 24) {
            TaskDispatcher.throwIoMessage("Invalid resource type header");
            return 0;
        }
        int byteOffsetField = byteBuffer.get(chunkOffset + 9) & 255;
        if (byteOffsetField != 0 && byteOffsetField != 1 && byteOffsetField != 2) {
            TaskDispatcher.throwIoMessage("Unsupported resource offset encoding");
            return 0;
        }
        int entryCount = byteBuffer.getInt(chunkOffset + 12);
        int offsetFieldsStart = byteBuffer.getInt(chunkOffset + 16);
        if (entryCount < 0 || entryCount > 65536 || offsetFieldsStart < expectedChunkSize || offsetFieldsStart > chunkLimit || entryCount > (offsetFieldsStart - expectedChunkSize) / (byteOffsetField == 2 ? 2 : 4)) {
            TaskDispatcher.throwIoMessage("Invalid resource entry offsets");
            return 0;
        }
        return entryCount;
    }

    public static boolean isFileDigestMatch(File file, long expectedLength, String expectedMd5) throws IOException {
        if (!isCanonicalRegularFile(file)) {
            return false;
        }
        if (file.length() != expectedLength) {
            return false;
        }
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("Digest unavailable", e);
        }
        long totalRead;
        try (InputStream fileInputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            totalRead = 0L;
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException();
                }
                long chunk = read;
                if (chunk > expectedLength - totalRead) {
                    return false;
                }
                instance.update(buffer, 0, read);
                totalRead += chunk;
            }
        }
        return totalRead == expectedLength && expectedMd5.equalsIgnoreCase(toHexString(instance.digest()));
    }

    public static String appendIndex(int index, String prefix) {
        return prefix + index;
    }

    public static final ExecutorService createExecutor(boolean isTaskExecutor) {
        WorkThreadFactory customThreadFactory = new WorkThreadFactory(isTaskExecutor);
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), customThreadFactory);
        return newFixedThreadPool;
    }

    public static int addExpandedSizeChecked(int current, int increment) {
        if (increment >= 0) {
            int remaining = 268435456 - current;
            if (increment <= remaining) {
                return current + increment;
            }
        }
        TaskDispatcher.throwIoMessage("Expanded resource table too large");
        return 0;
    }

    public static void requireNonNullArg(String name, Object value) {
        if (value != null) {
            return;
        }
        Diagnostics.throwNullArgument(name);
    }

    public static final void checkRangeBounds(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(CursorReader.startMessage(size, "size=", " offset=").append(offset).append(" byteCount=").append(byteCount).toString());
        }
    }

    public static int readChunkSize(ByteBuffer byteBuffer, int chunkStart, int end) throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("Resource parsing cancelled");
        }
        int available = end - chunkStart;
        if (available < 8) {
            TaskDispatcher.throwIoMessage("Truncated resource chunk");
            return 0;
        }
        int byteOffsetField = byteBuffer.getShort(chunkStart + 2) & 65535;
        int byteOffsetField2 = byteBuffer.getInt(chunkStart + 4);
        if (byteOffsetField < 8 || byteOffsetField2 < byteOffsetField || byteOffsetField2 > available) {
            TaskDispatcher.throwIoMessage("Invalid resource chunk bounds");
            return 0;
        }
        return byteOffsetField2;
    }

    /**
     * Walks the resource chunks in [chunkStart, end) and returns their size once compact entries,
     * sparse offsets and 16-bit offsets are expanded. When byteBuffer2 is given, the expanded
     * table is written there starting at outOffset.
     */
    public static int copyResourceTable(ByteBuffer byteBuffer, int chunkStart, int end, ByteBuffer byteBuffer2, int outOffset, int depth) throws InterruptedIOException {
        if (depth > 2) {
            TaskDispatcher.throwIoMessage("Nested resource table");
            return 0;
        }
        int written = 0;
        while (chunkStart < end) {
            int readChunkSize = readChunkSize(byteBuffer, chunkStart, end);
            int chunkType = byteBuffer.getShort(chunkStart) & 65535;
            int headerSize = byteBuffer.getShort(chunkStart + 2) & 65535;
            int outPos = outOffset + written;
            int expandedSize;
            if (chunkType == 2 || chunkType == 512) {
                if (headerSize < (chunkType == 2 ? 12 : 284)) {
                    TaskDispatcher.throwIoMessage("Invalid table/package header");
                    return 0;
                }
                if (byteBuffer2 != null) {
                    System.arraycopy(byteBuffer.array(), chunkStart, byteBuffer2.array(), outPos, headerSize);
                }
                int typeStringsOffset = chunkType == 512 ? byteBuffer.getInt(chunkStart + 268) : -1;
                int keyStringsOffset = chunkType == 512 ? byteBuffer.getInt(chunkStart + 276) : -1;
                boolean keyStringsFound = chunkType != 512;
                expandedSize = headerSize;
                boolean typeStringsFound = chunkType != 512;
                int childOffset = headerSize;
                while (childOffset < readChunkSize) {
                    int childStart = chunkStart + childOffset;
                    int childSize = readChunkSize(byteBuffer, childStart, chunkStart + readChunkSize);
                    if (childOffset == typeStringsOffset) {
                        if (byteBuffer2 != null) {
                            byteBuffer2.putInt(outPos + 268, expandedSize);
                        }
                        typeStringsFound = true;
                    }
                    if (childOffset == keyStringsOffset) {
                        if (byteBuffer2 != null) {
                            byteBuffer2.putInt(outPos + 276, expandedSize);
                        }
                        keyStringsFound = true;
                    }
                    expandedSize = addExpandedSizeChecked(expandedSize, copyResourceTable(byteBuffer, childStart, childStart + childSize, byteBuffer2, outPos + expandedSize, depth + 1));
                    childOffset += childSize;
                }
                if (!typeStringsFound || !keyStringsFound) {
                    TaskDispatcher.throwIoMessage("Invalid package string pool offsets");
                    return 0;
                }
                if (byteBuffer2 != null) {
                    byteBuffer2.putInt(outPos + 4, expandedSize);
                }
            } else if (chunkType == 513) {
                int entryCount = readResourceEntryOffset(byteBuffer, chunkStart, headerSize, readChunkSize);
                int offsetEncoding = byteBuffer.get(chunkStart + 9) & 255;
                int entriesStart = byteBuffer.getInt(chunkStart + 16);
                int offsetsStart = chunkStart + headerSize;
                int expandedCount;
                if (offsetEncoding == 1 && entryCount > 0) {
                    // Sparse tables are expanded up to the highest listed entry index.
                    expandedCount = (byteBuffer.getShort(offsetsStart + (entryCount - 1) * 4) & 65535) + 1;
                } else {
                    expandedCount = entryCount;
                }
                int newEntriesStart = expandedCount * 4 + headerSize;
                if (byteBuffer2 != null) {
                    System.arraycopy(byteBuffer.array(), chunkStart, byteBuffer2.array(), outPos, headerSize);
                }
                if (byteBuffer2 != null) {
                    byteBuffer2.put(outPos + 9, (byte) 0);
                    byteBuffer2.putInt(outPos + 12, expandedCount);
                    byteBuffer2.putInt(outPos + 16, newEntriesStart);
                    for (int index = 0; index < expandedCount; index++) {
                        byteBuffer2.putInt(outPos + headerSize + (index * 4), -1);
                    }
                }
                expandedSize = newEntriesStart;
                int previousId = -1;
                for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                    if ((entryIndex & 1023) == 0 && Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException("Resource parsing cancelled");
                    }
                    int entryOffset;
                    int targetIndex;
                    if (offsetEncoding == 1) {
                        int pairPos = offsetsStart + (entryIndex * 4);
                        targetIndex = byteBuffer.getShort(pairPos) & 65535;
                        if (targetIndex <= previousId || targetIndex >= expandedCount) {
                            TaskDispatcher.throwIoMessage("Unsorted sparse resource IDs");
                            return 0;
                        }
                        entryOffset = (byteBuffer.getShort(pairPos + 2) & 65535) * 4;
                        previousId = targetIndex;
                    } else {
                        if (offsetEncoding == 2) {
                            int shortOffset = byteBuffer.getShort(offsetsStart + (entryIndex * 2)) & 65535;
                            entryOffset = shortOffset == 65535 ? -1 : shortOffset * 4;
                        } else {
                            entryOffset = byteBuffer.getInt(offsetsStart + (entryIndex * 4));
                        }
                        targetIndex = entryIndex;
                    }
                    if (entryOffset != -1) {
                        if (entryOffset < 0 || entryOffset > (readChunkSize - entriesStart) - 8) {
                            TaskDispatcher.throwIoMessage("Invalid resource entry bounds");
                            return 0;
                        }
                        int entryPos = chunkStart + entriesStart + entryOffset;
                        short entryFlags = byteBuffer.getShort(entryPos + 2);
                        int flagBits = entryFlags & 65535;
                        int entryExpandedSize;
                        if ((entryFlags & 8) != 0) {
                            if ((entryFlags & 1) != 0) {
                                TaskDispatcher.throwIoMessage("Complex compact entry");
                                return 0;
                            }
                            if (byteBuffer2 != null) {
                                // Compact entries are rewritten as a full entry header followed by the value.
                                int dest = outPos + expandedSize;
                                byteBuffer2.putShort(dest, (short) 8);
                                byteBuffer2.putShort(dest + 2, (short) (entryFlags & 6));
                                byteBuffer2.putInt(dest + 4, byteBuffer.getShort(entryPos) & 65535);
                                byteBuffer2.putShort(dest + 8, (short) 8);
                                byteBuffer2.put(dest + 11, (byte) (flagBits >>> 8));
                                byteBuffer2.putInt(dest + 12, byteBuffer.getInt(entryPos + 4));
                            }
                            entryExpandedSize = 16;
                        } else {
                            int entrySize = byteBuffer.getShort(entryPos) & 65535;
                            int available = (chunkStart + readChunkSize) - entryPos;
                            if (entrySize < 8 || entrySize > available) {
                                TaskDispatcher.throwIoMessage("Invalid entry size");
                                return 0;
                            }
                            long totalSize;
                            if ((entryFlags & 1) != 0) {
                                if (entrySize < 16) {
                                    TaskDispatcher.throwIoMessage("Invalid complex entry");
                                    return 0;
                                }
                                int mapCount = byteBuffer.getInt(entryPos + 12);
                                if (mapCount < 0) {
                                    TaskDispatcher.throwIoMessage("Invalid map count");
                                    return 0;
                                }
                                totalSize = mapCount * 12L + entrySize;
                            } else {
                                totalSize = entrySize + 8L;
                            }
                            if (totalSize > available) {
                                TaskDispatcher.throwIoMessage("Truncated resource value");
                                return 0;
                            }
                            entryExpandedSize = (int) totalSize;
                            if (byteBuffer2 != null) {
                                System.arraycopy(byteBuffer.array(), entryPos, byteBuffer2.array(), outPos + expandedSize, entryExpandedSize);
                            }
                        }
                        if (byteBuffer2 != null) {
                            byteBuffer2.putInt(outPos + headerSize + (targetIndex * 4), expandedSize - newEntriesStart);
                        }
                        expandedSize = addExpandedSizeChecked(expandedSize, entryExpandedSize);
                    }
                }
                if (byteBuffer2 != null) {
                    byteBuffer2.putInt(outPos + 4, expandedSize);
                }
            } else {
                if (byteBuffer2 != null) {
                    System.arraycopy(byteBuffer.array(), chunkStart, byteBuffer2.array(), outPos, readChunkSize);
                }
                if (chunkType == 516 || chunkType == 517) {
                    if (headerSize < (chunkType == 516 ? 1032 : 16)) {
                        TaskDispatcher.throwIoMessage("Invalid overlay policy header");
                        return 0;
                    } else if (byteBuffer2 != null) {
                        byteBuffer2.putShort(outPos, (short) 515);
                        byteBuffer2.putInt(outPos + 8, 0);
                    }
                }
                expandedSize = readChunkSize;
            }
            chunkStart += readChunkSize;
            written = addExpandedSizeChecked(written, expandedSize);
        }
        return written;
    }

    public static CornerStyle createFactory(int cornerFamily) {
        return cornerFamily != 0 ? cornerFamily != 1 ? new RoundedCorners(12) : new CutCorners(12) : new RoundedCorners(12);
    }

    public static final ResultFailure createFailure(Throwable exception) {
        return new ResultFailure(exception);
    }

    public static final BackgroundWorkManager buildWorkDatabase(Context context, WorkConfig configuration) {
        HudTextRenderer taskExecutor = new HudTextRenderer(configuration.executor);
        Context appContext = context.getApplicationContext();
        SequentialExecutor serialExecutor = (SequentialExecutor) taskExecutor.backgroundExecutor;
        WorkClock clock = configuration.clock;
        boolean useTestDatabase = context.getResources().getBoolean(R.bool.workmanager_test_configuration);
        DatabaseBuilder builder;
        if (useTestDatabase) {
            builder = new DatabaseBuilder(appContext, null);
            builder.allowMainThreadQueries = true;
        } else {
            if (HexUtils.isBlank("androidx.work.workdb")) {
                TaskDispatcher.illegalArgumentMessage("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                return null;
            }
            builder = new DatabaseBuilder(appContext, "androidx.work.workdb");
            builder.openHelperFactory = new PurchaseUpdateListener(1, appContext);
        }
        builder.queryExecutor = serialExecutor;
        DatabaseCallback databaseCallback = new DatabaseCallback(clock);
        ArrayList callbacks = builder.callbacks;
        callbacks.add(databaseCallback);
        builder.addMigration(WorkMigrations.FIRST);
        builder.addMigration(new ContextMigration(appContext, 2, 3));
        builder.addMigration(WorkMigrations.SECOND);
        builder.addMigration(WorkMigrations.THIRD);
        builder.addMigration(new ContextMigration(appContext, 5, 6));
        builder.addMigration(WorkMigrations.FOURTH);
        builder.addMigration(WorkMigrations.FIFTH);
        builder.addMigration(WorkMigrations.SIXTH);
        builder.addMigration(new ContextMigration(appContext));
        builder.addMigration(new ContextMigration(appContext, 10, 11));
        builder.addMigration(WorkMigrations.SEVENTH);
        builder.addMigration(WorkMigrations.EIGHTH);
        builder.addMigration(WorkMigrations.NINTH);
        builder.addMigration(WorkMigrations.TENTH);
        builder.addMigration(new ContextMigration(appContext, 21, 22));
        builder.requireMigration = false;
        builder.allowDestructiveMigration = true;
        Executor queryExecutor = builder.queryExecutor;
        if (queryExecutor == null && builder.transactionExecutor == null) {
            builder.queryExecutor = builder.transactionExecutor = DefaultExecutors.IO;
        } else if (queryExecutor != null && builder.transactionExecutor == null) {
            builder.transactionExecutor = queryExecutor;
        } else if (queryExecutor == null) {
            builder.queryExecutor = builder.transactionExecutor;
        }
        HashSet startAndEndVersions = builder.migrationStartAndEndVersions;
        Set notRequiredFrom = builder.migrationsNotRequiredFrom;
        if (startAndEndVersions != null) {
            for (Number version : (HashSet<Number>) startAndEndVersions) {
                int startVersion = version.intValue();
                if (!notRequiredFrom.contains(startVersion)) {
                    continue;
                }
                TaskDispatcher.illegalArgumentOf(ManualScanCodes.concatWithIndex(startVersion,
                        "Inconsistency detected. A Migration was supplied to addMigration(Migration... migrations) that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(int... startVersions). Start version: "));
                return null;
            }
        }
        OpenHelperFactory configuredFactory = builder.openHelperFactory;
        OpenHelperFactory openHelperFactory = configuredFactory == null ? new FrameworkHelperFactory(1) : configuredFactory;
        if (builder.autoCloseTimeout > 0L) {
            if (builder.name != null) {
                TaskDispatcher.illegalArgumentMessage("Required value was null.");
                return null;
            }
            TaskDispatcher.illegalArgumentMessage("Cannot create auto-closing database for an in-memory database.");
            return null;
        }
        boolean allowMainThreadQueries = builder.allowMainThreadQueries;
        int journalMode = builder.journalMode;
        if (journalMode == 0) {
            throw null;
        }
        Context builderContext = builder.context;
        if (journalMode == 1) {
            Object systemService = builderContext.getSystemService("activity");
            ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
            journalMode = activityManager != null && !activityManager.isLowRamDevice() ? 3 : 2;
        }
        Executor resolvedQueryExecutor = builder.queryExecutor;
        if (resolvedQueryExecutor == null) {
            TaskDispatcher.illegalArgumentMessage("Required value was null.");
            return null;
        }
        Executor transactionExecutor = builder.transactionExecutor;
        if (transactionExecutor == null) {
            TaskDispatcher.illegalArgumentMessage("Required value was null.");
            return null;
        }
        boolean requireMigration = builder.requireMigration;
        boolean allowDestructiveMigration = builder.allowDestructiveMigration;
        String databaseName = builder.name;
        ServiceAdapter migrationContainer = builder.migrationContainer;
        ArrayList typeConverters = builder.typeConverters;
        ArrayList autoMigrationSpecs = builder.autoMigrationSpecs;
        DbConfiguration dbConfiguration = new DbConfiguration(builderContext, databaseName, openHelperFactory, migrationContainer, callbacks, allowMainThreadQueries, journalMode, resolvedQueryExecutor, transactionExecutor, requireMigration, allowDestructiveMigration, notRequiredFrom, typeConverters, autoMigrationSpecs);
        Package workPackage = WorkDatabase.class.getPackage();
        String fullPackage = workPackage.getName();
        String canonicalName = WorkDatabase.class.getCanonicalName();
        String nonExtendedName = (fullPackage.length() != 0 ? canonicalName.substring(fullPackage.length() + 1) : canonicalName).replace('.', '_');
        String implName = nonExtendedName.concat("_Impl");
        Object instance;
        try {
            Class<?> implClass = Class.forName(fullPackage.length() == 0 ? implName : fullPackage + "." + implName, true, WorkDatabase.class.getClassLoader());
            instance = implClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot find implementation for " + WorkDatabase.class.getCanonicalName() + ". " + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor " + WorkDatabase.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + WorkDatabase.class.getCanonicalName());
        } catch (NoSuchMethodException | InvocationTargetException e) {
            throw sneakyThrow(e);
        }
        WorkDatabase database = (WorkDatabase) instance;
        InvalidationMonitor invalidationMonitor = database.d;
        Map autoMigrationSpecMap = database.g;
        database.c = database.e(dbConfiguration);
        Set requiredSpecs = database.i();
        BitSet usedSpecs = new BitSet();
        Iterator specIterator = requiredSpecs.iterator();
        while (specIterator.hasNext()) {
            Class specClass = (Class) specIterator.next();
            int foundIndex = -1;
            for (int index = autoMigrationSpecs.size() - 1; index >= 0; index--) {
                if (specClass.isAssignableFrom(autoMigrationSpecs.get(index).getClass())) {
                    usedSpecs.set(index);
                    foundIndex = index;
                    break;
                }
            }
            if (foundIndex < 0) {
                t0_2.h(specClass.getCanonicalName(), ") is missing in the database configuration.", "A required auto migration spec (");
                return null;
            }
            autoMigrationSpecMap.put(specClass, autoMigrationSpecs.get(foundIndex));
        }
        for (int index = autoMigrationSpecs.size() - 1; index >= 0; index--) {
            if (!usedSpecs.get(index)) {
                TaskDispatcher.illegalArgumentMessage("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                return null;
            }
        }
        for (AutoMigration autoMigration : (List<AutoMigration>) database.g(autoMigrationSpecMap)) {
            int startVersion = autoMigration.startVersion;
            int endVersion = autoMigration.endVersion;
            LinkedHashMap migrations = (LinkedHashMap) migrationContainer.delegate;
            boolean containsKey;
            if (migrations.containsKey(startVersion)) {
                Map targets = (Map) migrations.get(startVersion);
                if (targets == null) {
                    targets = EmptyMaps.EMPTY;
                }
                containsKey = targets.containsKey(endVersion);
            } else {
                containsKey = false;
            }
            if (!containsKey) {
                migrationContainer.addMigration(autoMigration);
            }
        }
        PrePackagedOpenHelper prePackagedHelper = (PrePackagedOpenHelper) WorkDatabase.r(PrePackagedOpenHelper.class, database.h());
        AutoClosingOpenHelper autoClosingHelper = (AutoClosingOpenHelper) WorkDatabase.r(AutoClosingOpenHelper.class, database.h());
        boolean writeAheadLogging = dbConfiguration.journalMode == 3;
        database.h().setWriteAheadLoggingEnabled(writeAheadLogging);
        database.f = dbConfiguration.callbacks;
        database.b = dbConfiguration.queryExecutor;
        Executor configuredTransactionExecutor = dbConfiguration.transactionExecutor;
        new SequentialExecutor(configuredTransactionExecutor, 1);
        database.e = dbConfiguration.allowMainThreadQueries;
        Map typeConverterMap = database.j();
        BitSet usedConverters = new BitSet();
        for (Map.Entry entry : (Set<Map.Entry>) typeConverterMap.entrySet()) {
            Class daoClass = (Class) entry.getKey();
            for (Class converterClass : (List<Class>) entry.getValue()) {
                int foundIndex = -1;
                for (int index = typeConverters.size() - 1; index >= 0; index--) {
                    if (converterClass.isAssignableFrom(typeConverters.get(index).getClass())) {
                        usedConverters.set(index);
                        foundIndex = index;
                        break;
                    }
                }
                if (foundIndex < 0) {
                    throw new IllegalArgumentException("A required type converter (" + converterClass + ") for " + daoClass.getCanonicalName() + " is missing in the database configuration.");
                }
                database.k.put(converterClass, typeConverters.get(foundIndex));
            }
        }
        for (int index = typeConverters.size() - 1; index >= 0; index--) {
            if (!usedConverters.get(index)) {
                TaskDispatcher.illegalArgument(typeConverters.get(index), ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.", "Unexpected type converter ");
                return null;
            }
        }
        Context trackerContext = context.getApplicationContext();
        ConstraintTrackers trackers = new ConstraintTrackers(Objects.requireNonNull(trackerContext), taskExecutor);
        JobProcessor processor = new JobProcessor(context.getApplicationContext(), configuration, taskExecutor, database);
        String tag = SchedulerSupport.TAG;
        JobSchedulerBridge systemJobScheduler = new JobSchedulerBridge(context, database, configuration);
        ComponentToggler.setEnabled(context, SystemJobService.class, true);
        WorkLogger.get().debug(SchedulerSupport.TAG, "Created SystemJobScheduler and enabled SystemJobService");
        List schedulers = MetricAffectingSpanKt.asList(new WorkScheduler[]{systemJobScheduler,
                new EagerScheduler(context, configuration, trackers, processor, new StartStopHelper(processor, taskExecutor), taskExecutor)});
        return new BackgroundWorkManager(context.getApplicationContext(), configuration, taskExecutor, database, schedulers, processor, trackers);
    }

    public static final WorkGenerationalId toConfig(WorkSpecRecord config) {
        return new WorkGenerationalId(config.workSpecId, config.generation);
    }

    public static int resolveThemeColor(Context context, int attrRes) {
        TypedValue resolvedAttr = DexPatternUtils.resolveThemeAttribute(context, attrRes);
        Integer color;
        if (resolvedAttr != null) {
            int resId = resolvedAttr.resourceId;
            color = resId != 0 ? context.getColor(resId) : resolvedAttr.data;
        } else {
            color = null;
        }
        if (color != null) {
            return color;
        }
        return 0;
    }

    public static int resolveViewThemeColor(View view, int attrRes) {
        Context context = view.getContext();
        Context attrContext = view.getContext();
        String classCanonicalName = view.getClass().getCanonicalName();
        TypedValue resolvedAttr = DexPatternUtils.resolveThemeAttribute(attrContext, attrRes);
        if (resolvedAttr != null) {
            int resId = resolvedAttr.resourceId;
            if (resId != 0) {
                return context.getColor(resId);
            }
            return resolvedAttr.data;
        }
        Diagnostics.throwFormatted("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                new Object[]{classCanonicalName, attrContext.getResources().getResourceName(attrRes)});
        return 0;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(bytes[i] & 255)));
        }
        return sb.toString();
    }

    /**
     * Collects up to 20 domains from URLs found in the archive entries, within fixed entry, byte and
     * time budgets. The result is flagged as incomplete when a budget is hit or the archive can't be read.
     */
    public static final FoundDomains extractUrlsFromApk(File file) {
        LinkedHashSet<String> domainSet = new LinkedHashSet<>();
        long startNanos = System.nanoTime();
        SafeRegex urlRegex = new SafeRegex("(?i)https?://[^\\s<>\\\"'\\u0000-\\u001f]{1,2048}");
        boolean truncated;
        try {
            ZipFile zip = new ZipFile(file);
            try {
                Enumeration entries = zip.entries();
                int entriesScanned = 0;
                truncated = false;
                int totalBytesRead = 0;
                scan:
                while (true) {
                    ZipEntry entry;
                    do {
                        if (!entries.hasMoreElements()) {
                            break scan;
                        }
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                        if (++entriesScanned > 2048 || totalBytesRead >= 33554432
                                || System.nanoTime() - startNanos > 3000000000L) {
                            truncated = true;
                            break scan;
                        }
                        entry = (ZipEntry) entries.nextElement();
                    } while (entry.isDirectory());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream input = zip.getInputStream(entry);
                    boolean tooLarge;
                    try {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException();
                            }
                            int allowed = Math.min(4194304 - out.size(), 33554432 - totalBytesRead);
                            if (allowed <= 0 || System.nanoTime() - startNanos > 3000000000L) {
                                tooLarge = true;
                                break;
                            }
                            int entryBytes = input.read(buffer, 0, Math.min(8192, allowed));
                            if (entryBytes < 0) {
                                tooLarge = false;
                                break;
                            }
                            totalBytesRead += entryBytes;
                            out.write(buffer, 0, entryBytes);
                        }
                    } catch (Throwable readError) {
                        y9_2.e(input, readError);
                        throw readError;
                    }
                    y9_2.e(input, null);
                    truncated = truncated || tooLarge;
                    byte[] scanBytes = out.toByteArray();
                    String primaryText = new String(scanBytes, CharsetTable.PRIMARY);
                    Charset secondary = CharsetTable.SECONDARY;
                    String secondaryText = new String(scanBytes, secondary);
                    int length = scanBytes.length;
                    // Also decode with a one-byte shift to catch text stored at an odd offset.
                    String shiftedText = length > 1 ? new String(scanBytes, 1, scanBytes.length - 1, secondary) : "";
                    for (String blobStr : (List<String>) MetricAffectingSpanKt.asList(new String[]{primaryText, secondaryText, shiftedText})) {
                        MatchSequence found = SafeRegex.findAll(urlRegex, blobStr);
                        MatchIterator matches = new MatchIterator(found);
                        while (matches.hasNext()) {
                            Matcher matcher = ((MatchEntry) matches.next()).matcher;
                            if (matcher.group().equals("http://schemas.android.com/apk/res/android")) {
                                continue;
                            }
                            if (matcher.group().equals("http://schemas.android.com/apk/res-auto")) {
                                continue;
                            }
                            // A match running to the end of a cut-off entry may itself be cut off.
                            if (tooLarge && CommonUtils.rangeUntil(matcher.start(), matcher.end()).last == HexUtils.lastIndex(blobStr)) {
                                truncated = true;
                                continue;
                            }
                            DomainSearchResult result = DomainExtractorKt.extractDomains(matcher.group());
                            truncated = truncated || result.incomplete;
                            for (String domain : (List<String>) result.domains) {
                                if (domainSet.size() >= 20 && !domainSet.contains(domain)) {
                                    truncated = true;
                                    continue;
                                }
                                domainSet.add(domain);
                            }
                        }
                    }
                }
            } catch (Throwable scanError) {
                y9_2.e(zip, scanError);
                throw scanError;
            }
            zip.close();
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        } catch (Exception e) {
            truncated = true;
        }
        List domains = CollectionUtils.toList(domainSet);
        return new FoundDomains(domains, truncated);
    }

    public static int blendColorAlpha(int backgroundColor, int overlayColor, float alphaFraction) {
        int colorWithAlpha = ColorAlphaUtils.withAlpha(overlayColor, Math.round(Color.alpha(overlayColor) * alphaFraction));
        return ColorAlphaUtils.composite(colorWithAlpha, backgroundColor);
    }

    /**
     * Copies the source file into a temporary file in the quarantine directory, verifying its MD5,
     * and returns the copy once it has been staged and the source removed. Returns null when the
     * source changed or didn't match.
     */
    public static File quarantineFile(File sourceFile, String md5Hex, File targetDir, BillingServiceHelper manualScanCodes) throws IOException {
        if (md5Hex != null && md5Hex.matches("(?i)[0-9a-f]{32}") && isCanonicalRegularFile(sourceFile)) {
            long size = sourceFile.length();
            long modifiedTime = sourceFile.lastModified();
            if (size != 0L) {
                if (!targetDir.getCanonicalPath().equals(targetDir.getAbsolutePath())) {
                    TaskDispatcher.throwIoMessage("Quarantine directory must not contain symbolic links");
                } else if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
                    TaskDispatcher.throwIoMessage("Cannot create private quarantine directory");
                } else if (!targetDir.getCanonicalPath().equals(targetDir.getAbsolutePath())) {
                    TaskDispatcher.throwIoMessage("Quarantine directory changed");
                } else if (size > ScanHelper.usableSpaceAfterReserve(targetDir)) {
                    TaskDispatcher.throwIoMessage("INSUFFICIENT_QUARANTINE_STORAGE");
                } else {
                    File outputFile = File.createTempFile("item-", ".quarantine", targetDir);
                    boolean staged = false;
                    try {
                        MessageDigest digest;
                        try {
                            digest = MessageDigest.getInstance("MD5");
                        } catch (NoSuchAlgorithmException e) {
                            throw new IOException("Digest unavailable", e);
                        }
                        long written = 0L;
                        boolean withinSize = true;
                        try (InputStream in = new FileInputStream(sourceFile);
                             FileOutputStream out = new FileOutputStream(outputFile)) {
                            byte[] buffer = new byte[65536];
                            long sinceSpaceCheck = Long.MAX_VALUE;
                            while (true) {
                                int read = in.read(buffer);
                                if (read == -1) {
                                    out.getFD().sync();
                                    break;
                                }
                                if (Thread.currentThread().isInterrupted()) {
                                    throw new InterruptedIOException();
                                }
                                long chunk = read;
                                if (chunk > size - written) {
                                    withinSize = false;
                                    break;
                                }
                                // Recheck free space after every megabyte written.
                                if (sinceSpaceCheck >= 1048576L) {
                                    if (Math.max(0L, targetDir.getUsableSpace() - 268435456L) < Math.max(read, 1048576)) {
                                        throw new IOException("INSUFFICIENT_QUARANTINE_STORAGE");
                                    }
                                    sinceSpaceCheck = 0L;
                                }
                                sinceSpaceCheck += chunk;
                                out.write(buffer, 0, read);
                                digest.update(buffer, 0, read);
                                written += chunk;
                            }
                        }
                        if (withinSize && written == size && md5Hex.equalsIgnoreCase(toHexString(digest.digest()))
                                && isCanonicalRegularFile(sourceFile) && sourceFile.length() == size && sourceFile.lastModified() == modifiedTime
                                && isFileDigestMatch(outputFile, size, md5Hex)) {
                            staged = true;
                            manualScanCodes.stageFile(outputFile);
                            if (isCanonicalRegularFile(sourceFile) && sourceFile.length() == size && sourceFile.lastModified() == modifiedTime
                                    && CornerStyle.removeOriginal(sourceFile, md5Hex)) {
                                return outputFile;
                            }
                        }
                    } catch (IOException | RuntimeException | Error e) {
                        cleanupQuarantineCopy(outputFile, manualScanCodes, staged, e);
                        throw e;
                    } catch (Throwable e) {
                        cleanupQuarantineCopy(outputFile, manualScanCodes, staged, null);
                        throw e;
                    }
                    cleanupQuarantineCopy(outputFile, manualScanCodes, staged, null);
                    return null;
                }
                return null;
            }
        }
        return null;
    }

    public static boolean hasSparseEntries(ByteBuffer byteBuffer, int chunkStart, int end, int depth) throws InterruptedIOException {
        if (depth > 2) {
            TaskDispatcher.throwIoMessage("Nested resource table");
            return false;
        }
        boolean found = false;
        while (chunkStart < end) {
            int dataSize = readChunkSize(byteBuffer, chunkStart, end);
            int recordType = byteBuffer.getShort(chunkStart) & 65535;
            int recordHeaderLength = byteBuffer.getShort(chunkStart + 2) & 65535;
            switch (recordType) {
                case 2:
                case 512:
                    if (recordHeaderLength < (recordType == 2 ? 12 : 284)) {
                        TaskDispatcher.throwIoMessage("Invalid table/package header");
                        return false;
                    }
                    found |= hasSparseEntries(byteBuffer, chunkStart + recordHeaderLength, chunkStart + dataSize, depth + 1);
                    break;

                case 513:
                    int entryOffsetCount = readResourceEntryOffset(byteBuffer, chunkStart, recordHeaderLength, dataSize);
                    if ((byteBuffer.get(chunkStart + 9) & 255) == 0) {
                        int entriesStart = byteBuffer.getInt(chunkStart + 16);
                        for (int entryIndex = 0; entryIndex < entryOffsetCount; entryIndex++) {
                            int entryOffset = byteBuffer.getInt((entryIndex * 4) + (chunkStart + recordHeaderLength));
                            if (entryOffset != -1) {
                                if (entryOffset >= 0 && entryOffset <= (dataSize - entriesStart) - 8) {
                                    if ((byteBuffer.getShort(chunkStart + entriesStart + entryOffset + 2) & 8) != 0) {
                                        found = true;
                                    }
                                } else {
                                    TaskDispatcher.throwIoMessage("Invalid resource entry bounds");
                                    return false;
                                }
                            }
                        }
                        break;
                    } else {
                        found = true;
                        break;
                    }

                case 516:
                case 517:
                    if (recordHeaderLength < (recordType == 516 ? 1032 : 16)) {
                        TaskDispatcher.throwIoMessage("Invalid overlay policy header");
                        return false;
                    }
                    found = true;
                    break;
            }
            chunkStart += dataSize;
        }
        return found;
    }

    public static ArrayList parseSignatureList(BufferedReader reader, long sourceId, ParseProgress callback) throws IOException {
        ArrayList results = new ArrayList();
        Throwable error;
        try {
            try (JsonTokenReader jsonReader = new JsonTokenReader(reader)) {
                jsonReader.beginArray();

                while (jsonReader.hasNext()) {
                    com.google.gson.g_2 jsonTree = y9_2.I(jsonReader, 0, new JsonLimiter());
                    SignatureValidator.validateSignature(jsonTree);
                    String jsonString = jsonTree.toString();
                    String md5Hex = HashUtils.stringMd5(jsonString);

                    long rowId;
                    synchronized (ThreatRecord.class) {
                        rowId = ThreatRecord.idCounter += 1L;
                    }

                    results.add(new ThreatRecord(rowId, sourceId, md5Hex, jsonString));
                    int count = results.size();
                    long[] throttleState = (long[]) callback.lastReportTime;
                    List listeners = (List) callback.listeners;
                    long now = System.nanoTime();

                    // Progress is reported at most every 100 ms.
                    if (now - throttleState[0] >= 100000000L) {
                        throttleState[0] = now;
                        for (TransferListener listener : (List<TransferListener>) listeners) {
                            listener.reportFailure(count);
                        }
                    }
                }

                jsonReader.endArray();
                if (jsonReader.peek() != 10 || results.isEmpty()) {
                    throw new SignatureFormatException("Empty or trailing signature data");
                }
            }
            return results;
        } catch (MalformedJsonError | EOFException exception) {
            throw new SignatureFormatException("Invalid signature JSON", exception);
        } catch (IllegalStateException exception) {
            error = exception;
        } catch (com.google.gson.h_2 exception) {
            error = exception;
        }

        Throwable cause = error.getCause();
        for (int depth = 0; cause != null && depth < 16; depth++, cause = cause.getCause()) {
            if (cause instanceof IOException
                    && !(cause instanceof MalformedJsonError)
                    && !(cause instanceof EOFException)) {
                throw (IOException) cause;
            }
        }

        throw new SignatureFormatException("Invalid signature JSON", error);
    }

    public static final byte[] readAllBytes(FileInputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
        byte[] buffer = new byte[8192];
        for (int bytesRead = inputStream.read(buffer); bytesRead >= 0; bytesRead = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, bytesRead);
        }
        return outputStream.toByteArray();
    }

    public static ArrayList parseSigningLineage(ByteBuffer byteBuffer) throws IOException {
        ArrayList lineage = new ArrayList();
        WrappedCertificate previousCert = null;
        if (byteBuffer == null || !byteBuffer.hasRemaining()) {
            return null;
        }

        char[] hexDigits = ApkSigningUtils.HEX_DIGITS;
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            TaskDispatcher.illegalArgumentMessage("ByteBuffer byte order must be little endian");
            return null;
        }

        CertificateFactory certFactory;
        try {
            certFactory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException exception) {
            throw new IllegalStateException("Failed to obtain X.509 CertificateFactory", exception);
        }

        int certIndex = 0;
        try {
            if (byteBuffer.getInt() != 1) {
                throw new IllegalArgumentException("Encoded SigningCertificateLineage has a version different than any of which we are aware");
            }

            HashSet seenCerts = new HashSet();
            int previousAlgorithmId = 0;
            while (byteBuffer.hasRemaining()) {
                certIndex++;
                ByteBuffer node = ApkSigningUtils.getLengthPrefixedSlice(byteBuffer);
                ByteBuffer signedData = ApkSigningUtils.getLengthPrefixedSlice(node);
                int flags = node.getInt();
                int signatureAlgorithmId = node.getInt();
                SigningAlgorithm previousAlgorithm = SigningAlgorithm.findById(previousAlgorithmId);
                byte[] signature = ApkSigningUtils.readLengthPrefixedBytes(node);
                // Each certificate is signed with the key of the one before it.
                if (previousCert != null) {
                    ValuePair algorithmParams = previousAlgorithm.jcaParams;
                    String algName = (String) algorithmParams.first;
                    AlgorithmParameterSpec params = (AlgorithmParameterSpec) algorithmParams.second;
                    PublicKey pubKey = previousCert.certificate.getPublicKey();
                    Signature sig = Signature.getInstance(algName);
                    sig.initVerify(pubKey);
                    if (params != null) {
                        sig.setParameter(params);
                    }
                    sig.update(signedData);
                    if (!sig.verify(signature)) {
                        throw new SecurityException("Unable to verify signature of certificate #" + certIndex + " using " + algName + " when verifying SourceStampCertificateLineage object");
                    }
                }
                ((Buffer) signedData).rewind();
                byte[] x509Bytes = ApkSigningUtils.readLengthPrefixedBytes(signedData);
                int signedDataAlgorithmId = signedData.getInt();
                if (previousCert != null && previousAlgorithmId != signedDataAlgorithmId) {
                    throw new SecurityException("Signing algorithm ID mismatch for certificate #" + certIndex + " when verifying SourceStampCertificateLineage object");
                }
                X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(x509Bytes));
                EncodedCertificate currentCert = new EncodedCertificate(x509Cert, x509Bytes);
                if (seenCerts.contains(currentCert)) {
                    throw new SecurityException("Encountered duplicate entries in SigningCertificateLineage at certificate #" + certIndex + ".  All signing certificates should be unique");
                }
                seenCerts.add(currentCert);
                lineage.add(new StampLineageEntry(currentCert, SigningAlgorithm.findById(signedDataAlgorithmId), SigningAlgorithm.findById(signatureAlgorithmId), signature, flags));
                previousCert = currentCert;
                previousAlgorithmId = signatureAlgorithmId;
            }
            return lineage;
        } catch (ApkFormatError | BufferUnderflowException error) {
            throw new IOException("Failed to parse SourceStampCertificateLineage object", error);
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | SignatureException error) {
            throw new SecurityException(MessageText.withIndex(certIndex, "Failed to verify signature over signed data for certificate #", " when parsing SourceStampCertificateLineage object"), error);
        } catch (CertificateException error) {
            throw new SecurityException(MessageText.withIndex(certIndex, "Failed to decode certificate #", " when parsing SourceStampCertificateLineage object"), error);
        }
    }

    public static boolean isCanonicalRegularFile(File file) throws IOException {
        return file != null && file.getCanonicalPath().equals(file.getAbsolutePath()) && file.isFile();
    }

    public static void cleanupQuarantineCopy(File file, BillingServiceHelper cleanupCallback, boolean recreate, Throwable cause) {
        if (recreate) {
            try {
                ((QuarantineService) cleanupCallback.service).records.removeByPath(file.getAbsolutePath());
            } catch (RuntimeException | Error e) {
                if (cause == null) {
                    throw e;
                }
                cause.addSuppressed(e);
                return;
            }
        }
        if (file.exists() && !file.delete()) {
            IOException deleteError = new IOException("Cannot clean incomplete quarantine copy");
            if (cause == null) {
                throw sneakyThrow(deleteError);
            }
            cause.addSuppressed(deleteError);
        }
    }

    public static void updateParentAlpha(View view, ElevatedDrawable drawable) {
        ElevationOverlay overlay = drawable.state.elevationOverlay;
        if (overlay != null && overlay.enabled) {
            ViewParent parentViewOrNull = view.getParent();
            float f = 0.0f;
            for (; parentViewOrNull instanceof View; parentViewOrNull = parentViewOrNull.getParent()) {
                View parentView = (View) parentViewOrNull;
                WeakHashMap viewTags = ViewCompatState.tags;
                f += ViewElevation.getElevation(parentView);
            }
            ElevatedDrawableState delegate = drawable.state;
            if (delegate.parentElevation != f) {
                delegate.parentElevation = f;
                drawable.updateElevation();
            }
        }
    }

    public static final void throwIfFailed(Object obj) {
        if (obj instanceof ResultFailure) {
            throw sneakyThrow(((ResultFailure) obj).exception);
        }
    }

    public void onReset() {
    }

    public abstract void setActive(boolean z);

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
