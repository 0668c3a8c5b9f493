/*
 * Runs downloads end to end. Clicks in the ROM list rows, in the download manager's sub-tabs and
 * on detail screens post toasts from worker threads, and the tests call runRecordedService after
 * each click that should start the service. idle(15000) then lets the transfers run. main, group,
 * list and dm are filled lazily by romList and sub and reused within one test, so romList must run
 * before row, status, download or sub. The checks read row statuses, DownloadDao records,
 * notifications, files under DownService.SAVE_PATH and the static DownService.downloadStates map.
 */
package com.daltalin.shuajizhuanjia.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.MainActivity;
import com.daltalin.shuajizhuanjia.activity.down.DownManageActivity;
import com.daltalin.shuajizhuanjia.activity.down.DowningActivity;
import com.daltalin.shuajizhuanjia.activity.rom.RomActivity;
import com.daltalin.shuajizhuanjia.activity.rom.RomGroup;
import com.daltalin.shuajizhuanjia.activity.rom.RomRootToolsActivity;

import hosttest.AppTestBase;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadDao;

public class DownServiceTest extends AppTestBase {
	MainActivity main;
	RomGroup group;
	RomRootToolsActivity list;
	DownManageActivity dm;

	/** the ROM tab's list of this phone's ROMs (automatic search) */
	void romList() {
		// main is kept, so a second romList runs the search again in the same app and rebuilds the
		// list.
		if (main == null) main = startApp();
		group = (RomGroup) tab(main, "刷机ROM");
		// Both hosts look up their child by the id "RomActivity"; the list is read again after
		// idle because the search replaces the sub-screen.
		RomActivity rom = (RomActivity) group.getLocalActivityManager().getActivity("RomActivity");
		rom.getLocalActivityManager().getActivity("RomActivity").findViewById(R.id.rom_auto_search).performClick();
		idle();
		list = (RomRootToolsActivity) rom.getLocalActivityManager().getActivity("RomActivity");
	}

	View row(int i) {
		return RomRootToolsActivity.getListAdapter(list).getView(i, null, null);
	}

	String status(int i) {
		return text(row(i), R.id.download_type);
	}

	String download(int i) {
		// The reset makes toast() wait for this click's own toast instead of returning one from an
		// earlier click.
		ShadowToast.reset();
		row(i).findViewById(R.id.download_button).performClick();
		return toast();
	}

	/** the toast that the click's worker thread posts */
	String toast() {
		// Polls up to 250 times at 20 ms, about 5 s, running the main looper on each pass so a
		// toast posted from a worker thread gets shown. On timeout or interrupt it returns the
		// latest text, which may be null.
		for (int t = 0; t < 250 && ShadowToast.getLatestToast() == null; t++) {
			looper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Object in, int id) {
		// Accepts an Activity, searched through its decor view, or a View.
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View item(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.manage_download_indown);
		return lv.getAdapter().getView(i, null, lv);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** the download tab's sub-screen after a click on its button */
	Activity sub(int button) {
		// dm is cached after the first call and depends on main, which romList sets.
		if (dm == null) dm = (DownManageActivity) tab(main, "下载管理");
		dm.findViewById(button).performClick();
		return dm.getLocalActivityManager().getActivity("DownManageActivity");
	}

	void looper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startPauseResumeFromRomListInFiveRanges() throws Exception {
		final List<String> ranges = new Vector<String>();
		// URLConnection consults the default ResponseCache with the request headers: each Range
		// value is recorded, and null from get and put sends every request to the network. The
		// default is cleared at the end of the test.
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI u, String m, Map<String, List<String>> h) {
				if (h.containsKey("Range")) ranges.addAll(h.get("Range"));
				return null;
			}
			public CacheRequest put(URI u, URLConnection c) {
				return null;
			}
		});
		romList();
		assertEquals("免费下载", status(1));
		assertEquals("开始下载", download(1));
		runRecordedService();
		// A second click on a running download pauses it.
		assertEquals("下载已暂停", download(1));
		runRecordedService();
		looper();
		assertEquals("已暂停", status(1));
		// After 2.5 s the row still shows 已暂停 and nothing is recorded as downloaded, so the paused
		// transfer made no further progress.
		Thread.sleep(2500);
		looper();
		assertEquals("已暂停", status(1));
		assertFalse(new DownloadDao(list).hasDownloadedMd5("ROM5B"));

		assertEquals("继续下载", download(1));
		runRecordedService();
		idle(15000);
		assertEquals("下载完成", status(1));
		// Start and resume together make five Range requests. The first covers bytes 0–61439
		// (61440 bytes), and one starts at 245760 = 4 × 61440.
		assertEquals(5, ranges.size());
		assertTrue(ranges.contains("bytes=0-61439") && ranges.contains("bytes=245760-307200"));
		// The saved file must equal the server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(serverData(), "files/robolectric_rom_16.zip").toPath()),
				Files.readAllBytes(new File(DownService.SAVE_PATH + "robolectric_rom_16.zip").toPath()));
		ResponseCache.setDefault(null);
	}

	@Test
	public void finishIsRecordedAndShownInListsDetailAndDownloadedTab() {
		romList();
		Activity downed = sub(R.id.have_downloaded);
		assertEquals("0", text(downed, R.id.soft_count));
		download(0);
		runRecordedService();
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals("Robolectric 官方ROM  开始下载", notes.getAllNotifications().get(0).tickerText.toString());
		idle(15000);
		// The notification posted at start is gone once the download completes.
		assertTrue(notes.getAllNotifications().isEmpty());
		assertEquals("Robolectric 官方ROM  下载完毕", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(downed, R.id.soft_count));
		assertEquals("Robolectric 官方ROM", text(item(downed, 0), R.id.downed_name));
		// A finished item's button answers 已下载过 instead of starting again.
		assertEquals("已下载过", download(0));
		romList();
		assertEquals("下载完成", status(0));

		((ListView) list.findViewById(R.id.rom_phone_roms_list)).performItemClick(null, 1, 1);
		idle();
		// The detail opened by the click shows the recorded finish, and its own download button
		// refuses too.
		Activity info = group.getLocalActivityManager().getActivity("RomInfoActivity");
		assertEquals("下载完成", text(info, R.id.romdetail_type));
		info.findViewById(R.id.romdetail_download).performClick();
		assertEquals("已下载过", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downingTabShowsPausesResumesAndDeletes() {
		romList();
		sub(R.id.download);
		download(0);
		runRecordedService();
		download(1);
		runRecordedService();
		DowningActivity downing = (DowningActivity) sub(R.id.download);
		assertEquals("2", text(downing, R.id.soft_count));
		assertEquals("0%", text(item(downing, 1), R.id.downing_status));
		// The first item is paused from this tab, then the second, whose status reads 已暂停 once the
		// looper has run.
		item(downing, 0).findViewById(R.id.downing_button).performClick();
		assertEquals("下载已暂停", ShadowToast.getTextOfLatestToast());
		runRecordedService();
		item(downing, 1).findViewById(R.id.downing_button).performClick();
		runRecordedService();
		looper();
		assertEquals("已暂停", text(item(downing, 1), R.id.downing_status));

		ListView lv = (ListView) downing.findViewById(R.id.manage_download_indown);
		// The long click is called directly with position 1, the second task.
		downing.onItemLongClick(lv, null, 1, 1);
		assertEquals("是否要删除该下载文件", shadowOf(dialog()).getMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		looper();
		// The service handles the delete, after which downloadStates has no entry for ROM5B and
		// the count falls to 1.
		runRecordedService();
		assertEquals("1", text(downing, R.id.soft_count));
		assertNull(DownService.downloadStates.get("ROM5B"));

		item(downing, 0).findViewById(R.id.downing_button).performClick();
		assertEquals("继续下载", ShadowToast.getTextOfLatestToast());
		runRecordedService();
		assertEquals("开始下载", download(1)); // the deleted task starts anew
		runRecordedService();
		downing = (DowningActivity) sub(R.id.download);
		assertEquals("2", text(downing, R.id.soft_count));
		idle(15000);
		// Once both tasks finish they leave this tab: the count is 0 and the empty view shows.
		assertEquals("0", text(downing, R.id.soft_count));
		assertEquals(View.VISIBLE, downing.findViewById(R.id.nodown).getVisibility());
	}

	@Test
	public void downedTabMovesToSdCardAndDeletes() {
		romList();
		download(0);
		runRecordedService();
		idle(15000);
		Activity downed = sub(R.id.have_downloaded);
		File saved = new File(DownService.SAVE_PATH + "robolectric_rom_15.zip");
		File moved = new File(Environment.getExternalStorageDirectory(), "robolectric_rom_15.zip");
		assertTrue(saved.exists());
		item(downed, 0).findViewById(R.id.downed_move).performClick();
		// A progress dialog shows while the file moves; idle runs the move, after which the dialog
		// is dismissed and the file exists only on the SD card.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在将下载文件移至SD卡主目录", shadowOf(progress).getMessage());
		idle();
		assertEquals("已移至SD卡主目录", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		assertTrue(moved.exists() && !saved.exists());

		item(downed, 0).findViewById(R.id.downed_delete).performClick();
		// The negative button keeps the file and its entry; only the positive one deletes both and
		// the download record.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		looper();
		assertFalse(dialog().isShowing());
		assertEquals("1", text(downed, R.id.soft_count));
		item(downed, 0).findViewById(R.id.downed_delete).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		looper();
		assertEquals("0", text(downed, R.id.soft_count));
		assertEquals(View.VISIBLE, downed.findViewById(R.id.nodown).getVisibility());
		assertFalse(moved.exists());
		assertFalse(new DownloadDao(downed).hasDownloadedMd5("ROM5A"));
	}

	@Test
	public void toolDetailRefusesUnknownItemAndBusyServer() throws Exception {
		romList();
		ListView lv = (ListView) list.findViewById(R.id.rom_phone_roms_list);
		// Fills the ListView's child views before the tools tab is chosen and an item is clicked.
		shadowOf(lv).populateItems();
		list.findViewById(R.id.rom_phone_toots).performClick();
		lv.performItemClick(null, 1, 1);
		idle();
		Activity tool = group.getLocalActivityManager().getActivity("RomInfoActivity");
		File catalog = new File(serverData(), "catalog.xml");
		// The catalog is changed after the detail opened, so the item's TOOL5 no longer matches
		// the server's entry and the click answers 下载地址有误.
		Files.write(catalog.toPath(), new String(Files.readAllBytes(catalog.toPath()), "UTF-8")
				.replace("snmd5=\"TOOL5\"", "snmd5=\"TOOL5X\"").getBytes("UTF-8"));
		ShadowToast.reset();
		tool.findViewById(R.id.romdetail_download).performClick();
		assertEquals("下载地址有误", toast());
		serverUnreachable();
		ShadowToast.reset();
		tool.findViewById(R.id.romdetail_download).performClick();
		assertEquals("服务器忙 请稍后 ", toast());
		// Neither refusal starts the service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void twoDownloadsAtOnceBothFinish() {
		romList();
		download(0);
		runRecordedService();
		download(1);
		runRecordedService();
		idle(15000);
		assertEquals("下载完成", status(0));
		assertEquals("下载完成", status(1));
		assertTrue(new DownloadDao(list).hasDownloadedMd5("ROM5B"));
	}

	@Test
	public void aFailedDownloadIsToldAndStartsAgainAndTheServerIsAskedOffTheUiThread() throws Exception {
		romList();
		File rom = new File(serverData(), "files/robolectric_rom_15.zip");
		byte[] bytes = Files.readAllBytes(rom.toPath());
		// With the server's file gone the download fails, and the row goes back to 免费下载; the bytes
		// are then written back for the retry.
		rom.delete();
		assertEquals("开始下载", download(0));
		runRecordedService();
		idle();
		assertEquals("Robolectric 官方ROM  下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals("免费下载", status(0));
		Files.write(rom.toPath(), bytes);

		// while the server is busy the click returns at once, and its answer comes later
		CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
		// This thread takes server's monitor and keeps it until release or 5 s; held.await makes
		// sure it is held before the click.
		new Thread(() -> {
			synchronized (server) {
				held.countDown();
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		}).start();
		held.await();
		ShadowToast.reset();
		row(0).findViewById(R.id.download_button).performClick();
		// The click has returned while the monitor is still held, and no service has started yet.
		assertNull(shadowOf(app).getNextStartedService());
		release.countDown();
		assertEquals("开始下载", toast());
		runRecordedService();
		idle(15000);
		assertEquals("下载完成", status(0));
	}
}
