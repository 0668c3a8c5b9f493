/*
 * Singleton that reads an APK file's package name without installing it. The PackageManager is
 * cached from the first context given to getInstence, which must be called before getPackageName.
 */
package com.dratanor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 一个工具类，可以用来判断apk文件里面包名是什么
 * 
 * 
 */
public class PackageUtils {

	private static PackageManager pm = null;
	private static PackageUtils utils = null;

	private PackageUtils() {

	}


	public static PackageUtils getInstence(Context context) {
		if (pm == null) {
			pm = context.getPackageManager();
		}
		if (utils == null) {
			utils = new PackageUtils();
		}
		return utils;
	}


	/**
	 *
	 * @param apk
	 *            apk文件
	 * @return 包名
	 */
	public String getPackageName(File apk) {
		// Returned unchanged when the archive cannot be parsed.
		String packName = "未知包名";
		PackageInfo packageInfo = pm.getPackageArchiveInfo(
				apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo ai = packageInfo.applicationInfo;
			packName = ai.packageName;
		}
		return packName;
	}
}
