/*
 * Exercises the uninstall tab. The system screen lists packages added as system apps and removes
 * the checked ones through su. The installed screen lists user packages without this app, removes
 * through su while root is granted and otherwise starts an ACTION_DELETE intent, then follows
 * package-removed and package-added broadcasts. open() starts a new app for each test, and row()
 * builds adapter rows whose checkboxes update the list items. While the deny file exists, su
 * refuses root.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;

import hosttest.AppTestBase;

import java.io.File;
import java.util.List;

import org.junit.Test;

import unnamed.AppItem;

public class UninstallTest extends AppTestBase {
	/** The uninstall tab's screen: the system list, or the installed list after its button. */
	private Activity open(boolean installed) {
		// With installed false the group's first screen, the system list, is returned.
		SuperUninstallAcivity group = (SuperUninstallAcivity) tab(startApp(), "卸载工具");
		if (installed) {
			group.findViewById(R.id.install_apk).performClick();
			idle();
		}
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private View row(Activity screen, int position) {
		// The row is built with the ListView as its parent; toggling its checkbox updates the
		// matching item's check state.
		ListView list = (ListView) screen.findViewById(R.id.app_list);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Returns -1 when no label matches exactly; items are cast one by one to AppItem.
	 */
	private static int indexOf(List items, String label) {
		for (int i = 0; i < items.size(); i++) {
			if (label.equals(((AppItem) items.get(i)).getLabel())) {
				return i;
			}
		}
		return -1;
	}

	private void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	@Test
	public void systemAppsAreListedAndRemovedThroughSu() throws Exception {
		// addPackage's flag marks a system app; each call returns the package's apk file.
		File apk = addPackage("sysapp", true);
		addPackage("userapp", false);
		// Its apk is gone before the list is built, so the batch uninstall below cannot remove it
		// and the item stays listed.
		addPackage("sysgone", true).delete(); // rm can't remove it
		UnSystemApkActivity screen = (UnSystemApkActivity) open(false);
		int i = indexOf(screen.apkList, "sysapp");
		assertEquals(-1, indexOf(screen.apkList, "userapp"));
		View row = row(screen, i);
		assertEquals("大小:3.0", ((TextView) row.findViewById(R.id.sort_list_size_text)).getText().toString());
		assertEquals("版本:1.0", ((TextView) row.findViewById(R.id.sort_list_version_text)).getText().toString());
		// The count view shows the full size of apkList.
		assertEquals(String.valueOf(screen.apkList.size()),
				((TextView) screen.findViewById(R.id.sys_apk_count)).getText().toString());

		click(screen, R.id.check_all);
		click(screen, R.id.batch_uninstall);
		// Removal runs off the test thread, so the file is polled up to 100 times at 50 ms, about
		// 5 s.
		for (int t = 0; t < 100 && apk.exists(); t++) {
			Thread.sleep(50);
		}
		assertFalse(apk.exists());
		assertEquals(-1, indexOf(screen.apkList, "sysapp"));
		assertTrue(indexOf(screen.apkList, "sysgone") >= 0);
	}

	@Test
	public void installedSearchEndsWhenThisAppIsTheLastPackage() {
		UnInstalledApk screen = (UnInstalledApk) open(true);
		// With no other user packages the search finishes, its dialog is no longer showing and the
		// count is "0".
		assertFalse(UnInstalledApk.getDialog(screen).isShowing());
		assertEquals("0", ((TextView) screen.findViewById(R.id.install_apk_count)).getText().toString());
	}

	@Test
	public void checkRulesAndNoRootRemovesNothing() throws Exception {
		File apk = addPackage("sysapp", true);
		addPackage("sysapp2", true);
		UnSystemApkActivity screen = (UnSystemApkActivity) open(false);
		List items = screen.apkList;
		int count = items.size();
		// With nothing checked the button only shows a toast.
		click(screen, R.id.batch_uninstall);
		assertEquals("请选择您要卸载的APK", latestToast());

		// 全选 checks every item and flips the button image; pressed again it clears them
		click(screen, R.id.check_all);
		for (Object item : items) {
			assertEquals("1", ((AppItem) item).getCheckState());
		}
		// The button's background is compared by the resource id it was created from.
		assertEquals(R.drawable.top_button_selectall_on,
				shadowOf(screen.findViewById(R.id.check_all).getBackground()).getCreatedFromResId());
		click(screen, R.id.check_all);
		for (Object item : items) {
			assertEquals("0", ((AppItem) item).getCheckState());
		}

		// one item's checkbox checks or clears that item alone
		int i = indexOf(items, "sysapp2");
		CheckBox box = (CheckBox) row(screen, i).findViewById(R.id.ischeck);
		// Each change is followed by idle so the listener's update has run before the state is
		// read.
		box.setChecked(true);
		idle();
		assertEquals("1", ((AppItem) items.get(i)).getCheckState());
		assertEquals("0", ((AppItem) items.get(indexOf(items, "sysapp"))).getCheckState());
		box.setChecked(false);
		idle();
		assertEquals("0", ((AppItem) items.get(i)).getCheckState());

		// su refuses root: a message, and nothing is removed
		deny.createNewFile();
		click(screen, R.id.check_all);
		click(screen, R.id.batch_uninstall);
		assertEquals("未root不能批量卸载系统APK\r\n\r\n请在root中下载手机专用root工具", latestToast());
		// Gives any background removal 300 ms before the apk and the item count are checked.
		Thread.sleep(300);
		assertTrue(apk.exists());
		assertEquals(count, items.size());
	}

	@Test
	public void installedAppsOpenTheSystemUninstallWithoutRootAndFollowPackageBroadcasts() throws Exception {
		addPackage("userapp", false);
		addPackage("userapp2", false);
		addPackage("sysapp", true);
		UnInstalledApk screen = (UnInstalledApk) open(true);
		List items = screen.apkList;
		assertEquals(-1, indexOf(items, "sysapp"));
		// This app's own name never appears among the installed apps.
		assertEquals(-1, indexOf(items, app.getString(R.string.app_name)));
		// with root the checked app is uninstalled through su and leaves the list (697)
		((CheckBox) row(screen, indexOf(items, "userapp2")).findViewById(R.id.ischeck)).setChecked(true);
		idle();
		click(screen, R.id.batch_uninstall);
		assertEquals(-1, indexOf(items, "userapp2"));

		// From here su refuses, so the batch uninstall falls back to one system uninstall intent
		// per checked app.
		deny.createNewFile();
		int i = indexOf(items, "userapp");
		((CheckBox) row(screen, i).findViewById(R.id.ischeck)).setChecked(true);
		idle();

		click(screen, R.id.batch_uninstall);
		assertEquals("常规批量卸载安装APK", latestToast());
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		// Packages added by the test are named test.<name>, so the data is "package:test.userapp".
		assertEquals("package:test.userapp", delete.getDataString());

		// the system removes it, then another app is installed
		shadowOf(app.getPackageManager()).deletePackage("test.userapp");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:test.userapp")));
		idle();
		assertEquals(-1, indexOf(items, "userapp"));
		addPackage("newapp", false);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:test.newapp")));
		idle();
		// The new package's item is built from the package itself and shows size "3.0".
		assertEquals("3.0", ((AppItem) items.get(indexOf(items, "newapp"))).getSize());
	}
}
