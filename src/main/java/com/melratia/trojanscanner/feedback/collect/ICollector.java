package com.melratia.trojanscanner.feedback.collect;

import com.melratia.trojanscanner.model.apk.ApkInfo;

/**
 * Expected order: onStartCollecting, then addApkInfoObject once per app, then
 * onCollectingCompleted.
 */
public interface ICollector {

	void addApkInfoObject(ApkInfo info);

	void onStartCollecting();

	void onCollectingCompleted();
}
