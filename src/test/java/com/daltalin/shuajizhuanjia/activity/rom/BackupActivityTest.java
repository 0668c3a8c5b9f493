/*
 * Robolectric tests of the backup and restore screen under settings: listing existing backup
 * folders, creating contacts and SMS backups by copying the system databases, refusing when a
 * database or root is missing, and restoring a saved SMS copy after a confirmation dialog.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import static org.junit.Assert.*;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;

import hosttest.AppTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.StoragePaths;

public class BackupActivityTest extends AppTestBase {
	/**
	 * System database files that tests create as needed; cleanUp deletes them so the next test
	 * starts without them.
	 */
	private final File contactsDb = new File(Environment.getDataDirectory(), "data/com.android.providers.contacts/databases/contacts2.db");
	private final File smsDb = new File(Environment.getDataDirectory(), "data/com.android.providers.telephony/databases/mmssms.db");

	@After
	public void cleanUp() {
		contactsDb.delete();
		smsDb.delete();
	}

	/**
	 * Creates the parent folders first, so a file can go into a fresh backup folder.
	 */
	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	/** 设置中心 → 备份还原 */
	private BackupActivity openBackup() {
		ActivityGroup group = (ActivityGroup) tab(startApp(), "设置中心");
		group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.backup).performClick();
		idle();
		return (BackupActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	private String count(BackupActivity ba) {
		return ((TextView) ba.findViewById(R.id.backup_count)).getText().toString();
	}

	/**
	 * Opens the new-backup dialog, sets both checkboxes, confirms and idles so the copy work
	 * finishes; the dialog must close in every case.
	 */
	private void runBackup(BackupActivity ba, boolean contact, boolean msg) {
		ba.findViewById(R.id.add_backup).performClick();
		Dialog d = latestDialog();
		((CheckBox) d.findViewById(R.id.contact)).setChecked(contact);
		((CheckBox) d.findViewById(R.id.msg)).setChecked(msg);
		d.findViewById(R.id.confirm).performClick();
		idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void listsExistingBackupsByTheirRules() throws Exception {
		// Of five folders only two may count, and each of the other three breaks one rule: other
		// lacks the backup_ prefix, one has an empty contacts2.db, and a type 2 folder holds
		// contacts2.db instead of mmssms.db.
		String dir = StoragePaths.getBackupDir();
		write(new File(dir + "other", "contacts2.db"), "x");
		write(new File(dir + "backup_1_20200101000000", "contacts2.db"), "x");
		write(new File(dir + "backup_2_20200102000000", "mmssms.db"), "x");
		write(new File(dir + "backup_1_20200103000000", "contacts2.db"), "");
		write(new File(dir + "backup_2_20200104000000", "contacts2.db"), "x");
		BackupActivity ba = openBackup();
		assertEquals("2", count(ba));
		assertEquals(View.GONE, ba.findViewById(R.id.backup_no).getVisibility());
		// List order is not fixed, so the first row may be either accepted backup.
		View item = BackupActivity.getAdapter(ba).getView(0, null, null);
		String shown = ((TextView) item.findViewById(R.id.backup_type)).getText() + " "
				+ ((TextView) item.findViewById(R.id.backup_time)).getText();
		assertTrue(shown, shown.equals("联系人 20200101000000") || shown.equals("短信 20200102000000"));
	}

	@Test
	public void newContactsAndSmsBackupsAppearWithACopy() throws Exception {
		write(contactsDb, "contacts data");
		write(smsDb, "sms data");
		BackupActivity ba = openBackup();
		runBackup(ba, true, true);
		assertTrue(ShadowToast.showedToast("备份联系人成功"));
		assertTrue(ShadowToast.showedToast("备份短信成功"));
		assertEquals("2", count(ba));
		// Exactly two backup folders exist, and each folder's type digit decides which database
		// file and text it must hold.
		String[] names = new File(StoragePaths.getBackupDir()).list();
		assertEquals(2, names.length);
		for (String name : names) {
			File copy = new File(StoragePaths.getBackupDir() + name, name.contains("_1_") ? "contacts2.db" : "mmssms.db");
			assertEquals(name.contains("_1_") ? "contacts data" : "sms data", read(copy));
		}
	}

	@Test
	public void backupWithoutDatabaseOrRootOnlySaysSo() throws Exception {
		// Cancel only closes the dialog.
		BackupActivity ba = openBackup();
		ba.findViewById(R.id.add_backup).performClick();
		Dialog d = latestDialog();
		d.findViewById(R.id.cancel).performClick();
		assertFalse(d.isShowing());

		// With no contacts database present, the backup is refused as unsupported.
		runBackup(ba, true, false);
		assertEquals("您的手机不支持快速备份", latestToast());

		write(contactsDb, "contacts data");
		// Creating deny turns the same request into the no-root refusal asserted next, and no
		// backup folder is made.
		deny.createNewFile();
		runBackup(ba, true, false);
		assertEquals("未获得ROOT不能使用快速备份", latestToast());
		assertFalse(new File(StoragePaths.getBackupDir()).exists());
		assertEquals("0", count(ba));
		assertEquals(View.VISIBLE, ba.findViewById(R.id.backup_no).getVisibility());
	}

	@Test
	public void restoreCopiesTheBackupBack() throws Exception {
		write(new File(StoragePaths.getBackupDir() + "backup_2_20200102000000", "mmssms.db"), "saved sms");
		write(smsDb, "sms now");
		BackupActivity ba = openBackup();
		View restore = BackupActivity.getAdapter(ba).getView(0, null, null).findViewById(R.id.restore);

		restore.performClick();
		AlertDialog warning = (AlertDialog) latestDialog();
		// Declining the warning leaves the current SMS database untouched.
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(warning.isShowing());
		assertEquals("sms now", read(smsDb));

		restore.performClick();
		warning = (AlertDialog) latestDialog();
		// Confirming copies the saved database back over the live one.
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("恢复成功", latestToast());
		assertEquals("saved sms", read(smsDb));
	}
}
