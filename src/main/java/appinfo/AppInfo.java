/*
 * Mutable holder pairing a package name with its title, icon and path.
 */
package appinfo;

import android.graphics.drawable.Drawable;

public final class AppInfo {

	public String packageName;
	public String title;
	public Drawable icon;
	public String path;

}
