/*
 * Callbacks the rating executor sends to its owner: start, completion, each score.
 */
package com.melratia.trojanscanner.rating.executor;

import com.melratia.trojanscanner.rating.model.AppRating;

public interface IRatingGetterListener {
    void onStarted();

    void onCompleted();

    void onScoreReceived(AppRating appRating);
}
