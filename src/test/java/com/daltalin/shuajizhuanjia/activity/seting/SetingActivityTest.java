/*
 * Checks the settings tab against the test server's data. The update check first reports that the
 * version is current. After serverVersion changes the server's version entry it shows an update
 * dialog: its positive button downloads the package and starts the installer, and its negative
 * button finishes the activity. The ROM alert answers for this device until a phone is stored
 * through BrandModelDao, and then for the stored B1/M1.
 */
package com.daltalin.shuajizhuanjia.activity.seting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.ShowActivityTest;

import hosttest.AppTestBase;

import org.junit.Test;

import unnamed.BrandModelDao;

public class SetingActivityTest extends AppTestBase {
	private SetingActivity seting() {
		// Each call starts a new app and returns the settings group's current screen.
		return (SetingActivity) ((SetingGroup) tab(startApp(), "设置中心")).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void versionCheckSaysNoneOrOffersTheUpdate() throws Exception {
		SetingActivity seting = seting();
		seting.findViewById(R.id.update_check).performClick();
		assertEquals("当前已是最新版本", latestToast());

		ShowActivityTest.serverVersion(serverData(), "1.3.0", "1");
		seting.findViewById(R.id.update_check).performClick();
		AlertDialog dialog = (AlertDialog) latestDialog();
		assertEquals("重要新版本更新", shadowOf(dialog).getTitle());
		assertEquals("新增自动匹配\n新版本:1.3.0\n大小:1.5MB", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("下载完成", latestToast());
		Intent installer = shadowOf(app).getNextStartedActivity();
		// The installer intent carries the Android package archive MIME type.
		assertEquals("application/vnd.android.package-archive", installer.getType());

		seting.findViewById(R.id.update_check).performClick();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs the work posted by the negative button before isFinishing is checked.
		idle();
		assertTrue(seting.isFinishing());
	}

	@Test
	public void romAlertAnswersForTheStoredPhoneOrThisOne() {
		SetingActivity seting = seting();
		seting.findViewById(R.id.romAlert).performClick();
		assertEquals("有新版本的ROM: Robolectric 优化ROM 16.0.0 (2012-06-18 20:30:00)", latestToast());
		// Storing B1/M1 switches the alert from this device to the stored phone.
		new BrandModelDao(seting).insertBrandModels(new String[] { "B1", "M1" });
		seting.findViewById(R.id.romAlert).performClick();
		assertEquals("您的手机暂无新版本的ROM", latestToast());
	}
}
