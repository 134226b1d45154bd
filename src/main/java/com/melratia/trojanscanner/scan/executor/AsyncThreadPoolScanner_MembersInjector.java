/*
 * Assigns the scanner's three injected fields from providers. injectMembers rejects a null scanner
 * and then reads each provider once, in the order parser, analyzer, collector; the static
 * per-field helpers do one assignment each and skip the null check. The fields must be
 * package-visible in AsyncThreadPoolScanner for these direct writes.
 */
package com.melratia.trojanscanner.scan.executor;

import com.melratia.trojanscanner.feedback.collect.ICollector;
import com.melratia.trojanscanner.parser.ApkDataParser;
import com.melratia.trojanscanner.scan.analyzer.ThreatsAnalyzer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsyncThreadPoolScanner_MembersInjector implements MembersInjector<AsyncThreadPoolScanner> {
  private final Provider<ApkDataParser> mApkDataParserProvider;

  private final Provider<ThreatsAnalyzer> mThreatsAnalyzerProvider;

  private final Provider<ICollector> mCollectorProvider;

  public AsyncThreadPoolScanner_MembersInjector(
      Provider<ApkDataParser> mApkDataParserProvider,
      Provider<ThreatsAnalyzer> mThreatsAnalyzerProvider,
      Provider<ICollector> mCollectorProvider) {
    this.mApkDataParserProvider = mApkDataParserProvider;
    this.mThreatsAnalyzerProvider = mThreatsAnalyzerProvider;
    this.mCollectorProvider = mCollectorProvider;
  }

  /**
   * Wraps the three providers without reading them; they are first read when injectMembers runs.
   */
  public static MembersInjector<AsyncThreadPoolScanner> create(
      Provider<ApkDataParser> mApkDataParserProvider,
      Provider<ThreatsAnalyzer> mThreatsAnalyzerProvider,
      Provider<ICollector> mCollectorProvider) {
    return 
        new AsyncThreadPoolScanner_MembersInjector(
            mApkDataParserProvider, mThreatsAnalyzerProvider, mCollectorProvider);
  }

  @Override
  public void injectMembers(AsyncThreadPoolScanner instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A get happens on each injection, so whether scanners share one parser, analyzer or collector
    // depends on how those providers are bound.
    instance.mApkDataParser = mApkDataParserProvider.get();
    instance.mThreatsAnalyzer = mThreatsAnalyzerProvider.get();
    instance.mCollector = mCollectorProvider.get();
  }

  public static void injectMApkDataParser(
      AsyncThreadPoolScanner instance, Provider<ApkDataParser> mApkDataParserProvider) {
    instance.mApkDataParser = mApkDataParserProvider.get();
  }

  public static void injectMThreatsAnalyzer(
      AsyncThreadPoolScanner instance, Provider<ThreatsAnalyzer> mThreatsAnalyzerProvider) {
    instance.mThreatsAnalyzer = mThreatsAnalyzerProvider.get();
  }

  public static void injectMCollector(
      AsyncThreadPoolScanner instance, Provider<ICollector> mCollectorProvider) {
    instance.mCollector = mCollectorProvider.get();
  }
}
