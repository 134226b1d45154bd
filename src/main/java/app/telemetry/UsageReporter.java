/*
 * Sends usage statistics and scan reports to a remote API through Retrofit, and implements
 * StatsReporter. The constructor takes its context, signature store and config provider from the
 * application component. The two API objects are built lazily on first use from an OkHttp client
 * made by buildClient. The executor and the set of sent keys are static, so every instance shares
 * them. Scan reports are deduplicated by key through that shared set, and failures raised before a
 * request is enqueued are passed to the same callback that handles the response.
 */
package app.telemetry;

import android.content.Context;

import app.api.JsonReportApi;
import app.api.LogApi;
import app.api.StatsApi;
import app.scan5.HudTextRenderer;
import net.ResponseCallback;
import app.prefs.SignatureStore;

import com.google.gson.Gson;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.feedback.scanner.ScannerThreadFactory;
import com.melratia.trojanscanner.util.LoggingInterceptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public final class UsageReporter implements StatsReporter {

	/**
	 * Static, so the executor field of every instance points at this one single-thread executor.
	 */
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ScannerThreadFactory(2));

	/**
	 * Static, so a deduplication key recorded by any instance also blocks later reports from every
	 * other instance for the life of the process.
	 */
	public static final HashSet SENT_KEYS = new HashSet();

	public final Context context;
	public final SignatureStore prefs;
	public final ExecutorService executor = EXECUTOR;
	public final javax.inject.Provider settings;
	public final HashSet sentKeys = SENT_KEYS;
	public LogApi scanReportApi;
	public StatsApi usageStatsApi;
	public JsonReportApi usageApi;

	/**
	 * The three API fields start null here and are only created on first use by report and
	 * ensureScanReportApi.
	 */
	public UsageReporter() {
		ManagerProvider mp = App.getComponent().parserManager;
		this.context = (Context) mp.contextProvider.get();
		this.prefs = (SignatureStore) mp.dataProvider.get();
		javax.inject.Provider cp = mp.configProvider;
		// Reuses the provider when it already is a DoubleCheck; otherwise wraps it.
		this.settings = dagger.internal.DoubleCheck.provider(cp);
	}

	/**
	 * Returns the builder unbuilt so callers can append more interceptors. Application
	 * interceptors run in list order, so the channel-tagged logging interceptor sees each request
	 * before the checksum interceptor adds its header.
	 */
	public static okhttp3.OkHttpClient.Builder buildClient(String channel) {
		ChecksumHeaderInterceptor interceptor = new ChecksumHeaderInterceptor();
		okhttp3.OkHttpClient base = new okhttp3.OkHttpClient();
		okhttp3.OkHttpClient.Builder builder = base.newBuilder();
		List list = builder.interceptors();
		list.add(new LoggingInterceptor(channel));
		list.add(interceptor);
		return builder;
	}

	@Override
	public final void report(String category, String action, String label) {
		// Built once. Only this client gets the extra logging interceptor, at level BASIC.
		if (this.usageStatsApi == null) {
			okhttp3.OkHttpClient.Builder builder = buildClient("usage-statistics");
			okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
			loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
			// Appended after the two interceptors from buildClient, so it runs after the checksum
			// header has been added.
			builder.addInterceptor(loggingInterceptor);
			okhttp3.OkHttpClient client = builder.build();
			retrofit2.Retrofit.Builder hub = new retrofit2.Retrofit.Builder();
			hub.baseUrl("https://api.vendor.example");
			hub.client(client);
			Gson gson = new Gson();
			retrofit2.converter.gson.GsonConverterFactory factory = retrofit2.converter.gson.GsonConverterFactory.create(gson);
			hub.addConverterFactory(factory);
			this.usageStatsApi = hub.build().create(StatsApi.class);
		}
		// The call is enqueued, so report returns at once and the response is handled later on
		// OkHttp's threads by the ResponseCallback.
		this.usageStatsApi.postStats(category, action, label).enqueue(new ResponseCallback(6));
	}

	/**
	 * Builds the same client and converter setup as report, but without the
	 * HttpLoggingInterceptor. Once the field is set, further calls do nothing.
	 */
	public final void ensureScanReportApi() {
		if (this.scanReportApi == null) {
			okhttp3.OkHttpClient.Builder builder = buildClient("scan-report");
			okhttp3.OkHttpClient client = builder.build();
			retrofit2.Retrofit.Builder hub = new retrofit2.Retrofit.Builder();
			hub.baseUrl("https://api.vendor.example");
			hub.client(client);
			Gson gson = new Gson();
			retrofit2.converter.gson.GsonConverterFactory factory = retrofit2.converter.gson.GsonConverterFactory.create(gson);
			hub.addConverterFactory(factory);
			this.scanReportApi = hub.build().create(LogApi.class);
		}
	}

	/**
	 * A null key skips deduplication and always sends. A non-null key is sent only when
	 * HashSet.add returns true, so calling reportScan(p, 7L) twice posts once. The key is recorded
	 * before the request is made, so a repeat call is skipped even while the first is still in
	 * flight.
	 */
	public final void reportScan(String payload, Long deduplicationKey) {
		if (deduplicationKey == null || this.sentKeys.add(deduplicationKey)) {
			HudTextRenderer rendererCallback = new HudTextRenderer(this, payload, deduplicationKey);
			// A RuntimeException while building the client or creating the call goes to the
			// callback's fail, so errors raised before enqueueing still reach the object that
			// would have handled the response.
			try {
				ensureScanReportApi();
				this.scanReportApi.postLog(payload, this.context.getString(R.string.app_version)).enqueue(rendererCallback);
			} catch (RuntimeException ex) {
				rendererCallback.fail(ex);
			}
		}
	}
}
