/*
 * Runs as a background worker that rescans installed apps whose version fingerprint has changed
 * since the stored auto-scan session. It takes the shared scan lock, loads the saved session, and
 * rebuilds the fingerprint baseline against the installed package list. It then scans each changed
 * package against one signature snapshot, stopping when the eight-minute budget runs out. After
 * each package it saves the session, then writes the journal entry, notification and analytics
 * events. A busy lock, definitions that are updating or out of step, the time budget and runtime
 * failures all end with Retry.
 */
package com.melratia.trojanscanner.autoscan;

import app.json.InspectionResult;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.work.Worker;
import androidx.work.WorkerParameters;


import app.scan7.CancelScope;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.pro.JournalDatabase;
import com.melratia.trojanscanner.scan.signatures.DefinitionsSnapshot;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import autoscan.ScanFinding;
import autoscan.ScanSession;
import autoscan.AutoScanStore;
import autoscan.StateGuard;

import appscan.AppScanner;
import appscan.SignatureScanner;

import app.scan2.DexPatternUtils;
import app.scan5.ScanHelpers;
import app.domaincheck.LinkScanner;
import timber.log.Timber;
import app.records2.FileRecord;
import app.prefs.SignatureStore;
import surveillance.check.SurveillanceInspector;
import threats.ThreatActions;
import database.ShortApkInfoDao;

public final class AutoScanWorker extends Worker
{
	/**
	 * The same lock instance as StateGuard holds, so any code locking it excludes an automatic
	 * run; runAutoScan uses tryLock and retries instead of blocking.
	 */
	public static final ReentrantLock scanLock = StateGuard.lock;

	/**
	 * This and the three fields below are read only after the inject call in runAutoScan.
	 */
	public SignatureDefinitions signatures;
	public com.melratia.trojanscanner.parser.ApkMetadataLoader parser;
	public SignatureScanner signatureScanner;
	public ShortApkInfoDao whitelist;

	public AutoScanWorker(Context context, WorkerParameters params)
	{
		super(context, params);
	}

	@Override
	public final Result doWork()
	{
		// The scope is built from isStopped and closed by try-with-resources however runAutoScan
		// exits.
		CancelScope cancelScope = new CancelScope(this::isStopped);
		try(cancelScope) {
			return runAutoScan();
		}
	}

	public final Result runAutoScan()
	{
		// This returns before the try, so the finally block never unlocks a lock this run did not
		// acquire.
		if(!scanLock.tryLock()) return new Result.Retry();
		Context context = getApplicationContext();
		AutoScanStore store = new AutoScanStore(context, 0);
		ScanSession state = store.loadState();
		// This map belongs to the session, so every put and retainAll on it is persisted by the
		// next saveState.
		HashMap<String, String> fingerprints = state.knownFingerprints;
		// The scanner's predicate turns false once the worker stops or another session replaces
		// this one.
		try(LinkScanner linkScanner = new LinkScanner(context,
																								() -> !isStopped() && store.isCurrentSession(state.sessionId)))
		{
			if(!state.hasSession() || isStopped()) return new Result.Success();
			App.getComponent().screenZ.inject(this);
			SurveillanceInspector surveillanceInspector = new SurveillanceInspector(context);
			PackageManager packageManager = context.getPackageManager();
			AppScanner scanner = new AppScanner(packageManager,
																					parser,
																					signatureScanner,
																					surveillanceInspector,
																					linkScanner);
			//noinspection deprecation
			List<PackageInfo> packages = packageManager.getInstalledPackages(0);
			HashSet<String> present = new HashSet<>();
			ArrayList<PackageInfo> pending = new ArrayList<>();
			for(PackageInfo item : packages)
			{
				if(item.applicationInfo == null || item.packageName.equals(context.getPackageName())) continue;
				present.add(item.packageName);
				String packageName = item.packageName;
				String fingerprint = AppScanner.getVersionSignature(item);
				long installedAt = item.lastUpdateTime;
				String knownFingerprint = fingerprints.get(packageName);
				boolean changed;
				// Before the first initialized run, a package with no stored fingerprint and
				// lastUpdateTime earlier than enabledAt is only recorded, not scanned. One updated
				// at or after enabledAt counts as changed. After initialization, any mismatch
				// counts, including a new package whose stored value is null.
				if(state.initialized || knownFingerprint != null ||
					 installedAt >= state.enabledAt)
					changed = !fingerprint.equals(knownFingerprint);
				else
				{
					fingerprints.put(packageName, fingerprint);
					changed = false;
				}
				if(changed) pending.add(item);
			}
			// Packages that are no longer installed get their threat cleared before retainAll
			// drops their names, because after that the names are gone.
			for(String packageName : fingerprints.keySet())
				if(!present.contains(packageName)) ThreatActions.clearThreat(context,
																																		 packageName);
			fingerprints.keySet().retainAll(present);
			state.initialized = true;
			state.status = "idle";
			// The baseline is saved before any scanning; if that fails, the run ends without
			// scanning.
			if(!store.saveState(state)) return new Result.Success();
			if(pending.isEmpty()) return new Result.Success();
			if(signatures.isUpdating()) return new Result.Retry();
			SignatureStore signatureStore = SignatureStore.getInstance(context);
			DefinitionsSnapshot snapshot = signatures.getSnapshot();
			String listMD5 = snapshot.md5;
			List threatSignatures = snapshot.threats;
			if(threatSignatures == null || threatSignatures.isEmpty())
			{
				state.status = "no_definitions";
				store.saveState(state);
				return new Result.Success();
			}
			long signatureUpdatedAt = snapshot.updatedAt;
			// The snapshot is used only if its md5 equals the stored list digest and no update
			// started after the earlier check; otherwise the worker retries.
			if(signatures.isUpdating() || !listMD5.equals(signatureStore.prefs.getString("threats_list_info_md5",
																																										"")))
				return new Result.Retry();
			HashSet<String> ignored = new HashSet<>();
			// Each returned element is cast to FileRecord, and its package name is added to the
			// ignore set.
			List<?> whitelisted = whitelist.searchByName(null);
			int size;
			if(whitelisted != null)
			{
				size = whitelisted.size();
				for(int i = 0; i < size; i++)
					ignored.add(((FileRecord) whitelisted.get(i)).info.packageName);
			}
			// time budget of eight minutes for this run
			long deadline = SystemClock.elapsedRealtime() + 480000L;
			boolean deferred = false;
			size = pending.size();
			for(int i = 0; i < size; i++)
			{
				PackageInfo item = pending.get(i);
				if(isStopped() || !store.isCurrentSession(state.sessionId)) break;
				// Checked before each package, so a package that is already being scanned always
				// finishes.
				if(SystemClock.elapsedRealtime() >= deadline) return new Result.Retry();
				String packageName = item.packageName;
				String fingerprint = AppScanner.getVersionSignature(item);
				String appName = packageName;
				String signature = "";
				String domain = "";
				String result;
				try
				{
					// Whitelisted packages, matched by name or by source path, store their current
					// fingerprint so they stop counting as changed; they are saved without a
					// finding.
					if(ignored.contains(packageName) ||
						 whitelist.exists(packageName, item.applicationInfo.sourceDir))
					{
						ThreatActions.clearThreat(context, packageName);
						fingerprints.put(packageName, fingerprint);
						if(!store.saveState(state)) return new Result.Success();
						continue;
					}
					InspectionResult scan = scanner.scanPackage(item,
																											fingerprint,
																											threatSignatures);
					appName = (String) scan.appName;
					signature = (String) scan.signature;
					domain = (String) scan.domain;
					int outcome = scan.outcome;
					// outcomes 2 and 3 leave nothing to record for this package
					if(outcome == 3 || outcome == 2) continue;
					// The stored error is rethrown into the catch below, where it is recorded with
					// the result "error".
					if(outcome == 4) throw (Exception) scan.error;
					result = (String) scan.verdict;
				} catch(Exception exception)
				{
					// A failure caused by stopping is retried unrecorded; any other failure makes
					// deferred true for the rest of the run, so later packages also save the
					// status "incomplete".
					if(isStopped() || Thread.currentThread().isInterrupted()) return new Result.Retry();
					Timber.w(exception, "Automatic APK inspection incomplete");
					result = "error";
					deferred = true;
				}
				// Checked again after the scan, which can take long, so a finding is never written
				// into a replaced session.
				if(isStopped() || !store.isCurrentSession(state.sessionId)) return new Result.Success();
				long scannedAt = System.currentTimeMillis();
				ScanFinding finding = new ScanFinding(scannedAt,
																							signatureUpdatedAt,
																							packageName,
																							appName,
																							fingerprint,
																							result,
																							signature);
				finding.domainEvidence = domain;
				// The day key uses the device's default time zone; Locale.ROOT only fixes the
				// digits and format.
				state.recordResult(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(scannedAt)),
													 finding);
				state.status = deferred ? "incomplete" : "idle";
				if(!store.saveState(state)) return new Result.Retry();
				// Journal failures are logged and do not stop the run.
				if(DexPatternUtils.hasFeature(context))
					try(JournalDatabase journal = new JournalDatabase(context))
					{
						journal.saveEntry("automatic:" + scannedAt + ":" +
															packageName, "automatic", finding);
					} catch(RuntimeException exception)
					{
						Timber.w(exception, "Pro archive unavailable");
					}
				// "error" results neither notify nor clear the existing threat.
				if(result.equals("threat") || result.equals("risk"))
					ThreatActions.notifyThreat(context, finding, "auto:");
				else if(result.equals("clean")) ThreatActions.clearThreat(context, packageName);
				if("threat".equals(result))
					ScanHelpers.logAnalyticsEvent(context, "scanner_auto_threat");
				else if("risk".equals(result))
					ScanHelpers.logAnalyticsEvent(context, "scanner_auto_risk");
				Bundle event = new Bundle();
				event.putString("result", result);
				FirebaseAnalytics.getInstance(context).logEvent("auto_scan_result",
																												event);
			}
		} catch(RuntimeException exception)
		{
			if(isStopped() || Thread.currentThread().isInterrupted()) return new Result.Retry();
			Timber.w(exception, "Automatic package check deferred");
			state.status = "incomplete";
			store.saveState(state);
			return new Result.Retry();
		} finally
		{
			// The link scanner is closed before this runs, so the lock is released last.
			scanLock.unlock();
		}
		// Reached when every pending package is handled or when the loop breaks because the worker
		// stopped or the session changed.
		return new Result.Success();
	}
}
