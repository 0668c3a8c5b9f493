/*
 * Robolectric tests of the start screen against the test server: startup reports device statistics
 * and opens the main screen, an offered update shows a dialog whose title and cancel behaviour
 * follow its type, accepting downloads and installs the apk, back during start raises the exit
 * dialog, and an unreachable server still leads to the main screen.
 */
package com.daltalin.shuajizhuanjia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;


import hosttest.AppTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;


public class ShowActivityTest extends AppTestBase {
	/** the server's current app version */
	public static void serverVersion(File data, String version, String type) throws Exception {
		// Writes the version.xml that the server data folder holds; type "0" is an ordinary update
		// and "1" an important one, as the dialog titles tested below show.
		Files.write(new File(data, "version.xml").toPath(), ("<version version=\"" + version + "\" type=\"" + type
				+ "\" content=\"新增自动匹配\" size=\"1.5\" file=\"shuajizhuanjia.apk\"/>").getBytes("UTF-8"));
	}

	/**
	 * Builds and starts the screen, then idles so posted results are handled before the test
	 * asserts.
	 */
	private ShowActivity start() {
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		idle();
		return show;
	}

	@Test
	public void startSendsStatisticsAndOpensTheMainScreen() {
		assertTrue(startApp() instanceof MainActivity);
		Map<String, String> s = server.statistics.get(0);
		assertEquals("robolectric/robolectric/15/358240051111110",
				s.get("manufacturer") + "/" + s.get("model") + "/" + s.get("release") + "/" + s.get("deviceId"));
	}

	@Test
	public void newerVersionDialogTitleAndCancelFollowTheType() throws Exception {
		// A type "0" offer gives the 新版本通知 dialog, and cancelling it lets startup continue to the
		// main screen.
		serverVersion(serverData(), "1.2.1", "0");
		ShowActivity show = start();
		AlertDialog dialog = (AlertDialog) latestDialog();
		assertEquals("新版本通知", shadowOf(dialog).getTitle());
		assertEquals("新增自动匹配\n新版本:1.2.1\n大小:1.5MB", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(startRecordedActivity() instanceof MainActivity);

		// With type "1" the title changes, and cancel finishes the start screen without starting
		// any activity.
		serverVersion(serverData(), "2.0", "1");
		show = start();
		dialog = (AlertDialog) latestDialog();
		assertEquals("重要新版本更新", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(show.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void downloadHandsTheApkToTheInstaller() throws Exception {
		serverVersion(serverData(), "1.3.0", "0");
		ShowActivity show = start();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("下载完成", latestToast());
		IntentForResult installer = shadowOf(show).getNextStartedActivityForResult();
		assertEquals("application/vnd.android.package-archive", installer.intent.getType());
		// The installer's file must match the served apk's byte length, showing the download
		// copied it whole.
		assertEquals(new File(serverData(), "files/shuajizhuanjia.apk").length(),
				new File(installer.intent.getData().getPath()).length());
		shadowOf(show).receiveResult(installer.intent, Activity.RESULT_OK, null);
		assertTrue(startRecordedActivity() instanceof MainActivity);
	}

	@Test
	public void backHoldsTheStartAndAFailedCheckGoesOn() throws Exception {
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls up to 250 rounds of 20 ms, about 5 s, until the progress dialog closes, idling the
		// main looper each round so messages from the background check are handled.
		for (int i = 0; i < 250 && progress.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) latestDialog();
		assertNull(shadowOf(app).getNextStartedActivity());
		// Declining to exit lets the held start go on.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(startRecordedActivity() instanceof MainActivity);

		// With the server unreachable, the check fails, shows 检查版本失败 and still opens the main
		// screen.
		serverUnreachable();
		start();
		assertEquals("检查版本失败", latestToast());
		assertTrue(startRecordedActivity() instanceof MainActivity);
	}
}
