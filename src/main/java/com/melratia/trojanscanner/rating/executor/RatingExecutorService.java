/*
 * Fetches a rating for every installed app on a worker pool and reports each one through a
 * listener held in a static field. The task's pre- and post-execute hooks send start and
 * completion, while the background step builds one callable per app, runs them all on a fixed pool
 * and waits. breakExecution clears the static listener and interrupts the pool, so later scores
 * and the completion call are dropped. Pool and listener are static, so all instances share them
 * and a new instance replaces the previous listener.
 */
package com.melratia.trojanscanner.rating.executor;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.rating.model.AppRating;
import com.melratia.trojanscanner.util.ApplicationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import timber.log.Timber;

public class RatingExecutorService extends AsyncTask<Void, Void, Void> {

    private static final String DIV_SCORE = "div.BHMmbe";
    private static final String PLAY_GOOGLE = "https://play.google.com/store/apps/details?id=";
    private static final String HOST_LANGUAGE = "&hl=en";
    private static final String GOOGLE_REFERRER = "http://www.google.com";
    private static final String USER_AGENT = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
    /**
     * Connect and read timeout in milliseconds passed to Jsoup.
     */
    private static final int TIMEOUT_VALUE = 5000;

    private static IRatingGetterListener sListener;

    @Inject
    ApplicationUtil mApplicationUtil;

    private static ExecutorService pool;

    public RatingExecutorService(IRatingGetterListener listener) {
        App.getAppComponent().inject(this);
        sListener = listener;
    }

    /**
     * Acts only once a pool exists, that is after doInBackground has created it; clearing the
     * listener first makes still-running tasks skip their callbacks.
     */
    public static void breakExecution(){
        if(pool != null) {
            sListener = null;
            pool.shutdownNow();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (sListener != null){
            sListener.onCompleted();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (sListener != null){
            sListener.onStarted();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {

        List<ApplicationInfo> list = new ArrayList<>(mApplicationUtil.getInstalledAppInfoList());

        Timber.d(String.valueOf(list.size()));

        // Pool size is processor count plus one; with 4 cores, 5 pages are fetched at a time.
        pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

        Timber.d(String.valueOf(Runtime.getRuntime().availableProcessors() + 1));

        List<Callable<Boolean>> callables = new ArrayList<>();

        for (ApplicationInfo info: list) {
            callables.add(() -> {
                String score = getScore(info.packageName);

                // the listener may be cleared concurrently by breakExecution()
                IRatingGetterListener listener = sListener;
                if (listener != null){
                    listener.onScoreReceived(new AppRating(mApplicationUtil
                            .getAppName(info.packageName),
                            info.packageName, score, mApplicationUtil.getIcon(info.packageName)));
                }

                return true;
            });
        }

        try {
            // Blocks until every callable has finished or the wait is interrupted; an interrupt is
            // only logged.
            pool.invokeAll(callables);
        } catch (InterruptedException e) {
            Timber.e(e);
        }

        pool.shutdown();

        return null;
    }

    private String getScore(String appName){

        // Falls back to "0" when the request fails or no matching element is found, so callers
        // always get a non-null string.
        String score = "0";

        try {
            Document doc = Jsoup.connect(PLAY_GOOGLE + appName + HOST_LANGUAGE)
                    .timeout(TIMEOUT_VALUE)
                    .userAgent(USER_AGENT)
                    .referrer(GOOGLE_REFERRER)
                    .get();

            Elements element = doc.select(DIV_SCORE);
            if (element.first() != null) {
                score = element.first().ownText();
            }
        } catch (IOException ignored){

        }

        return score;
    }
}
