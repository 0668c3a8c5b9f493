/*
 * Lists contact and SMS backups found in the backup directory and starts new backups. onCreate
 * builds the list by scanning folders, runs a root check with a shell echo, creates the handler
 * and registers a receiver that stays registered until onDestroy. The add button opens a type
 * dialog. Confirming it runs, for each checked type, a root check and a state query through
 * RestoreUtils, and on state "1" starts a waiter thread. Messages go through the handler as
 * SystemMessageTask runnables. openRestoreWarning shows a restore confirmation, and the back key
 * shows ExitDialogBuilder's dialog.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CancelClickListener;
import unnamed.BackupHandler;
import unnamed.BackupItem;
import unnamed.BackupListAdapter;
import unnamed.BackupReceiver;
import unnamed.SystemMessageTask;
import unnamed.ContactsBackupWaiter;
import unnamed.ExitDialogBuilder;
import unnamed.RestoreClickListener;
import unnamed.RestoreUtils;
import unnamed.RootChecker;
import unnamed.SmsBackupWaiter;
import unnamed.StoragePaths;
import unnamed.TimeUtils;

public class BackupActivity extends Activity implements OnClickListener, AdapterView.OnItemClickListener {
	
	private TextView countView = null;
	private ImageButton emptyView = null;
	private ListView listView = null;
	private Button addButton = null;
	/**
	 * It is assigned in onCreate, so postMessage depends on onCreate having run.
	 */
	private Handler handler = null;
	/**
	 * loadBackups appends to this list and does not clear it first.
	 */
	private List backupList = new ArrayList();
	private BackupListAdapter adapter = null;
	private Dialog typeDialog = null;
	private CheckBox contactCheck = null;
	private CheckBox msgCheck = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	private BroadcastReceiver receiver = new BackupReceiver(this);
	
	
	
	/**
	 * Only ACTION_DOWN of the back key is consumed; everything else takes the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent myevent)
	{
	    boolean r = false;
	    if(myevent.getAction() == KeyEvent.ACTION_DOWN && myevent.getKeyCode() == KeyEvent.KEYCODE_BACK)
	    {
	        new ExitDialogBuilder(BackupActivity.this, null).buildDialog().show();
	        r = true;
	    }
	    else
	    {
	        r = super.dispatchKeyEvent(myevent);
	    }
	    return r;
	}
	
	/**
	 * <p>
	 * 加载显示类
	 * </p>
	 * 
	 * @param id 资源ID
	 * @return view
	 */
	private View inflateView(int id)
	{
	    // With a null root, the layout's own root layout params are not applied against any
	    // parent; the view is later set as a dialog's content.
	    return LayoutInflater.from(BackupActivity.this).inflate(id, null);
	}

	
	
	private void initViews()
	{
	    countView = (TextView)findViewById(R.id.backup_count);
	    emptyView = (ImageButton)findViewById(R.id.backup_no);
	    listView = (ListView)findViewById(R.id.backup_info);
	    addButton = (Button)findViewById(R.id.add_backup);
	    addButton.setOnClickListener(this);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.backup_activity);
	    initViews();
	    // loadBackups needs the views from initViews, because it sets visibility, the count and
	    // the adapter.
	    loadBackups();
	    // The result is not used here; onClick runs the check again before each backup.
	    RootChecker.check("echo test");

	    handler = new BackupHandler(this);
	    // Registered once here and unregistered in onDestroy.
	    IntentFilter iFilter = new IntentFilter();
	    iFilter.addAction("com.daltalin.shuajizhuanjia.adapter.BackupActivityAdapter");
	    registerReceiver(receiver, iFilter);
	}
	

	
	public void loadBackups()
	{
	    // getBackupDir() is joined directly to folder names below, so it must end with a
	    // separator.
	    File file = new File(StoragePaths.getBackupDir());
	    File backFile = null;
	    if (file.exists())
	    {
	        // File.list() returns null when the path is not a directory or cannot be read.
	        String[] names = file.list();
	        if (names != null)
	        {
	            for (int i = 0; i < names.length; i++)
	            {
	                // Folders with "_1_" are checked for contacts2.db and folders with "_2_" for
	                // mmssms.db; any other name is skipped. "_1_" is tested first, so a name with
	                // both counts as contacts. For example, folder x_1_y is checked at backupDir +
	                // "x_1_y/contacts2.db".
	                if (names[i].contains("_1_"))
	                {
	                    backFile = new File(StoragePaths.getBackupDir() + names[i], "contacts2.db");
	                }
	                else if (names[i].contains("_2_"))
	                {
	                    backFile = new File(StoragePaths.getBackupDir() + names[i], "mmssms.db");
	                }
	                else
	                {
	                    continue;
	                }
	                // length() is 0 for a missing file, so folders whose database is missing or
	                // empty are left out.
	                if (backFile.length() > 0)
	                {
	                	BackupItem bean = new BackupItem();
	                    bean.setName(names[i]);
	                    backupList.add(bean);
	                }
	            }
	        }
	    }
	    if (backupList.size() == 0)
	    {
	        emptyView.setVisibility(View.VISIBLE);
	        listView.setVisibility(View.GONE);
	    }
	    else
	    {
	        emptyView.setVisibility(View.GONE);
	        listView.setVisibility(View.VISIBLE);
	    }
	    countView.setText(String.valueOf(backupList.size()));
	    adapter = new BackupListAdapter(this, backupList);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(this);
	    adapter.notifyDataSetChanged();
	}
	
	public void postMessage(String msg, String status)
	{
	    // Queues a SystemMessageTask carrying msg on the handler.
	    handler.post(new SystemMessageTask(BackupActivity.this, msg));
	}
	
	/**
	 * 创建界面
	 */
	public void showTypeDialog()
	{
	    // A new dialog and new views are made on every call, so the checkbox and button fields
	    // always point at the latest dialog; the host group is used as the context.
	    typeDialog = new Dialog(this.getParent(), R.style.FullHeightDialog);
	    View v = inflateView(R.layout.backupa_type);
	    contactCheck = (CheckBox)v.findViewById(R.id.contact);
	    msgCheck = (CheckBox)v.findViewById(R.id.msg);
	    confirmButton = (Button)v.findViewById(R.id.confirm);
	    confirmButton.setOnClickListener(this);
	    cancelButton = (Button)v.findViewById(R.id.cancel);
	    cancelButton.setOnClickListener(this);
	    typeDialog.setContentView(v);
	    typeDialog.show();
	}
	

	/**
	 * Only addButton and the dialog's two buttons use this listener, and the dialog buttons exist
	 * only after showTypeDialog, so confirmButton is set by the time its branch is reached.
	 */
	public void onClick(View v)
	{
	    if (v.equals(addButton))
	    {
	        showTypeDialog();
	    }
	    else if (confirmButton.equals(v))
	    {
	        // The dialog closes before any work starts; the two checkboxes are handled
	        // independently, so both backups can run from one confirm.
	        typeDialog.dismiss();
	        if (contactCheck.isChecked())
	        {
	            if (RootChecker.check("echo test"))
	            {
	                // The same time value goes to the state query and to the waiter. The type
	                // argument is "1" here and "2" in the message branch, the same digits that
	                // loadBackups looks for in folder names.
	                String time = TimeUtils.getTime();
	                String state = RestoreUtils.queryBackupState("1", time);
	                // State "0" reports failure, "1" starts the waiter, and any other value
	                // reports that quick backup is unsupported; state must not be null.
	                if (state.equals("0"))
	                {
	                    postMessage("备份联系人失败", null);
	                }
	                else if (state.equals("1"))
	                {
	                	ContactsBackupWaiter cw = new ContactsBackupWaiter(this, time);
	                    cw.start();
	                }
	                else
	                {
	                    postMessage("您的手机不支持快速备份", null);
	                }
	            }
	            else
	            {
	                postMessage("未获得ROOT不能使用快速备份", null);
	            }
	        }
	        if (msgCheck.isChecked())
	        {
	            if (RootChecker.check("echo test"))
	            {
	                String time = TimeUtils.getTime();
	                String state = RestoreUtils.queryBackupState("2", time);
	                if (state.equals("0"))
	                {
	                    postMessage("备份短信失败", null);
	                }
	                else if (state.equals("1"))
	                {
	                	SmsBackupWaiter sw = new SmsBackupWaiter(this, time);
	                    sw.start();
	                }
	                else
	                {
	                    postMessage("您的手机不支持快速备份", null);
	                }
	            }
	            else
	            {
	                postMessage("未获得ROOT不能使用快速备份", null);
	            }
	        }
	    }
	    else if (cancelButton.equals(v))
	    {
	        typeDialog.dismiss();
	    }
	}
	
	
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    // This pairs with the registration in onCreate, so the receiver also stays active while
	    // the activity is stopped.
	    if (receiver != null)
	    {
	        unregisterReceiver(receiver);
	    }
	}
	
	

	public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
	{
	}
	
	

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }

	public static ListView getListView(BackupActivity ba) {
		return ba.listView;
	}

	public static ImageButton getEmptyView(BackupActivity ba) {
		return ba.emptyView;
	}

	public static List getBackupList(BackupActivity ba) {
		return ba.backupList;
	}

	public static BackupListAdapter getAdapter(BackupActivity ba) {
		return ba.adapter;
	}

	public static TextView getCountView(BackupActivity ba) {
		return ba.countView;
	}

	public static Handler getHandler(BackupActivity ba) {
		return ba.handler;
	}

	public static void openRestoreWarning(BackupActivity ba, String time) {
		ba.showRestoreWarning(time);
	}

	/**
	 * Unlike the type dialog, this one uses the activity itself as its context. It warns the user
	 * not to use the phone right away and to restart after 10 seconds; RestoreClickListener
	 * receives the time value.
	 */
	private void showRestoreWarning(String time) {
		new AlertDialog.Builder(BackupActivity.this)
		.setTitle("提示")
		.setMessage("恢复操作后请不要马上使用手机\r\n请在10秒后重启您的手机")
		.setPositiveButton("确定", new RestoreClickListener(this, time))
		.setNegativeButton("取消", new CancelClickListener(this))
		.show();
	}
	
	
}
