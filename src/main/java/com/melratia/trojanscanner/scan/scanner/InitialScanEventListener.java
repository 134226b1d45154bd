/*
 * Callbacks for an initial scan's progress: a total item count, each application and each file
 * found, and completion.
 */
package com.melratia.trojanscanner.scan.scanner;

import android.content.pm.ApplicationInfo;

import java.io.File;

public interface InitialScanEventListener {

    void onInitialScanPrepare(int totalItems);

    void onApplicationFound(ApplicationInfo application);

    void onFileFound(File file);

    void onInitialScanComplete();
}
