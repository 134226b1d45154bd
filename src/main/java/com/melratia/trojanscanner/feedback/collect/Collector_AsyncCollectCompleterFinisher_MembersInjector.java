/*
 * Assigns the two @Inject fields of Collector.AsyncCollectCompleterFinisher, device information
 * and shared preferences, from Dagger providers, implementing MembersInjector. The fields are
 * written directly, so they must stay non-private, and this class must stay in the same package as
 * Collector. create and the constructor only store the providers; no value is fetched until
 * injection.
 */
package com.melratia.trojanscanner.feedback.collect;

import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Collector_AsyncCollectCompleterFinisher_MembersInjector
		implements MembersInjector<Collector.AsyncCollectCompleterFinisher> {
	private final Provider<DeviceInformation> mDeviceInformationProvider;

	private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

	public Collector_AsyncCollectCompleterFinisher_MembersInjector(
			Provider<DeviceInformation> mDeviceInformationProvider,
			Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
		this.mDeviceInformationProvider = mDeviceInformationProvider;
		this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
	}

	public static MembersInjector<Collector.AsyncCollectCompleterFinisher> create(
			Provider<DeviceInformation> mDeviceInformationProvider,
			Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
		return new Collector_AsyncCollectCompleterFinisher_MembersInjector(
				mDeviceInformationProvider, mAppSharedPreferencesProvider);
	}

	/**
	 * Each field gets a fresh provider get call at injection time, so the providers' scoping
	 * decides whether instances are shared. A null instance throws before any field is touched.
	 */
	@Override
	public void injectMembers(Collector.AsyncCollectCompleterFinisher instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mDeviceInformation = mDeviceInformationProvider.get();
		instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
	}

	/**
	 * These single-field static variants set one dependency without touching the other.
	 */
	public static void injectMDeviceInformation(
			Collector.AsyncCollectCompleterFinisher instance,
			Provider<DeviceInformation> mDeviceInformationProvider) {
		instance.mDeviceInformation = mDeviceInformationProvider.get();
	}

	public static void injectMAppSharedPreferences(
			Collector.AsyncCollectCompleterFinisher instance,
			Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
		instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
	}
}
