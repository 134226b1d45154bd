/*
 * Callbacks for rating-fetch start, break, completion and each app's received score.
 */
package com.melratia.trojanscanner.rating;

import com.melratia.trojanscanner.rating.model.AppRating;

public interface IRatingGetterEventListener{
    void onStarted();

    void onBreak();

    void onCompleted();

    void onScore(AppRating ownJSONObject);
}
