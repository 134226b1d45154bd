/*
 * Top-level request body for the collect upload: user, device, OS and version fields plus the list
 * of per-package records, serialized by Gson under snake_case keys from @SerializedName. It has no
 * constructor arguments and is filled only through setters, so any field never set stays null.
 */
package com.melratia.trojanscanner.feedback.collect.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Collect {
	@SerializedName("user_id") private String userId;
	@SerializedName("device_id") private String deviceId;
	@SerializedName("android_version") private String androidVersion;
	@SerializedName("date") private String date;
	@SerializedName("device") private String device;
	/**
	 * Nests ApplicationCollectInfo objects, each serialized under its own key names.
	 */
	@SerializedName("applications_info") private List<ApplicationCollectInfo> applicationsInfo;
	@SerializedName("country") private String country;
	/**
	 * Filled from the stored threats-list version in Collector's background task.
	 */
	@SerializedName("db_version") private String dbVersion;
	@SerializedName("ts_version") private String tsVersion;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setApplicationsInfo(List<ApplicationCollectInfo> applicationsInfo) {
		this.applicationsInfo = applicationsInfo;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setTsVersion(String tsVersion) {
		this.tsVersion = tsVersion;
	}

	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}
}
