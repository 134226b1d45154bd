/*
 * Builds the scan result for one installed app: manifest text, signing-certificate SHA-1, APK file
 * MD5, label, icon, install time and a numeric category. loadMetadata first tries a disk cache
 * entry for the package, accepted only when its version, install fingerprint, field formats and
 * checksum all match. On a miss it gets the manifest through y9_2 calls, computes both hashes and
 * stores them. Before returning, it re-reads the ApplicationInfo and throws
 * ApplicationChangedException if the APK path or fingerprint moved. readMetadataWithRetry catches
 * that case, or a detected path change, and retries once on the new snapshot.
 */
package com.melratia.trojanscanner.parser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;

import app.apkinfo.ApkInfoImpl;
import app.util.CommonHelpers;
import com.google.android.gms.internal.measurement.y9_2;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.util.HashUtils;
import com.melratia.trojanscanner.util.PackageHelper;
import cache.MultiTypeHolder;
import app.jalrovan.ApkSplitInspector;
import timber.log.Timber;
import app.records2.FileRecord;
import app.setup.ConfigFactory;

import java.util.Objects;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Loads APK metadata of installed packages, backed by a disk cache.
 */
public final class ApkMetadataLoader {
  /**
   * The first int of a cache file must equal this value; entries written with any other value are
   * treated as misses.
   */
  private static final int DISK_CACHE_VERSION = 1;
  /**
   * Files longer than 2 MiB (2,097,152 bytes) are never opened and count as a miss. A missing file
   * reports length 0, passes this check and then fails to open, which is also a miss.
   */
  private static final int MAX_DISK_CACHE_BYTES = 2 * 1024 * 1024;

  public final Context context;
  public final PackageManager packageManager;
  public final PackageHelper settings;
  public final ConfigFactory metadataParser;
  public final MultiTypeHolder diskCache;
  /**
   * Incremented once per loadMetadata call with a package name, exactly one of the two. AtomicLong
   * lets concurrent scans update them.
   */
  public final AtomicLong cacheHits = new AtomicLong();
  public final AtomicLong cacheMisses = new AtomicLong();

  public ApkMetadataLoader(Context context) {
    // The helper comes from App's component rather than a constructor argument, so that component
    // must already be set up.
    this.settings = (PackageHelper) App.getComponent().utilFactory.provider.get();
    this.context = context;
    this.packageManager = context.getPackageManager();
    this.metadataParser = new ConfigFactory(5);
    // The cache lives under the app's cache directory, which the system may clear; a removed file
    // is simply a miss.
    this.diskCache = new MultiTypeHolder(7, new File(context.getCacheDir(), "apk-metadata-v1"));
  }

  /**
   * Turns an uninstalled package into an IOException, with the lookup error as cause, so
   * read-failure handling also covers removal.
   */
  public ApplicationInfo requireApplicationInfo(String packageName) throws IOException {
    try {
      return this.packageManager.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      throw new IOException("Application no longer available: " + packageName, e);
    }
  }

  /**
   * Checks run in this order and the first match wins: running process 0, system flag 1, boot
   * permission 2, installed 3, otherwise 0. For example, a running system app returns 0, because
   * the running check comes first.
   */
  public int getPackageCategory(ApplicationInfo ai, String packageName) {
    if (this.settings.isProcessRunning(packageName)) {
      return 0;
    }

    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
      return 1;
    }

    if (this.settings.hasBootPermission(packageName)) {
      return 2;
    }

    if (this.settings.isPackageInstalled(packageName)) {
      return 3;
    }

    return 0;
  }

  /**
   * Resolves a fresh ApplicationInfo by name instead of trusting the caller's copy. It returns
   * null for a null package name and retries at most once.
   */
  public ApkInfoImpl readMetadataWithRetry(ApplicationInfo appInfo) throws IOException {
    String packageName = appInfo.packageName;
    if (packageName == null) return null;

    ApplicationInfo initialApp = requireApplicationInfo(packageName);
    try {
      return loadMetadata(initialApp);
    } catch (IOException firstFailure) {
      // Cancellation is rethrown unchanged so that an interrupted scan is never retried.
      if (firstFailure instanceof InterruptedIOException || Thread.currentThread().isInterrupted()) {
        throw firstFailure;
      }
      ApplicationInfo currentApp;
      try {
        // If the package is gone by now, the lookup error is thrown and carries the first failure.
        currentApp = requireApplicationInfo(appInfo.packageName);
      } catch (IOException ioException) {
        // keep scan context
        ioException.addSuppressed(firstFailure);
        throw ioException;
      }

      // If package changed, retry on updated metadata snapshot
      boolean changedSnapshot = !Objects.equals(initialApp.sourceDir, currentApp.sourceDir);
      changedSnapshot = changedSnapshot || !Arrays.equals(initialApp.splitSourceDirs, currentApp.splitSourceDirs);
      if ((firstFailure instanceof ApplicationChangedException) || changedSnapshot) {
        try {
          return loadMetadata(currentApp);
        } catch (IOException retryFailure) {
          // keep scan context
          retryFailure.addSuppressed(firstFailure);
          throw retryFailure;
        }
      }
      // Any other first failure, with the snapshot unchanged, is rethrown as is.
      throw firstFailure;
    }
  }

  /**
   * Builds only the FileRecord row. It hashes the APK and certificate on every call and never uses
   * the disk cache or the manifest.
   */
  public FileRecord buildPackageInfo(ApplicationInfo appInfo) {
    String file = appInfo.sourceDir;

    PackageManager pm = this.packageManager;
    String appName  = CommonHelpers.getAppLabel(pm, appInfo);
    String packageName = appInfo.packageName;

    // toLowerCase() without arguments uses the default locale.
    String appNameLower = appName.toLowerCase();

    Context ctx = this.context;

    String certHash = HashUtils.signatureSha1(ctx, packageName);
    String fileHash = HashUtils.fileMd5(file);

    int category = getPackageCategory(appInfo, packageName);
    long setting = appInfo.flags;

    // Stays null when the package vanished between calls; the error is logged, not thrown.
    Long installDate;
    try {
      PackageInfo pi = pm.getPackageInfo(packageName, 0);
      installDate = pi.firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
      Timber.e(e);
      installDate = null;
    }

    Drawable icon   = CommonHelpers.getAppIcon(ctx, pm, packageName);
    return FileRecord.create(packageName, appName, appNameLower, file, certHash, fileHash, (long) category, setting, installDate,
        iconBytes(icon));
  }

  /**
   * Either a cache hit supplies the manifest and both hashes, or a miss computes them; the record,
   * the change check and the parsing then run the same way for both.
   */
  public ApkInfoImpl loadMetadata(ApplicationInfo appInfo) throws IOException {
    String packageName = appInfo.packageName;
    if (packageName == null) return null;

    // This raw path, captured before any slow work, is what the change check at the end compares
    // against.
    String sourceDir = appInfo.sourceDir;
    // elapsedRealtime is unaffected by wall-clock changes, so the logged duration stays correct.
    long startTimeMs = SystemClock.elapsedRealtime();
    String signature = ApkSplitInspector.buildInstallFingerprint(packageManager, appInfo);
    CachedApkMetadata diskEntry = null;

    // Disk cache entry: version, fingerprint, manifest, certificate SHA-1, file MD5, checksum.
    synchronized (diskCache) {
      // With no fingerprint the cache is not read at all, so the call always counts as a miss.
      if (signature != null) {
        File cacheFile = diskCache.entryFile(packageName);
        if (cacheFile.length() <= MAX_DISK_CACHE_BYTES) {
          try (DataInputStream stream = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheFile)))) {
            // Reads follow the file layout: version, then fingerprint. A mismatch on either stops
            // reading and leaves a miss.
            if (stream.readInt() == DISK_CACHE_VERSION && signature.equals(MultiTypeHolder.readString(stream))) {
              CachedApkMetadata candidate = new CachedApkMetadata(MultiTypeHolder.readString(stream),
                  MultiTypeHolder.readString(stream), MultiTypeHolder.readString(stream));
              // A hit needs a non-empty manifest, 40 lowercase hex chars for SHA-1, 32 for MD5, a
              // checksum over fingerprint and fields equal to the stored one, and no trailing
              // byte. Any failure leaves diskEntry null.
              if (!candidate.label.isEmpty() && candidate.certSha1.matches("[a-f0-9]{40}")
                  && candidate.sourceMd5.matches("[a-f0-9]{32}")
                  && MultiTypeHolder.checksum(signature, candidate).equals(MultiTypeHolder.readString(stream))
                  && stream.read() == -1) {
                // On each hit the file's modification time moves to now instead of staying at the
                // write time.
                cacheFile.setLastModified(System.currentTimeMillis());
                diskEntry = candidate;
              }
            }
          } catch (IOException | RuntimeException cacheException) {
            // Unreadable or corrupt cache entries count as a miss.
            diskEntry = null;
          }
        }
      }
    }

    if (diskEntry != null) {
      cacheHits.incrementAndGet();
    } else {
      cacheMisses.incrementAndGet();
    }

    String manifest;
    // In cached entries the label field holds the manifest text, not the app label.
    if (diskEntry != null) {
      manifest = diskEntry.label;
    } else {
      PackageManager pm = this.packageManager;
      int sdk = Build.VERSION.SDK_INT;
      String manufacturer = Build.MANUFACTURER;
      String device = Build.DEVICE;
      String model = Build.MODEL;

      // CommonHelpers chooses the path from the SDK level alone.
      if (CommonHelpers.shouldSkipPackageLookup(sdk)) {
        y9_2.B(appInfo);
        try {
          manifest = y9_2.w(appInfo, y9_2.J(pm, packageName));
        } catch (Exception archiveException) {
          // IOException and RuntimeException are wrapped with the stage and package name; other
          // exceptions pass through unchanged.
          if (archiveException instanceof IOException || archiveException instanceof RuntimeException) {
            throw new IOException("Cannot read installed APK: stage=archive-only, package=" + packageName, archiveException);
          }
          throw archiveException;
        }
      } else {
        String installerPackageName = y9_2.J(pm, packageName);
        y9_2.B(appInfo);
        // Only the package name, both source paths, uid and target SDK are copied; every other
        // field keeps its default.
        ApplicationInfo resApp = new ApplicationInfo();
        resApp.packageName = packageName;
        resApp.sourceDir = appInfo.sourceDir;
        resApp.publicSourceDir = appInfo.publicSourceDir;
        resApp.uid = appInfo.uid;
        resApp.targetSdkVersion = appInfo.targetSdkVersion;

        try {
          Resources res = pm.getResourcesForApplication(resApp);
          try {
            manifest = y9_2.x(res, appInfo, installerPackageName);
          } catch (IOException | RuntimeException parserException) {
            manifest = y9_2.A(res, appInfo, parserException, installerPackageName);
          }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
          // If the app's Resources cannot be loaded, the system Resources and that error go to
          // y9_2.A instead.
          Resources systemRes = Resources.getSystem();
          manifest = y9_2.A(systemRes, appInfo, e, installerPackageName);
        }
      }
    }

    String appName = CommonHelpers.getAppLabel(packageManager, appInfo);

    // Nulls become empty strings so the later equals, parse and toLowerCase calls get non-null
    // input. An empty manifest stored here fails the non-empty check on the next read, so that
    // package always misses.
    sourceDir  = sourceDir == null ? "" : sourceDir;
    manifest   = manifest == null ? "" : manifest;
    appName = appName == null ? "" : appName;

    Drawable icon = CommonHelpers.getAppIcon(context, packageManager, packageName);

    Long installDate;
    try {
      PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
      installDate = pi.firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
      Timber.e(e);
      installDate = null;
    }

    String certHash;
    // On a hit both hashes come from the cache and the APK is not re-read; they hold only while
    // the fingerprint still matches.
    if (diskEntry != null) {
      certHash = diskEntry.certSha1;
    } else {
      certHash = HashUtils.signatureSha1(context, packageName);
    }

    String fileHash;
    if (diskEntry != null) {
      fileHash = diskEntry.sourceMd5;
    } else {
      fileHash = HashUtils.fileMd5(sourceDir);
    }

    // This IOException may reach readMetadataWithRetry, which retries only if the APK path
    // changed.
    if (certHash == null || fileHash == null) {
      throw new IOException("APK hash or signing certificate unavailable");
    }

    int category = getPackageCategory(appInfo, packageName);
    long setting = appInfo.flags;

    FileRecord pi = FileRecord.create(packageName, appName, appName.toLowerCase(), sourceDir, certHash, fileHash, category, setting, installDate,
        iconBytes(icon));
    // If the app was updated while hashing, the hashes may describe the old APK. When the
    // fingerprint is null, only the path is compared.
    ApplicationInfo currentAppInfo = requireApplicationInfo(packageName);
    if (!sourceDir.equals(currentAppInfo.sourceDir)
      || (signature != null && !signature.equals(ApkSplitInspector.buildInstallFingerprint(packageManager, currentAppInfo)))) {
      throw new ApplicationChangedException("Application changed during inspection: " + packageName);
    }

    // The four lists are parsed from the manifest text only after the change check has passed.
    ArrayList<String> permissions = ConfigFactory.parsePermissions(manifest);
    ArrayList<String> activities = ConfigFactory.parseActivities(manifest);
    ArrayList<String> receivers = ConfigFactory.parseReceivers(manifest);
    ArrayList<String> services = ConfigFactory.parseServices(manifest);
    ApkInfoImpl result = new ApkInfoImpl(pi, permissions, activities, receivers, services, icon);
    // Only misses are written, and only after the change check, so a changed snapshot is never
    // cached.
    if (diskEntry == null) {
      diskCache.storeEntry(packageName, signature, new CachedApkMetadata(manifest, certHash, fileHash));
    }

    Timber.d("APK metadata cache=%s elapsedMs=%d", diskEntry != null ? "hit" : "miss", SystemClock.elapsedRealtime() - startTimeMs);
    return result;
  }


  /**
   * The icon blob of a short_apk_info row: the app icon as PNG, drawn at its intrinsic size (48
   * when it has none, at most 512 a side); null without an icon.
   */
  public static byte[] iconBytes(Drawable icon) {
    if (icon == null) return null;
    Bitmap bitmap;
    // A BitmapDrawable's own bitmap is compressed at its own size, without the 512 clamp below.
    if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
      bitmap = ((BitmapDrawable) icon).getBitmap();
    } else {
      // Width and height each resolve to the intrinsic size if positive, else 48, then are held
      // within 1 to 512: -1 gives 48, 1024 gives 512.
      int width = Math.max(1, Math.min(512, icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48));
      int height = Math.max(1, Math.min(512, icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48));
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      icon.setBounds(0, 0, width, height);
      icon.draw(new Canvas(bitmap));
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument of 100 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
    return bytes.toByteArray();
  }
}
