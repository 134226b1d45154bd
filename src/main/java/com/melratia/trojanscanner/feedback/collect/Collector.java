/*
 * Gathers one record per installed package during a scan and uploads the batch in the background.
 * The upload is skipped when the stored last-sent time falls on today. onStartCollecting decides
 * from shared preferences whether this scan may send, and clears the list if so. addApkInfoObject
 * converts each ApkInfo into an ApplicationCollectInfo only while that flag holds.
 * onCollectingCompleted then hands a copy to an AsyncTask, which adds device fields and posts a
 * Collect through RestManager.
 */
package com.melratia.trojanscanner.feedback.collect;

import android.os.AsyncTask;
import android.os.Build;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.feedback.collect.model.ApplicationCollectInfo;
import com.melratia.trojanscanner.feedback.collect.model.Collect;
import com.melratia.trojanscanner.feedback.rest.IRestManager;
import com.melratia.trojanscanner.feedback.rest.RestManager;
import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class Collector implements ICollector {

	@Inject AppSharedPreferences mAppSharedPreferences;
	@Inject ApplicationUtil mApplicationUtil;

	private List<ApplicationCollectInfo> mApkInfoList;
	/**
	 * Decided anew in each onStartCollecting and false before the first one, so adds and
	 * completion that come before any start do nothing.
	 */
	private boolean mCanBeSent;

	public Collector() {
		App.getAppComponent().inject(this);
		mApkInfoList = new ArrayList<>();
	}

	/**
	 * Checks whether collected data can be sent: never sent before or last sent not today
	 *
	 * @return {@code true} if data can be sent
	 */
	private boolean isCollectCanBeSent() {
		long lastTimeCollectSent = mAppSharedPreferences.getCollectSent();
		// A stored value of zero means nothing was ever sent, and it allows sending without any
		// date check.
		return lastTimeCollectSent == 0 || DateFormatUtil.isNotToday(lastTimeCollectSent);
	}


	@Override
	public void addApkInfoObject(ApkInfo info) {
		if (mCanBeSent) {
			// The type is converted to a string and the installation time to a formatted date; the
			// permission, receiver, service and activity lists are stored as the same references.
			mApkInfoList.add(new ApplicationCollectInfo(info.shortApkInfo().package_name(),
					info.shortApkInfo().path(),
					info.shortApkInfo().thumbprint(),
					info.shortApkInfo().hash(),
					mApplicationUtil.getStringApkType(info.shortApkInfo().type()),
					DateFormatUtil.getFullDateTime(info.shortApkInfo().installation_time()),
					info.permissions(),
					info.receivers(),
					info.services(),
					info.activities()));
		}
	}

	@Override
	public void onStartCollecting() {
		// Re-checked on every start, so a long-lived Collector can send again on a later day.
		mCanBeSent = isCollectCanBeSent();
		Timber.d("mCanBeSent %s", mCanBeSent);
		if (mCanBeSent) {
			// Cleared only when sending is allowed; otherwise the old contents stay, but nothing
			// is added or sent for this scan.
			mApkInfoList.clear();
		}
	}


	@Override
	public void onCollectingCompleted() {
		if (mCanBeSent) {
			// The task holds a copy of the list, so a new scan that clears or adds to it
			// before the payload is serialized does not alter what is sent.
			new AsyncCollectCompleterFinisher(new ArrayList<>(mApkInfoList)).execute();
		}
	}

	/**
	 * Static nested class, so it holds no reference to the Collector and works only on the list
	 * handed in.
	 */
	public static class AsyncCollectCompleterFinisher extends AsyncTask<Void, Void, Void> {

		@Inject DeviceInformation mDeviceInformation;
		@Inject AppSharedPreferences mAppSharedPreferences;
		private List<ApplicationCollectInfo> mApkInfoList;

		private IRestManager mRestManager;
		private Collect mCollect;

		/**
		 * Injection runs on the calling thread, before execute, so the fields are ready when
		 * doInBackground starts.
		 */
		AsyncCollectCompleterFinisher(List<ApplicationCollectInfo> infoList) {
			App.getAppComponent().inject(this);
			mApkInfoList = infoList;
			mRestManager = new RestManager();
			mCollect = new Collect();
		}

		/**
		 * Runs off the main thread in this order: build the device fields, attach the app list,
		 * then pass the payload to sendCollect.
		 */
		@Override protected Void doInBackground(Void... params) {
			initGeneralInformation();
			mCollect.setApplicationsInfo(mApkInfoList);
			mRestManager.sendCollect(mCollect);
			return null;
		}


		/**
		 * Replaces the Collect made in the constructor, so only the fields set here plus the app
		 * list reach the request.
		 */
		private void initGeneralInformation() {
			mCollect = new Collect();
			mCollect.setUserId(mDeviceInformation.getUserId());
			mCollect.setDeviceId(mDeviceInformation.getDeviceId());
			mCollect.setAndroidVersion(Build.VERSION.RELEASE);
			mCollect.setDevice(mDeviceInformation.getDeviceName());
			mCollect.setDate(DateFormatUtil.getFullDateTime(System.currentTimeMillis()));
			mCollect.setCountry(mDeviceInformation.getCountry());
			mCollect.setDbVersion(mAppSharedPreferences.getThreatsListInfoVersion());
			mCollect.setTsVersion(mDeviceInformation.getTsVersion());
		}
	}
}
