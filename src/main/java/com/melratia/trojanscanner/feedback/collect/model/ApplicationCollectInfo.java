/*
 * Holds one installed package's record for the collect upload, serialized by Gson under the keys
 * named in @SerializedName. Collector fills every field through the constructor, and the setters
 * change single fields afterwards. The list fields keep the references passed in, so later changes
 * to those lists show up in whatever is serialized after them.
 */
package com.melratia.trojanscanner.feedback.collect.model;

import com.google.gson.annotations.SerializedName;
import com.melratia.trojanscanner.model.apk.Activity;
import com.melratia.trojanscanner.model.apk.Service;

import java.util.List;

public class ApplicationCollectInfo {
	@SerializedName("packageName") private String packageName;
	@SerializedName("path") private String path;
	@SerializedName("thumbprint") private String thumbprint;
	@SerializedName("hash") private String hash;
	/**
	 * Holds the string form of the type from ApplicationUtil.getStringApkType, not the raw value.
	 */
	@SerializedName("type") private String type;
	/**
	 * Holds a formatted date string, not the raw millisecond time.
	 */
	@SerializedName("installationTime") private String installationTime;
	@SerializedName("permissions") private List<String> permissions;
	/**
	 * The Java field is receivers but the JSON key is receivers_intents; renaming the field leaves
	 * the key alone, while editing the annotation changes the wire format.
	 */
	@SerializedName("receivers_intents") private List<String> receivers;
	@SerializedName("services") private List<Service> services;
	@SerializedName("activities") private List<Activity> activities;

	public ApplicationCollectInfo(String packageName,
			String path,
			String thumbprint,
			String hash,
			String type,
			String installationTime,
			List<String> permissions,
			List<String> receivers, List<Service> services, List<Activity> activities) {
		this.packageName = packageName;
		this.path = path;
		this.thumbprint = thumbprint;
		this.hash = hash;
		this.type = type;
		this.installationTime = installationTime;
		this.permissions = permissions;
		this.receivers = receivers;
		this.services = services;
		this.activities = activities;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setThumbprint(String thumbprint) {
		this.thumbprint = thumbprint;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setInstallationTime(String installationTime) {
		this.installationTime = installationTime;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public void setActivities(List<Activity> activities) {
		this.activities = activities;
	}

	public void setReceivers(List<String> receivers) {
		this.receivers = receivers;
	}

	public void setServices(List<Service> services) {
		this.services = services;
	}
}
