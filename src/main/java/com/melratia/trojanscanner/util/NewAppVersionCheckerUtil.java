/*
 * Checks whether the store listing shows a newer version than the one in the app's string
 * resources. checkUpdates starts only when NetworkUtil reports a network. It launches a
 * VersionChecker AsyncTask, which fetches the store page with Jsoup and reads the own text of the
 * first element matching the version selector. It passes that text through a private listener back
 * to checkUpdates, which compares it part by part with the installed version. The caller's
 * listener gets the store version when it is newer, or null otherwise. Nothing is reported when
 * there is no network, the page fails to load or no element matches.
 */
package com.melratia.trojanscanner.util;

import android.content.Context;
import android.os.AsyncTask;

import com.melratia.trojanscanner.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import timber.log.Timber;

/**
 * Util class for check new app version
 */
public class NewAppVersionCheckerUtil {

  private Context mContext;
  /**
   * String.split takes a regex, so the dot is escaped; an unescaped "." would match every
   * character and leave no parts.
   */
  private static final String DOT_SPLITTER = "\\.";

  public NewAppVersionCheckerUtil(Context context) {
    this.mContext = context;
  }

  /**
   * Receives the newer store version, or null when the store version is not newer.
   */
  public interface IOnNewVersionAvailabilityListener {
    void onNewVersion(String newVersion);
  }

  /**
   * Async task via Jsoup parse play market page
   */
  private static class VersionChecker extends AsyncTask<Void, Void, Void> {

    private static final String GOOGLE_REFERRER = "https://www.google.com";
    private static final String TROJAN_SCANNER_PAGE =
        "https://play.google.com/store/apps/details?id=com.melratia.trojanscanner&hl=en";
    private static final String USER_AGENT = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
    /**
     * Matches a div whose itemprop attribute is softwareVersion; only the element's own text is
     * read, not the text of its children.
     */
    private static final String CSS_QUERY = "div[itemprop=softwareVersion]";
    private static final int TIMEOUT_MILLISECONDS = 5000;

    private final IVersionCheckerEventListener mListener;

    VersionChecker(IVersionCheckerEventListener listener) {
      this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      try {
        Document document = Jsoup
            .connect(TROJAN_SCANNER_PAGE)
            .timeout(TIMEOUT_MILLISECONDS)
            .userAgent(USER_AGENT)
            .referrer(GOOGLE_REFERRER)
            .get();
        Element compositionEl = document.select(CSS_QUERY).first();
        if (compositionEl != null) {
          final String versionStore = compositionEl.ownText();
          if (mListener != null) {
            mListener.onVersionChecked(versionStore);
          }
        }
      } catch (IOException e) {
        Timber.e(e);
      }
      return null;
    }
  }

  private interface IVersionCheckerEventListener {
    void onVersionChecked(String newVersion);
  }

  /**
   * Check is updates available or not
   *
   * @param listener event listener
   */
  public void checkUpdates(final IOnNewVersionAvailabilityListener listener) {
    // With no network no task is started, and the listener is never called.
    if (NetworkUtil.isNetworkAvailable(mContext)) {
      VersionChecker versionChecker = new VersionChecker(new IVersionCheckerEventListener() {
        @Override
        public void onVersionChecked(String newVersion) {
          if (listener != null) {
            if (newVersion != null && compareVersions(newVersion)) {
              listener.onNewVersion(newVersion);
            } else {
              listener.onNewVersion(null);
            }
          }
        }
      });
      versionChecker.execute();
    }
  }

  /**
   * Compares the store version with the installed app version digit by digit
   *
   * @param newVersion take from play market
   * @return new version available or not
   */
  private boolean compareVersions(String newVersion) {
    String[] newVerSplitter = newVersion.split(DOT_SPLITTER);
    String currAppVersion = mContext.getString(R.string.app_version);
    String[] installAppVersion = currAppVersion.split(DOT_SPLITTER);
    // Only the parts both versions share are compared as integers. Store "1.10" against installed
    // "1.9": 1 equals 1, then 10 > 9, so true.
    int length = Math.min(newVerSplitter.length, installAppVersion.length);
    for (int i = 0; i < length; i++) {
      // A part that is not a plain integer, such as "2b", is treated as no newer version.
      Integer a;
      Integer b;
      try {
        a = Integer.valueOf(newVerSplitter[i]);
        b = Integer.valueOf(installAppVersion[i]);
      } catch (NumberFormatException e) {
        Timber.e(e);
        return false;
      }
      if (a > b) {
        return true;
      }
      if (a < b) {
        return false;
      }
    }

    // When the shared parts are equal, the store version counts as newer only if it has extra
    // parts: "1.2.1" against "1.2" gives true, "1.2" against "1.2.0" gives false.
    return newVerSplitter.length > installAppVersion.length;

  }


}
