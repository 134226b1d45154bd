/*
 * Starts a background rating fetch for installed apps, collects each received rating into a
 * synchronized list, and relays start, score, completion and break events to one caller-supplied
 * listener. An inner listener adapts the executor's callbacks: start creates a fresh list, each
 * score is forwarded and then stored, and completion sets a flag that later stops breakProcess
 * from clearing results. A new fetch starts only when no results are held.
 */
package com.melratia.trojanscanner.rating;

import android.os.AsyncTask;

import com.melratia.trojanscanner.rating.executor.IRatingGetterListener;
import com.melratia.trojanscanner.rating.executor.RatingExecutorService;
import com.melratia.trojanscanner.rating.model.AppRating;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class PlayRatingProvider {

    private IRatingGetterEventListener mListener;

    private List<AppRating> mRatingList;
    private AsyncTask<Void, Void, Void> mRatingExecutorService;
    private boolean isCompleted;
    /**
     * Adapter handed to the executor; because onStarted replaces the list, results from an earlier
     * run are dropped when a new run begins.
     */
    private IRatingGetterListener mIRatingGetterListener = new IRatingGetterListener() {
        @Override
        public void onStarted() {
            Timber.d("onStarted");
            mRatingList = Collections.synchronizedList(new ArrayList<AppRating>());
            if (mListener != null) {
                mListener.onStarted();
            }
        }

        @Override
        public void onCompleted() {
            Timber.d("onCompleted");
            isCompleted = true;
            if (mListener != null) {
                mListener.onCompleted();
            }
        }

        @Override
        public synchronized void onScoreReceived(AppRating appRating) {
            Timber.d("onReceived " + appRating.getPackageName() + " " + appRating.getScore());

            if (mListener != null) {
                mListener.onScore(appRating);
            }

            mRatingList.add(appRating);
        }
    };

    public List<AppRating> getRatingList() {
        return mRatingList;
    }

    public void breakProcess() {
        Timber.d("break process");

        // Once the run has completed, a break is ignored so the finished results survive; before
        // that, partial results are cleared and the pool is stopped.
        if(!isCompleted) {
            if (mRatingList != null) {
                mRatingList.clear();
            }

            RatingExecutorService.breakExecution();

            if (mListener != null) {
                mListener.onBreak();
            }
        }
    }

    public void removeAppFromList(AppRating app){
        if (mRatingList.contains(app)){
            mRatingList.remove(app);
        }
    }

    public boolean startRatingExecutorService(IRatingGetterEventListener listener) {
        this.mListener = listener;

        Timber.d("startRatingExecutorService");

        // Refuses to start while results are held and returns false; a null or emptied list, for
        // example after breakProcess, allows a restart, and any previous task is cancelled first.
        if (mRatingList == null || mRatingList.isEmpty()) {
            if (mRatingExecutorService != null) {
                mRatingExecutorService.cancel(true);
            }
            isCompleted = false;
            mRatingExecutorService = new RatingExecutorService(mIRatingGetterListener)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            return false;
        }
    }
}
