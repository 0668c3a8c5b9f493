/*
 * Drives the ROM tab through two nested activity hosts: RomGroup hosts RomActivity, which hosts
 * the current sub-screen, so openTab stores both hosts in fields that the helpers and later steps
 * read. Each test either picks a brand and model from dialogs or runs the automatic search. It
 * then reads rows from the list activity's adapter, the header view, the phone stored through
 * BrandModelDao and the server's device reports. shown() runs idle() before it reads the current
 * sub-screen, so a screen started by the last click is current when it is read.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.service.DownService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import hosttest.AppTestBase;
import unnamed.BrandModelDao;
import unnamed.BrandModelBean;

public class RomTabTest extends AppTestBase {
	/**
	 * Set by openTab; stays null until openTab has run, so call openTab before any helper that
	 * reads group or rom.
	 */
	private RomGroup group;
	private RomActivity rom;

	/**
	 * Every test starts a new app here and reads both hosts from this one tab.
	 */
	private Activity openTab() {
		group = (RomGroup) tab(startApp(), "刷机ROM");
		rom = (RomActivity) group.getLocalActivityManager().getCurrentActivity();
		return shown();
	}

	/** the screen RomActivity shows in linearLayout1 */
	private Activity shown() {
		// Without this idle the sub-screen started by the last click may not be current yet.
		idle();
		return rom.getLocalActivityManager().getCurrentActivity();
	}

	private Activity autoSearch() {
		openTab().findViewById(R.id.rom_auto_search).performClick();
		return shown();
	}

	/** opens a picker, returns its items and picks one */
	private String pick(Activity a, int button, String item) {
		a.findViewById(button).performClick();
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		d.clickOnItem(Arrays.asList(d.getItems()).indexOf(item));
		return Arrays.toString(d.getItems());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Position 0 of the ListView's adapter is the header holding the phone info and the tab
	 * buttons; each call builds a new header view.
	 */
	private static View header(Activity list) {
		return ((ListView) list.findViewById(R.id.rom_phone_roms_list)).getAdapter().getView(0, null, null);
	}

	/** shows a tab of the list (0: the current one): name|size|time|status of each row */
	private static String rows(Activity list, int tab) {
		// With tab 0 nothing is clicked and the current tab is read; any other value is a button
		// id in the header, clicked first to switch tabs.
		if (tab != 0) {
			header(list).findViewById(tab).performClick();
		}
		List<String> r = new ArrayList<>();
		// Rows are read from the activity's own list adapter, not the ListView's, and each row
		// becomes name|size|time|status, e.g. "I9000 官方原版ROM|大小:0.04|更新时间:2012-02-14
		// 10:20:00|免费下载".
		for (int i = 0; i < RomRootToolsActivity.getListAdapter((RomRootToolsActivity) list).getCount(); i++) {
			View v = RomRootToolsActivity.getListAdapter((RomRootToolsActivity) list).getView(i, null, null);
			r.add(text(v, R.id.rom_name) + "|" + text(v, R.id.rom_size) + "|" + text(v, R.id.rom_updata_time) + "|"
					+ text(v, R.id.download_type));
		}
		return r.toString();
	}

	@Test
	public void chosenBrandAndModelAreStoredAndTheirListsShown() {
		Activity dm = openTab();
		assertEquals("[三星, 摩托罗拉, Robolectric]", pick(dm, R.id.rom_select_brand, "三星"));
		assertEquals("[GT-I9000/盖世, GT-I9100/盖世2]", pick(dm, R.id.rom_select_version, "GT-I9000/盖世"));
		dm.findViewById(R.id.rom_submit_info).performClick();
		Activity list = shown();
		// The DAO holds codes (B1/M1), not the names shown in the pickers.
		BrandModelBean stored = new BrandModelDao(app).queryBrandModels();
		assertEquals("B1/M1", stored.getBrand() + "/" + stored.getModel());
		assertEquals("[I9000 官方原版ROM|大小:0.04|更新时间:2012-02-14 10:20:00|免费下载]", rows(list, R.id.rom_phone_roms));
		assertEquals("[CWM Recovery|大小:0.02|更新时间:2011-12-20 16:45:00|免费下载]", rows(list, R.id.rom_phone_toots));
	}

	@Test
	public void modelNeedsBrandAndAnotherChoiceReplacesTheStoredPhone() {
		Activity dm = openTab();
		View model = dm.findViewById(R.id.rom_select_version), submit = dm.findViewById(R.id.rom_submit_info);
		// Model and submit start disabled. Choosing a brand enables the model picker only, and
		// choosing a model enables submit. A new brand resets the model text and disables submit
		// again.
		assertFalse(model.isClickable() || submit.isClickable());
		pick(dm, R.id.rom_select_brand, "三星");
		assertTrue(model.isClickable() && !submit.isClickable());
		pick(dm, R.id.rom_select_version, "GT-I9100/盖世2");
		assertTrue(submit.isClickable());
		pick(dm, R.id.rom_select_brand, "摩托罗拉");
		assertEquals("请选择手机型号", ((TextView) model).getText().toString());
		assertFalse(submit.isClickable());
		pick(dm, R.id.rom_select_version, "MB860/Atrix");
		// Another phone is stored before submit, so after the click the count of 1 and the pair
		// B2/M4 show that the choice replaced the row instead of adding one.
		new BrandModelDao(app).insertBrandModels(new String[] { "B1", "M2" });
		submit.performClick();
		Activity list = shown();
		assertEquals(View.VISIBLE, header(list).findViewById(R.id.nodeviceinfo).getVisibility());
		BrandModelDao dao = new BrandModelDao(app);
		assertEquals("1", dao.countBrandModels());
		assertEquals("B2/M4", dao.queryBrandModels().getBrand() + "/" + dao.queryBrandModels().getModel());
	}

	@Test
	public void downloadTabFetchesTheStoredPhoneOrAsksForOne() throws Exception {
		openTab();
		rom.findViewById(R.id.manage_download).performClick();
		// With no stored phone the download tab only asks for a manual choice; once B2/M3 is
		// stored the same button lists that phone's root entries.
		assertEquals("请手动输入手机品牌型号", latestToast());
		new BrandModelDao(app).insertBrandModels(new String[] { "B2", "M3" });
		rom.findViewById(R.id.manage_download).performClick();
		assertEquals("[Defy ROOT|大小:0.01|更新时间:2011-10-02 09:30:00|免费下载]", rows(shown(), R.id.rom_phone_roots));
		// 服务器连不上时提示, 品牌型号也一样
		serverUnreachable();
		rom.findViewById(R.id.manage_download).performClick();
		assertEquals("获取刷机相关失败", latestToast());
		// showedToast matches any toast shown so far, so the settings tab's failure toast is found
		// even if another toast follows it.
		tab((com.daltalin.shuajizhuanjia.activity.MainActivity) group.getParent(), "设置中心");
		assertTrue(ShadowToast.showedToast("获取品牌和型号失败"));
	}

	@Test
	public void autoSearchListsThisPhoneUnderItsHeaderAndReportsARootedPhoneOnce() throws Exception {
		// The automatic search uses this device's own brand and model ("robolectric") and reports
		// the device to the server.
		Activity list = autoSearch();
		View h = header(list);
		assertEquals("品牌：robolectric 型号：robolectric 已root", text(h, R.id.rom_phone_bands) + " "
				+ text(h, R.id.rom_phone_versions) + " " + text(h, R.id.isrootVal));
		assertNotNull(((BitmapDrawable) ((ImageView) h.findViewById(R.id.rom_phone_img)).getDrawable()).getBitmap());
		assertEquals("robolectric", server.deviceReports.get(0).get("model"));
		assertEquals(2, RomRootToolsActivity.getItems((RomRootToolsActivity) list).size());
		// While the deny file exists the search reports the phone as not rooted; deleting it
		// brings back 已root. Across the three searches only one device report is sent.
		deny.createNewFile();
		// manage_installed brings back the search screen so the search can run again.
		rom.findViewById(R.id.manage_installed).performClick();
		shown().findViewById(R.id.rom_auto_search).performClick();
		assertEquals("未root", text(header(shown()), R.id.isrootVal));
		deny.delete();
		rom.findViewById(R.id.manage_installed).performClick();
		shown().findViewById(R.id.rom_auto_search).performClick();
		assertEquals("已root", text(header(shown()), R.id.isrootVal));
		assertEquals(1, server.deviceReports.size());
	}

	@Test
	public void statusesComeFromDownloadStatesRecordsAndBroadcasts() {
		Activity list = autoSearch();
		HashMap<String, String> states = new HashMap<>();
		states.put("ROM5A", "1");
		states.put("ROM5B", "0");
		// downloadStates is static and shared by the list: ROM5B with "0" shows 已暂停, and ROM5A
		// with "1" takes its percentage from the broadcast below. It is set back to null after the
		// rows are read.
		DownService.downloadStates = states;
		// A tb_down row with snmd5 ROOT5 makes the root entry show 下载完成; the tools tab has no
		// record and stays at 免费下载.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("shujitong_db").getPath(), null, 0);
		db.execSQL("insert into tb_down (snmd5) values (?)", new Object[] { "ROOT5" });
		db.close();
		// Switches the list to the ROM tab before the broadcast, so rows(list, 0) reads that tab
		// afterwards.
		rows(list, R.id.rom_phone_roms);
		app.sendBroadcast(new Intent("com.daltalin.shuajizhuanjia.service.DownService").putExtra("progress", "37")
				.putExtra("snmd5", "ROM5A"));
		idle();
		String roms = rows(list, 0) + rows(list, R.id.rom_phone_roots) + rows(list, R.id.rom_phone_toots);
		DownService.downloadStates = null;
		// The regex drops every run ending in "|" that contains no comma or "[", leaving only the
		// statuses: "[A|s|t|37%, B|s|t|已暂停]" becomes "[37%,已暂停]".
		assertEquals("[37%,已暂停][下载完成][免费下载]", roms.replaceAll("[^,\\[]*\\|", ""));
	}

	@Test
	public void listItemsOpenTheirDetailScreensOnTheRomGroup() {
		Activity list = autoSearch();
		ListView lv = (ListView) list.findViewById(R.id.rom_phone_roms_list);
		// ListView positions count the header as 0, so 2 is the third entry in the ListView's
		// adapter.
		lv.performItemClick(null, 2, 0);
		idle();
		// The detail opens in RomGroup's host, not in RomActivity's.
		View detail = group.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		assertEquals("Robolectric 优化ROM 16.0.0 2012-06-18 20:30:00 128", text(detail, R.id.romname) + " "
				+ text(detail, R.id.romdetail_version) + " " + text(detail, R.id.romdetail_update) + " "
				+ text(detail, R.id.romdetail_downcount));
		// After the switch to the tools tab, position 1 opens a RootToolInfoActivity instead of a
		// ROM detail.
		header(list).findViewById(R.id.rom_phone_toots).performClick();
		lv.performItemClick(null, 1, 0);
		idle();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof RootToolInfoActivity);
		detail = group.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		assertEquals("Recovery 刷入工具 1.0.4", text(detail, R.id.romname) + " " + text(detail, R.id.romdetail_version));
	}
}
