/*
 * Callbacks from AsyncTkExeLoader, both called on the UI thread.
 */
package com.melratia.trojanscanner.loader;

import java.io.File;

public interface ITkExeLoadingListener {

    void onTkLoadingProgressUpdate(int progressValue);
    void onTkLoadingCompleted(File file);

}
