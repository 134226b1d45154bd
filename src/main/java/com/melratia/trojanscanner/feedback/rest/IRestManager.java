/*
 * Declares the network operations the feedback code calls. They post user data with an error
 * callback, send scan logs now or from storage, send collected data and report a scan-start event,
 * plus a query for whether the last user-data post failed.
 */
package com.melratia.trojanscanner.feedback.rest;

import com.melratia.trojanscanner.callback.CallbackBase;
import com.melratia.trojanscanner.feedback.collect.model.Collect;
import com.melratia.trojanscanner.feedback.log.model.Log;
import com.melratia.trojanscanner.feedback.user.model.FullUserPostData;

import java.util.List;

public interface IRestManager {
    boolean isUserDataPostFailed();

    void sendUserData(FullUserPostData fullUserPostData, CallbackBase callback);

    void sendUnsentLogs();

    void sendLog(List<Log> logList);

    void sendCollect(Collect collect);

    void sendStatsScanStartEvent(String event, String uid, String packageName);

}
