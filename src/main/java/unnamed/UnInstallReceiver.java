/*
 * Serves the installed apk screen for three kinds of broadcast: a package removal is forwarded to
 * the screen's handler as message 697 with the package name, an installation builds a new list
 * item from PackageManager data and appends it, and any other action is taken as a checkbox change
 * carrying position and check flag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.daltalin.shuajizhuanjia.activity.rom.UnInstalledApk;

import java.io.File;

/**
 * 已安装APK列表: 复选框改变时记下选中标记; 有程序卸载时从列表去掉, 有程序安装时加入列表
 */
public class UnInstallReceiver extends BroadcastReceiver {
	final UnInstalledApk activity;

	public UnInstallReceiver(UnInstalledApk activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			Message message = new Message();
			message.what = 697;
			// The data URI of package broadcasts has the form package:name, so its scheme-specific
			// part is the package name.
			message.obj = intent.getData().getSchemeSpecificPart();
			activity.handler.sendMessage(message);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			PackageManager packageManager = context.getPackageManager();
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(intent.getData().getSchemeSpecificPart(), 0);
				AppItem appItem = new AppItem();
				appItem.setLabel(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
				appItem.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
				appItem.setPackageName(packageInfo.packageName);
				// Size is the apk file length in KB with two decimals; for example 20480 bytes
				// gives 20.0.
				appItem.setSize(String.valueOf(SizeUtils.format(new File(packageInfo.applicationInfo.publicSourceDir).length() / 1024.0)));
				appItem.setVersion(packageInfo.versionName);
				// New items start unchecked.
				appItem.setCheckState("0");
				appItem.setApkPath(packageInfo.applicationInfo.publicSourceDir);
				activity.apkList.add(appItem);
				UnInstalledApk.getAdapter(activity).notifyDataSetChanged();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			int position = Integer.parseInt(intent.getStringExtra("position"));
			((AppItem) activity.apkList.get(position)).setCheckState(intent.getStringExtra("check"));
		}
	}
}
