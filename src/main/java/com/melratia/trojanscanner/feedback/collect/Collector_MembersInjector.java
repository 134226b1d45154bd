/*
 * Assigns Collector's two @Inject fields, shared preferences and ApplicationUtil, from Dagger
 * providers through MembersInjector. Because it writes the fields directly, they must stay
 * non-private and in this package. Providers are only stored at construction and called when
 * injection happens.
 */
package com.melratia.trojanscanner.feedback.collect;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Collector_MembersInjector implements MembersInjector<Collector> {
	private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

	private final Provider<ApplicationUtil> mApplicationUtilProvider;

	public Collector_MembersInjector(
			Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
			Provider<ApplicationUtil> mApplicationUtilProvider) {
		this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
		this.mApplicationUtilProvider = mApplicationUtilProvider;
	}

	public static MembersInjector<Collector> create(
			Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
			Provider<ApplicationUtil> mApplicationUtilProvider) {
		return new Collector_MembersInjector(
				mAppSharedPreferencesProvider, mApplicationUtilProvider);
	}

	/**
	 * A null instance throws before any assignment; otherwise both fields are set in declaration
	 * order.
	 */
	@Override
	public void injectMembers(Collector instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
		instance.mApplicationUtil = mApplicationUtilProvider.get();
	}

	/**
	 * Static variants set one field each from its provider.
	 */
	public static void injectMAppSharedPreferences(
			Collector instance, Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
		instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
	}

	public static void injectMApplicationUtil(
			Collector instance, Provider<ApplicationUtil> mApplicationUtilProvider) {
		instance.mApplicationUtil = mApplicationUtilProvider.get();
	}
}
