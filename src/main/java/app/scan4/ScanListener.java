/*
 * Scan callbacks: onStart first, onResult for each scanned app, onFinish at the end.
 */
package app.scan4;

import appinfo.AppInfo;

public interface ScanListener {

  void onStart();

  void onFinish();

  void onResult(final AppInfo appInfo);
}
