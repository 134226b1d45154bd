/*
 * WorkManager job that refreshes signature definitions. It first resolves access: RETRY or being
 * stopped means retry, and DENIED means success with no work. Update mode 0 does nothing.
 * Otherwise it skips if definitions were checked within six hours, then requires a validated
 * network, and Wi-Fi in mode 1. It starts an update on SignatureDefinitions and blocks on a latch,
 * which ScanLatchListener is given, for up to seven minutes. Each step writes a status keyed to
 * the update session read at the start. Outcomes are recorded only if that session is still the
 * current one.
 */
package com.melratia.trojanscanner.pro;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.billing.TrialResult;
import app.scan5.ScanHelpers;
import javax.inject.Provider;
import app.scan.utils.CommonUtils;
import app.scan.utils.ScanHelper;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Updates signature definitions in the background, retrying when the network or session is not ready. */
public final class ProUpdateWorker extends Worker {
	public SignatureDefinitions signatureScanner;

	public ProUpdateWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	@Override
	public final Result doWork() {
		Context context = getApplicationContext();
		ScanSessionPrefs prefs = new ScanSessionPrefs(context);
		TrialResult access = ScanHelpers.resolveAccessState(context, false);
		if (isStopped() || access == TrialResult.RETRY) {
			return Result.retry();
		}
		if (access == TrialResult.DENIED) {
			return Result.success();
		}
		int mode = prefs.getUpdateMode();
		SharedPreferences state = prefs.prefs;
		String session = state.getString("update_session", "");
		if (mode != 0 && !isStopped()) {
			long checked = state.getLong("update_checked", 0L);
			long now = System.currentTimeMillis();
			// Skip when definitions were checked less than six hours ago
			if (checked > 0 && now >= checked && now - checked < 6 * 60 * 60 * 1000L) {
				prefs.setUpdateStatus(session, "current", false);
				return Result.success();
			}
			boolean online = CommonUtils.hasValidatedInternet(context);
			boolean wifi = CommonUtils.isConnectedViaWifi(context);
			// Mode 2 accepts any validated connection. Mode 1 also needs Wi-Fi, and is passed as
			// the boolean argument to requestUpdate below.
			if (!online || !(mode == 2 || (mode == 1 && wifi))) {
				prefs.setUpdateStatus(session, "network", false);
				return Result.retry();
			}
			// The definitions instance comes from the app component's provider and is cast to
			// SignatureDefinitions.
			signatureScanner = (SignatureDefinitions) App.getComponent().helperY.provider.get();
			CountDownLatch latch = new CountDownLatch(1);
			AtomicBoolean success = new AtomicBoolean();
			// Handed to ScanStartCallback and cleared in finally, marking when this worker has
			// stopped waiting for the update.
			AtomicBoolean waiting = new AtomicBoolean(true);
			ScanLatchListener listener = new ScanLatchListener(success, latch, 0);
			try {
				prefs.setUpdateStatus(session, "checking", false);
				// A false return means the update could not start. The worker retries only if its
				// session is still current, and otherwise ends quietly.
				if (!signatureScanner.requestUpdate(listener, mode == 1, new ScanStartCallback(
						this, waiting, prefs, session))) {
					prefs.setUpdateStatus(session, "waiting", false);
					return prefs.isCurrentUpdateSession(session)
							? Result.retry() : Result.success();
				}
				// false when the seven-minute timeout elapses before the latch is counted down.
				boolean completed = latch.await(7, TimeUnit.MINUTES);
				// If the session changed or the worker was stopped, the result is discarded
				// without writing a status.
				if (prefs.isCurrentUpdateSession(session) && !isStopped()) {
					if (completed && success.get()) {
						prefs.setUpdateStatus(session, "current", true);
						// A successful update triggers a database inspection.
						ScanHelper.scheduleDatabaseInspection(context);
						return Result.success();
					}
					prefs.setUpdateStatus(session, "retry", false);
					return Result.retry();
				}
				return Result.success();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that await cleared, so the caller can still see the
				// interruption.
				Thread.currentThread().interrupt();
				return Result.retry();
			} finally {
				waiting.set(false);
				// Always detaches the listener, including on the early return and on interruption.
				signatureScanner.removeObserver(listener);
			}
		}
		return Result.success();
	}

}
