/*
 * Builds one Log record per detected threat, keeps track of active scan time across pauses,
 * records how the user handled each threat, and uploads the list through RestManager.
 * onScanStarted resets the list, ignore set and timers and makes a pack id shared by that scan's
 * records. onDangerFound appends records, while pause, resume, terminate and complete adjust the
 * time total and stamp it on records. onThreatRemoved, onTreatingIgnored and onThreatsHandled set
 * action text, and sendLogs posts the list. mLog holds the last record built by onDangerFound.
 */
package com.melratia.trojanscanner.feedback.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.feedback.log.model.Detect;
import com.melratia.trojanscanner.feedback.log.model.DetectMd5;
import com.melratia.trojanscanner.feedback.log.model.Log;
import com.melratia.trojanscanner.feedback.rest.IRestManager;
import com.melratia.trojanscanner.feedback.rest.RestManager;
import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.model.apk.Activity;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.model.apk.Service;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;
import com.melratia.trojanscanner.su.SuCommandsManager;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.DateFormatUtil;
import com.melratia.trojanscanner.util.HashUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@SuppressWarnings("FieldCanBeLocal")
public class ScanLogger implements IScanLogger {

	private static final String LOG_VER = "1";
	private static final String YES = "yes";
	private static final String NO = "no";
	private static final String APP = "ats";
	private static final String CODE = "trial";
	private static final String NOT_TERMINATED = "0";
	private static final String TERMINATED = "1";
	private static final String REBOOT = "0";
	private static final String THREAT_TYPE = "General Threat";
	private static final String SCAN_STANDARD = "Standard";

	@Inject DeviceInformation mDeviceInformation;
	@Inject ApplicationUtil mApplicationUtil;
	@Inject Context mContext;
	@Inject AppSharedPreferences mAppSharedPreferences;

	private List<Log> mLogsList;
	/**
	 * Package names the user chose to ignore; they reach the records only when onThreatsHandled
	 * runs.
	 */
	private List<String> mTreatIgnoredList;
	private Log mLog;
	private final IRestManager mRestManager;
	/**
	 * Time in ms of the last start or resume, where the current active interval begins.
	 */
	private long mStartTime;
	/**
	 * Running total of active scan time in ms, summed over intervals between start or resume and
	 * pause or end.
	 */
	private long mScanTime;
	/**
	 * Time of the last pause, or 0 while running; terminate and complete use 0 to tell that the
	 * current interval is still open.
	 */
	private long mPausedTime;
	/**
	 * Shared by every record of one scan, which groups them.
	 */
	private String mPackId;

	public ScanLogger() {
		App.getAppComponent().inject(this);
		mLogsList = new ArrayList<>();
		mTreatIgnoredList = new ArrayList<>();
		mRestManager = new RestManager();
	}

	@Override
	public void onScanStarted() {
		mLogsList.clear();
		generatePackId();
		mStartTime = System.currentTimeMillis();
		mPausedTime = 0;
		mScanTime = 0;
		mTreatIgnoredList.clear();
	}

	private void generatePackId() {
		long currentTime = System.currentTimeMillis();
		@SuppressLint("HardwareIds")
		String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Hashing the current time joined with ANDROID_ID gives a value that changes with each
		// scan start.
		mPackId = HashUtil.md5(currentTime + androidId);
		Timber.d("LogTest PACK ID %s", mPackId);

	}


	/**
	 * Fills the fields every record shares; mLog must already exist, and mPackId is null unless
	 * onScanStarted ran first. The action starts as Unknown until a handling callback overwrites
	 * it.
	 */
	private void initLog() {
		mLog.setLogVer(LOG_VER);
		mLog.setAppHash(mApplicationUtil.getAppHash());
		mLog.setCode(CODE);
		mLog.setTerminated(NOT_TERMINATED);
		mLog.setVer(mContext.getString(R.string.app_version));
		mLog.setApp(APP);
		mLog.setAction("Unknown");
		mLog.setReboot(REBOOT);
		mLog.setOsVer(mApplicationUtil.getOsData());
		mLog.setDate(DateFormatUtil.getFullDateTime(System.currentTimeMillis()));
		mLog.setUpd(mAppSharedPreferences.getThreatsListInfoVersion());
		mLog.setThreat_type(THREAT_TYPE);
		mLog.setRegPath("");
		mLog.setPackId(mPackId);

		// The root check runs again for each record built.
		if (new SuCommandsManager().isRooted()) {
			mLog.setRoot(YES);
		} else {
			mLog.setRoot(NO);
		}

		mLog.setDevice(mDeviceInformation.getDeviceName());
	}

	@Override
	public void onDangerFound(ApkInfo info, DetectedThreatInfo threatInfo) {
		Timber.d("danger found. %s", info.shortApkInfo().package_name());
		// Each threat gets a new Log, so earlier records in the list are left unchanged.
		mLog = new Log();
		initLog();
		// The record id hashes the current time joined with the device id.
		mLog.setId(HashUtil.md5(System.currentTimeMillis() + mDeviceInformation.getDeviceId()));
		mLog.setObject_type(mApplicationUtil.getStringApkType(info.shortApkInfo().type()));
		mLog.setFile(getDetectInfo(info, threatInfo));
		mLog.setVirusName(threatInfo.getThreatRule());
		mLog.setThreat_level(threatInfo.getThreatLevel());
		mLog.setScanKind(SCAN_STANDARD);
		mLog.setUserId(mDeviceInformation.getUserId());
		mLog.setDeviceId(mDeviceInformation.getDeviceId());
		mLog.setPath(info.shortApkInfo().path());
		mLogsList.add(mLog);
	}

	@Override
	public void onScanPaused() {
		mPausedTime = System.currentTimeMillis();
		// Adds the interval since the last start or resume; for example, a start at 1000 and a
		// pause at 21000 add 20000 ms.
		mScanTime += mPausedTime - mStartTime;
	}

	@Override
	public void onScanTerminated() {
		// Without any recorded threat, there is nothing to stamp.
		if (mLog != null) {
			// While paused, the open interval was already counted in onScanPaused, so it is not
			// added twice.
			if (mPausedTime == 0) {
				mScanTime += System.currentTimeMillis() - mStartTime;
			}
			mLog.setTerminated(TERMINATED);
			// A zero total leaves scan time unset on these records.
			if (mScanTime != 0) {
				mLog.setScantime(DateFormatUtil.getUtcTime(mScanTime));
			}
			if (!mLogsList.isEmpty()) {
				for (Log log : mLogsList) {
					log.setTerminated(TERMINATED);
					if (mScanTime != 0) {
						log.setScantime(DateFormatUtil.getUtcTime(mScanTime));
					}
				}
			}
		}
	}

	@Override
	public void onScanResumed() {
		// Opens a new interval; clearing mPausedTime lets terminate or complete count it.
		mStartTime = System.currentTimeMillis();
		mPausedTime = 0;
	}

	@Override
	public void onScanCompleted() {
		// Does nothing until some threat has been recorded.
		if (mLog != null) {
			// Adds time since the last start unless paused. With no pause, start at 1000 and
			// completion at 61000 add 60000 ms.
			if (mPausedTime == 0) {
				mScanTime += System.currentTimeMillis() - mStartTime;
			}
			// Unlike terminate, this stamps the last record even when the total is zero.
			mLog.setScantime(DateFormatUtil.getUtcTime(mScanTime));
			if (!mLogsList.isEmpty()) {
				for (Log log : mLogsList) {
					if (mScanTime != 0) {
						log.setScantime(DateFormatUtil.getUtcTime(mScanTime));
					}
				}
			}
		}
	}


	@Override
	public void sendLogs() {
		// Sends the list as it stands, so records never handled still carry Unknown.
		mRestManager.sendLog(mLogsList);
	}

	@Override
	public void onThreatRemoved(String packageName, boolean quarantine) {
		// Matches by package name and updates only the first match; if a package appears twice,
		// later records keep their action.
		for (Log tmpLog : mLogsList) {
			if (tmpLog.getFile().getPackageName().equals(packageName)) {
				if (quarantine) {
					tmpLog.setAction("Quarantined");
				} else {
					tmpLog.setAction("Ignored");
				}
				break;
			}
		}
	}

	@Override
	public void onThreatsHandled() {
		setActions();
	}

	/**
	 * Ignored packages become False, overriding any action from onThreatRemoved; with an empty
	 * ignore set nothing changes.
	 */
	private void setActions() {
		if (!mTreatIgnoredList.isEmpty()) {
			for (Log tmpLog : mLogsList) {
				if (mTreatIgnoredList.contains(tmpLog.getFile().getPackageName())) {
					tmpLog.setAction("False");
				}
			}
		}
	}

	@Override
	public void onTreatingIgnored(String packageName, boolean ignore) {
		if (ignore) {
			// Duplicates are skipped, so a single remove fully clears a package.
			if (!mTreatIgnoredList.contains(packageName)) {
				mTreatIgnoredList.add(packageName);
			}
		} else {
			if (mTreatIgnoredList.contains(packageName)) {
				mTreatIgnoredList.remove(packageName);
			}
		}
	}


	/**
	 * Assembles the file section: certificate thumbprint, package name, size and hash, class names
	 * of activities and services, service process names, receivers, permissions and the detection
	 * condition.
	 */
	private Detect getDetectInfo(ApkInfo key, DetectedThreatInfo value) {
		Detect detect = new Detect();
		detect.setCertificates(key.shortApkInfo().thumbprint());
		detect.setPackageName(key.shortApkInfo().package_name());
		detect.setMd5(getDetectMd5Info(key.shortApkInfo().package_name(), key.shortApkInfo().path()));
		detect.setActivities(new ArrayList<>(getActivities(key.activities())));
		detect.setReceivers(key.receivers());
		detect.setPermissions(key.permissions());
		List<Service> serviceList = key.services();
		List<String> services = new ArrayList<>();
		List<String> processes = new ArrayList<>();
		for (Service service : serviceList) {
			// Empty names are dropped, so the services and processes lists can differ in length
			// and do not line up by index.
			if (!service.getClassName().isEmpty()) services.add(service.getClassName());
			if (!service.getProcessName().isEmpty()) processes.add(service.getProcessName());
		}
		detect.setServices(services);
		detect.setProcesses(processes);
		detect.setCondition(value.getCondition());
		return detect;
	}

	private List<String> getActivities(List<Activity> activities) {
		List<String> strings = new ArrayList<>();
		for (Activity activity : activities) {
			if (!activity.getClassName().isEmpty()) strings.add(activity.getClassName());

		}
		return strings;
	}

	/**
	 * Size falls back to 0 when the package is not found; the hash is taken from the path either
	 * way.
	 */
	private DetectMd5 getDetectMd5Info(String packageName, String path) {
		DetectMd5 detectMd5 = new DetectMd5();
		try {
			long size = mApplicationUtil.getApkSize(packageName);
			detectMd5.setSize(String.valueOf(size));
		} catch (PackageManager.NameNotFoundException e) {
			detectMd5.setSize("0");
		}
		detectMd5.setHash(HashUtil.getMd5(path));
		return detectMd5;
	}

	/**
	 * Returns the latest record, which is null before the first detection.
	 */
	public Log getLog() {
		return mLog;
	}
}
