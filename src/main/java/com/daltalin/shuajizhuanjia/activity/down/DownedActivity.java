/*
 * Shows the finished-download list inside the download tab host. onCreate loads the list from
 * DownloadDao and binds the views. onStart registers a receiver for two broadcast actions and
 * rebuilds the adapter, and onStop unregisters it, so broadcasts are handled only while the screen
 * is started. Helper classes reach the private operations (file deletion, record removal, the
 * delete dialog, the move to SD card, refresh) through the public static methods, which take the
 * activity as their first argument. Dialogs are built on getParent(), so the activity expects to
 * run embedded in an ActivityGroup.
 */
package com.daltalin.shuajizhuanjia.activity.down;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.service.DownService;

import java.io.File;
import java.util.List;

import unnamed.CancelClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.DownedAppAdapter;
import unnamed.DownedHandler;
import unnamed.DownedReceiver;
import unnamed.DownedToastRunnable;
import unnamed.DownloadDao;
import unnamed.DownloadItem;
import unnamed.MoveToSdCardThread;
import unnamed.ProgressDialogHelper;

public class DownedActivity extends Activity
{
    private TextView countView = null;
    private ImageButton emptyView = null;
    private ListView listView = null;
    private DownloadDao dataManager = null;
    private List downloadedList = null;
    /**
     * DownedHandler is created with this activity when the instance is constructed; postMessage
     * queues toast runnables on it.
     */
    private Handler handler = new DownedHandler(this);
    /**
     * It is built from getParent() in onCreate, so moveToSdCard works only after onCreate has run.
     */
    private ProgressDialogHelper messageDialog = null;
    private DownedAppAdapter listAdapter = null;
    /**
     * One receiver per instance; onStart registers it and onStop unregisters it.
     */
    private BroadcastReceiver receiver = new DownedReceiver(this);

    

    
    /**
     * 初始化页面元素
     */
    private void initViews()
    {
        // The count is written once from the list loaded in onCreate; removeItem does not update
        // it.
        countView = (TextView)findViewById(R.id.soft_count);
        countView.setText(String.valueOf(downloadedList.size()));
        emptyView = (ImageButton)findViewById(R.id.nodown);
        // An empty list only shows the "no downloads" image; the list view itself is not hidden.
        if (downloadedList == null || downloadedList.size() <= 0)
        {
        	emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
        	emptyView.setVisibility(View.GONE);
        }
        listView = (ListView)findViewById(R.id.manage_download_indown);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	System.out.println("DownedActivity----------------onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downed_activity);
        // The DAO is kept in a field because removeItem later deletes rows by id through it.
        dataManager = new DownloadDao(this);
        downloadedList = dataManager.getDownloadList();
        initViews();
        // It uses the host group as its context, as the dialogs in this class do.
        messageDialog = new ProgressDialogHelper(this.getParent());
    }
    

    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	System.out.println("DownedActivity----------------onDestroy");
    }
    
    
    @Override
    protected void onStart()
    {
    	System.out.println("DownedActivity----------------onStart");
        super.onStart();
        IntentFilter iFilter = new IntentFilter();
        // Two actions are watched, one named after an adapter class and one after DownService;
        // DownedReceiver handles both.
        iFilter.addAction("com.daltalin.shuajizhuanjia.adapter.DownedActivityAdapter");
        iFilter.addAction("com.daltalin.shuajizhuanjia.service.DownService");
        registerReceiver(receiver, iFilter);
        // The adapter is rebuilt on every start, so list changes made while the activity was
        // stopped are shown.
        refreshList();
    }
    
    
    /**
     * 刷新列表数据
     */
    private void refreshList()
    {
        // The new adapter wraps whatever downloadedList refers to now, including a list swapped in
        // through setDownloadedList.
        listAdapter = new DownedAppAdapter(this, downloadedList);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }
    
    
    @Override
    protected void onStop()
    {
        super.onStop();
        System.out.println("DownedActivity----------------onStop");
        // This pairs with the registerReceiver call in onStart.
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
    }
    
    /**
     * 删除下载文件
     * 
     * @param position
     */
    private void deleteFiles(String position)
    {
        String sds = Environment.getExternalStorageDirectory().toString();
        // position is a decimal string index into downloadedList, and a non-numeric value throws
        // NumberFormatException. The file name comes from getFileName. A copy is deleted both
        // at the storage root (for example root + "/" + name) and under DownService.SAVE_PATH.
        String fileUrl = sds + "/" + ((DownloadItem)downloadedList.get(Integer.parseInt(position))).getFileName();
        File src = new File(fileUrl);
        if (src.exists())
        {
            src.delete();
        }
        // No separator is inserted here: SAVE_PATH ends with "/".
        String sdUrl = DownService.SAVE_PATH
            + ((DownloadItem)downloadedList.get(Integer.parseInt(position))).getFileName();
        File sdfile = new File(sdUrl);
        if (sdfile.exists())
        {
            sdfile.delete();
        }
    }
    
    /**
     * <p>
     * 删除已下载列表文件
     * </p>
     * 
     * @param position 点击位置
     */
    private void showDeleteDialog(String position, String id)
    {
        // The dialog uses the host group as its context; a dialog built on an embedded child's own
        // context may not get a window it can attach to.
        AlertDialog.Builder adb = new AlertDialog.Builder(this.getParent());
        adb.setTitle("提示");
        adb.setMessage("是否要删除该下载文件");
        // DeleteConfirmListener gets id and position, the same pair removeItem takes: the id
        // selects the database row and the position selects the list index.
        adb.setPositiveButton("确定", new DeleteConfirmListener(this, id, position));
        adb.setNegativeButton("取消", new CancelClickListener(this));
        adb.show();
    }
    
    public void postMessage(String msg)
    {
        // Posting through the handler lets callers on any thread queue the toast on the handler's
        // thread.
        handler.post(new DownedToastRunnable(this, msg));
    }

    private void moveToSdCard(String localDir, String url)
    {
        // The progress dialog stays open after this returns; getMessageDialog exposes it so other
        // code can close it.
        messageDialog.showProgress("提示", "正在将下载文件移至SD卡主目录");
        new MoveToSdCardThread(DownedActivity.this, localDir, url).start();
    }

	/**
	 * Static accessors with the activity passed in explicitly give helper classes access to
	 * private fields and methods.
	 */
	public static DownedAppAdapter getListAdapter(DownedActivity downedActivity) {
		return downedActivity.listAdapter;
	}

	/**
	 * This replaces the field and returns the same list; the current adapter keeps the old list
	 * until refreshList builds a new adapter.
	 */
	public static List setDownloadedList(DownedActivity downedActivity,
			List downloadedList) {
		downedActivity.downloadedList = downloadedList;
		return downloadedList;
	}

	public static void deleteDownloadedFiles(DownedActivity downedActivity,
			String position) {
		downedActivity.deleteFiles(position);
	}

	public static void openDeleteDialog(DownedActivity downedActivity,
			String position, String id) {
		downedActivity.showDeleteDialog(position, id);
	}

	public static void startMoveToSdCard(DownedActivity downedActivity,
			String localDir, String url) {
		downedActivity.moveToSdCard(localDir, url);
	}

	

	public static List getDownloadedList(DownedActivity ad) {
		return ad.downloadedList;
	}

	public static DownloadDao getDataManager(DownedActivity ad) {
		return ad.dataManager;
	}

	public static TextView getCountView(DownedActivity ad) {
		return ad.countView;
	}

	public static ImageButton getEmptyView(DownedActivity ad) {
		return ad.emptyView;
	}

	public static void reloadList(DownedActivity ad) {
		ad.refreshList();
	}

	public static void removeDownloadedItem(DownedActivity ad, String id, String position) {
		ad.removeItem(id, position);
	}

	public static Handler getHandler(DownedActivity ad) {
		return ad.handler;
	}

	public static ProgressDialogHelper getMessageDialog(DownedActivity ad) {
		return ad.messageDialog;
	}
    
    // 删除已下载文件
    private void removeItem(String id, String position) {
		// The database row is removed by id first, then the list entry by index. Entries after it
		// shift down by one: removing "1" from [a,b,c] leaves [a,c], so c is now at "1".
		dataManager.deleteById(id);
		// parseInt yields an int, so List.remove(int) removes by index rather than by object.
		downloadedList.remove(Integer.parseInt(position));
		listAdapter.notifyDataSetChanged();
	}
}
