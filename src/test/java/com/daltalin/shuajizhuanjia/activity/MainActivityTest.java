/*
 * Robolectric tests of the main tabbed screen: one walks four tabs, checking that each hosts its
 * expected screen and that the arrow indicator moves, and one checks that back opens an exit
 * dialog whose negative button only closes it while the positive button finishes the activity.
 */
package com.daltalin.shuajizhuanjia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.down.DownManageActivity;
import com.daltalin.shuajizhuanjia.activity.rom.RomActivity;
import com.daltalin.shuajizhuanjia.activity.rom.RomGroup;
import com.daltalin.shuajizhuanjia.activity.rom.SuperUninstallAcivity;
import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;
import com.daltalin.shuajizhuanjia.activity.seting.SetingGroup;

import hosttest.AppTestBase;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
	@Test
	public void eachTabHostsItsScreenAndMovesTheArrow() {
		MainActivity main = startApp();
		assertEquals("设置中心", main.getTabHost().getCurrentTabTag());
		SetingGroup seting = (SetingGroup) main.getLocalActivityManager().getActivity("设置中心");
		assertTrue(seting.getLocalActivityManager().getCurrentActivity() instanceof SetingActivity);
		// The arrow position on the starting settings tab is the baseline for the final
		// comparison.
		int firstLeft = main.findViewById(R.id.arrow).getLeft();

		assertTrue(tab(main, "卸载工具") instanceof SuperUninstallAcivity);
		// Group tabs host a nested activity, so the test reaches it through the group's local
		// activity manager.
		RomGroup rom = (RomGroup) tab(main, "刷机ROM");
		assertTrue(rom.getLocalActivityManager().getCurrentActivity() instanceof RomActivity);
		assertTrue(tab(main, "下载管理") instanceof DownManageActivity);
		assertEquals("下载管理", main.getTabHost().getCurrentTabTag());
		// The download management tab ends further right than the start tab, so the arrow must
		// have moved right.
		assertTrue(main.findViewById(R.id.arrow).getLeft() > firstLeft);
	}

	@Test
	public void backOpensTheExitDialog() {
		MainActivity main = startApp();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) latestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the click's queued work run before the dialog and activity states are read.
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}
}
