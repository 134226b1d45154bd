// The parts of app.scan9.ApkScanUtils that the built class does not hold: copies of library code
// merged into the class by the optimizer (WorkManager executors and scheduling, apksig signing
// lineage, Material theme colours and corner styles, Okio range checks, result helpers, ...).
// The file stays out of the build.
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
import app.collections.EmptyMaps;
import app.collections.MetricAffectingSpanKt;
import app.color.ColorAlphaUtils;
import app.constraints.ConstraintTrackers;
import app.core2.ServiceAdapter;
import app.diagnostics.Diagnostics;
import app.dispatch.PurchaseUpdateListener;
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
import app.migration.AutoMigration;
import app.result.ResultFailure;
import app.room.AutoClosingOpenHelper;
import app.room.DatabaseBuilder;
import app.room.DbConfiguration;
import app.room.InvalidationMonitor;
import app.room.PrePackagedOpenHelper;
import app.scan5.HudTextRenderer;
import app.scan5.StartStopHelper;
import app.scan5.WorkGenerationalId;
import app.scan5.WorkSpecRecord;
import app.shape.CornerStyle;
import app.signing.ApkSigningUtils;
import app.signing.SigningAlgorithm;
import app.sqlite.OpenHelperFactory;
import app.stamp.StampLineageEntry;
import app.storage.FrameworkHelperFactory;
import app.strings.MessageText;
import app.text.HexUtils;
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
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Abstract holder of static helpers: a worker thread pool, argument and byte-range checks,
 * corner-style choice, failure wrapping and rethrowing, construction of the background work
 * database and its manager, theme colour lookups, colour blending, signing-lineage parsing and
 * parent-elevation tracking; subclasses supply setActive and may override onReset.
 */
public abstract class ApkScanUtils {

    /**
     * The pool size is the processor count minus one, clamped to between 2 and 4: with 8
     * processors min(7, 4) gives 4, while with 2 processors min(1, 4) gives 1 and max(2, 1) lifts
     * it to 2. The flag only reaches WorkThreadFactory, which makes the threads.
     */
    public static final ExecutorService createExecutor(boolean isTaskExecutor) {
        WorkThreadFactory customThreadFactory = new WorkThreadFactory(isTaskExecutor);
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), customThreadFactory);
        return newFixedThreadPool;
    }

    /**
     * Returns quietly for any non-null value; for null it hands the argument's name to
     * Diagnostics.throwNullArgument, so the report names which argument was missing.
     */
    public static void requireNonNullArg(String name, Object value) {
        if (value != null) {
            return;
        }
        Diagnostics.throwNullArgument(name);
    }

    /**
     * Checks that the range starting at offset and spanning byteCount bytes lies inside size
     * bytes. OR-ing the two values is negative when either one is, so one test catches both signs,
     * and comparing size - offset with byteCount avoids the overflow offset + byteCount could hit.
     * Example: size 10, offset 8, byteCount 3 gives 2 < 3 and throws; offset 10 with byteCount 0
     * is an empty range at the end and passes.
     */
    public static final void checkRangeBounds(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(CursorReader.startMessage(size, "size=", " offset=").append(offset).append(" byteCount=").append(byteCount).toString());
        }
    }

    /**
     * Family 1 gives cut corners; 0 and every other value give rounded ones, so an unknown family
     * falls back to rounding. Both styles use the same size, 12.
     */
    public static CornerStyle createFactory(int cornerFamily) {
        return cornerFamily != 0 ? cornerFamily != 1 ? new RoundedCorners(12) : new CutCorners(12) : new RoundedCorners(12);
    }

    /**
     * Lets a failure travel as an ordinary value; throwIfFailed later unwraps it and rethrows the
     * stored exception.
     */
    public static final ResultFailure createFailure(Throwable exception) {
        return new ResultFailure(exception);
    }

    /**
     * Builds the work database from a builder and then the manager that owns it. Builder settings
     * are checked in a fixed order; a failed check is passed to a TaskDispatcher or t0_2 helper,
     * and the method returns null if that call comes back. Reflection problems with the
     * implementation class throw RuntimeException instead.
     */
    public static final BackgroundWorkManager buildWorkDatabase(Context context, WorkConfig configuration) {
        HudTextRenderer taskExecutor = new HudTextRenderer(configuration.executor);
        Context appContext = context.getApplicationContext();
        // The cast requires the renderer's background executor to be a SequentialExecutor; that
        // same executor serves as the query executor below.
        SequentialExecutor serialExecutor = (SequentialExecutor) taskExecutor.backgroundExecutor;
        WorkClock clock = configuration.clock;
        // A resource flag picks the test configuration, which uses an unnamed builder that allows
        // queries on the main thread. Otherwise the builder gets the fixed database name and a
        // PurchaseUpdateListener as its open-helper factory.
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
        // Migrations are registered one by one. The ContextMigration ones carry explicit start and
        // end versions (2 to 3, 5 to 6, 10 to 11, 21 to 22), except the one built from the context
        // alone.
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
        // Executors are settled so that both end up set. When neither is set, both get the shared
        // IO executor; when only one is set, it is copied into the other. Since the serial
        // executor was assigned as query executor above, the transaction executor becomes that
        // same serial executor unless the builder already had one.
        if (queryExecutor == null && builder.transactionExecutor == null) {
            builder.queryExecutor = builder.transactionExecutor = DefaultExecutors.IO;
        } else if (queryExecutor != null && builder.transactionExecutor == null) {
            builder.transactionExecutor = queryExecutor;
        } else if (queryExecutor == null) {
            builder.queryExecutor = builder.transactionExecutor;
        }
        // Rejects any migration version that also appears in the not-required set. The first such
        // version stops the build, with a message built from that number by
        // ManualScanCodes.concatWithIndex.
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
        // When the builder has no factory, as in the test branch, a FrameworkHelperFactory is
        // used.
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
        // Journal mode 1 is resolved from the device: 3 when an ActivityManager is available and
        // the device is not low on RAM, and 2 otherwise, including when the service is missing.
        // Only mode 3 turns on write-ahead logging further down.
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
        // The implementation class name is derived from WorkDatabase's canonical name. The package
        // prefix and its dot are cut, any remaining dots become underscores and _Impl is appended,
        // then the package is put back in front. For androidx.work.impl.WorkDatabase that gives
        // androidx.work.impl.WorkDatabase_Impl, which is loaded and initialised through
        // WorkDatabase's class loader.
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
        // Every spec class in the required set must match an instance the builder was given. The
        // search runs from the last index down, so the most recently added matching instance wins,
        // and its index is marked in the BitSet. A class with no match stops the build.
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
        // Any builder spec whose index was never marked matched no required class and is rejected,
        // so surplus specs are an error rather than being ignored.
        for (int index = autoMigrationSpecs.size() - 1; index >= 0; index--) {
            if (!usedSpecs.get(index)) {
                TaskDispatcher.illegalArgumentMessage("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                return null;
            }
        }
        // An automatic migration is added only when the container has no migration yet for the
        // same start and end version, so a step already registered by hand is kept. A start
        // version mapped to null counts as an empty target map.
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
        // Type converters are matched the same way as auto-migration specs. The last added
        // matching instance wins. A missing converter throws IllegalArgumentException naming it
        // and the class that needs it, and any unmatched builder converter is rejected afterwards.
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
        // With the database ready, the constraint trackers and the job processor are built on the
        // same task executor. SystemJobService is enabled before the system job scheduler is
        // listed. The scheduler list puts that scheduler first and the EagerScheduler second, and
        // both go to the manager together with the processor and trackers.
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

    /**
     * Keeps only the work spec id and the generation of the record.
     */
    public static final WorkGenerationalId toConfig(WorkSpecRecord config) {
        return new WorkGenerationalId(config.workSpecId, config.generation);
    }

    /**
     * An attribute that resolves to a resource id is loaded as a colour through the context; one
     * without an id uses the raw data, which is where an inline colour value is stored. An
     * unresolved attribute gives 0, which is also the int of fully transparent black, so callers
     * cannot tell the two apart by value.
     */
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

    /**
     * Resolves like resolveThemeColor, but a missing attribute is not quietly mapped to 0.
     * Instead, the view's class name and the attribute's resource name go to
     * Diagnostics.throwFormatted, and 0 comes back only if that call returns.
     */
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

    /**
     * The overlay's own alpha is scaled by the fraction and rounded before the overlay is
     * composited over the background. Example: overlay alpha 255 with fraction 0.38 gives 96.9,
     * rounded to 97.
     */
    public static int blendColorAlpha(int backgroundColor, int overlayColor, float alphaFraction) {
        int colorWithAlpha = ColorAlphaUtils.withAlpha(overlayColor, Math.round(Color.alpha(overlayColor) * alphaFraction));
        return ColorAlphaUtils.composite(colorWithAlpha, backgroundColor);
    }

    /**
     * Reads a source-stamp certificate lineage: a version int that must be 1, followed by
     * length-prefixed nodes. Each node holds signed data (length-prefixed X.509 bytes plus an
     * algorithm id), flags, a signature algorithm id and a length-prefixed signature. A null or
     * empty buffer gives null; any other buffer must be little endian.
     */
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

        // Counts nodes from 1 so that error messages name the certificate being processed.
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
                // Looked up from the previous node's signature algorithm id. The first node looks
                // up id 0 here, but that result is only used once a previous certificate exists.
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
                // Reading restarts at the beginning of the signed data, which verification had
                // consumed. The certificate bytes come first, followed by the algorithm id.
                byte[] x509Bytes = ApkSigningUtils.readLengthPrefixedBytes(signedData);
                int signedDataAlgorithmId = signedData.getInt();
                // The algorithm id inside the signed data must equal the signature algorithm the
                // previous node declared, so a node cannot name a different algorithm from the one
                // its signature was checked with. The first node has no predecessor and skips both
                // checks.
                if (previousCert != null && previousAlgorithmId != signedDataAlgorithmId) {
                    throw new SecurityException("Signing algorithm ID mismatch for certificate #" + certIndex + " when verifying SourceStampCertificateLineage object");
                }
                X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(x509Bytes));
                EncodedCertificate currentCert = new EncodedCertificate(x509Cert, x509Bytes);
                // Duplicates are detected by EncodedCertificate equality in the seen set, so a
                // certificate appearing twice anywhere in the chain stops parsing.
                if (seenCerts.contains(currentCert)) {
                    throw new SecurityException("Encountered duplicate entries in SigningCertificateLineage at certificate #" + certIndex + ".  All signing certificates should be unique");
                }
                seenCerts.add(currentCert);
                lineage.add(new StampLineageEntry(currentCert, SigningAlgorithm.findById(signedDataAlgorithmId), SigningAlgorithm.findById(signatureAlgorithmId), signature, flags));
                // The current certificate and its signature algorithm become the verifier for the
                // next node.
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

    /**
     * Sums the elevation of every ancestor that is a View, stopping at the first parent that is
     * not one. The sum goes to the drawable only when it differs from the stored value, so an
     * unchanged hierarchy does not redo the elevation update. Example: parents at 4 and 8 give 12.
     * Nothing happens unless the overlay exists and is enabled.
     */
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

    /**
     * Any value that is not a ResultFailure, null included, passes through untouched; a failure's
     * stored exception is rethrown through sneakyThrow.
     */
    public static final void throwIfFailed(Object obj) {
        if (obj instanceof ResultFailure) {
            throw sneakyThrow(((ResultFailure) obj).exception);
        }
    }

    /**
     * Does nothing by default; subclasses override it when they have state to reset.
     */
    public void onReset() {
    }

    public abstract void setActive(boolean z);
}
