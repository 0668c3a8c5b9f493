/*
 * Shows downloads that are still in progress, inside the download tab host. onStart reloads the
 * tasks from DownloadManager, overlays statuses from DownService.downloadStates, sets the count
 * and empty views, and registers for DownService broadcasts; onStop unregisters. A long press asks
 * for confirmation. A confirmed delete removes the task from the list, sends it to DownService
 * with a "del" extra and drops it from DownloadManager. Static accessors give helper classes
 * access to the list, adapter and views.
 */
package com.daltalin.shuajizhuanjia.activity.down;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.service.DownService;

import java.util.HashMap;
import java.util.List;

import unnamed.CancelClickListener;
import unnamed.DeleteClickListener;
import unnamed.DowningListAdapter;
import unnamed.DowningReceiver;
import unnamed.DownloadItem;
import unnamed.DownloadManager;

public class DowningActivity extends Activity implements AdapterView.OnItemLongClickListener
{
    private ListView listView = null;
    private TextView countView = null;
    private ImageButton emptyView = null;
    private List downingList = null;
    private DowningListAdapter adapter = null;
    /**
     * It is registered on every onStart and unregistered on every onStop.
     */
    private BroadcastReceiver receiver = new DowningReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	System.out.println("DowningActivity----------------onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downing_activity);
        initViews();
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	System.out.println("DownedActivity----------------onDestroy");
    } 
    

    
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
    	confirmDelete(position);
        // Returning false leaves the long click unconsumed.
        return false;
    }
    
    /**
     * 初始化页面元素
     */
    private void initViews()
    {
        // Views are only looked up here; nothing is filled in until onStart has the list.
        emptyView = (ImageButton)findViewById(R.id.nodown);
        countView = (TextView)findViewById(R.id.soft_count);
        listView = (ListView)findViewById(R.id.manage_download_indown);
    }


    
    @Override
    protected void onStart()
    {
    	System.out.println("DowningActivity----------------onStart");
        super.onStart();
        // The list is fetched again on every start, and refreshList must come after this because
        // it iterates downingList.
        downingList = DownloadManager.getDownloads();
        refreshList();
        // For example, 3 tasks show "3" with the list visible, and 0 tasks show "0" with the empty
        // image and the list hidden.
        countView.setText(String.valueOf(downingList.size()));

        if (downingList.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.daltalin.shuajizhuanjia.service.DownService");
        registerReceiver(receiver, iFilter);
    }

    
    private void refreshList()
    {
        // downloadStates is keyed by snmd5. A value of "0" sets the item's status to "03";
        // a value of "1" sets it to "02" and the progress to "0". A missing map, missing key or any
        // other value leaves the item unchanged.
        HashMap downloadStates = DownService.downloadStates;
        for (int i = 0; i < downingList.size(); i++)
        {
            DownloadItem item = (DownloadItem)downingList.get(i);
            if (downloadStates != null && downloadStates.size() > 0 && downloadStates.get(item.getSnmd5()) != null
             && ((String)downloadStates.get(item.getSnmd5())).equals("0"))
            {
                item.setStatus("03");
            }
            else if (downloadStates != null && downloadStates.size() > 0 && downloadStates.get(item.getSnmd5()) != null
             && ((String)downloadStates.get(item.getSnmd5())).equals("1"))
            {
                item.setStatus("02");
                item.setProgress("0");
            }
        }

        // A new adapter is built on every refresh, and the long-click listener is attached here
        // next to it.
        adapter = new DowningListAdapter(this, downingList);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * <p>
     * 确认删除下载文件
     * </p>
     * 
     * @param position 当前选择任务所在选择列表的位置
     */
    private void confirmDelete(int position)
    {
        // The dialog uses the host group as its context, as the dialogs in DownedActivity do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
        builder.setTitle("提示");
        builder.setMessage("是否要删除该下载文件");
        // The listener carries the clicked list position; removeItemAt is the static route back
        // into removeItem.
        builder.setPositiveButton("确定", new DeleteClickListener(this, position));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.show();
    }

    /**
     * <p>
     * 删除下载文件及任务
     * </p>
     * 
     * @param position 当前选择任务所在选择列表的位置
     */
    private void removeItem(int position)
    {
        // The item is read before removal because it is still needed for the service intent and
        // for removeTask.
        DownloadItem item = (DownloadItem)downingList.get(position);
        // position is an int, so this removes by index; later items shift down one place.
        downingList.remove(position);
        countView.setText(String.valueOf(downingList.size()));
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(DowningActivity.this, DownService.class);
        // The item goes into the intent as an extra, so DownloadItem must be Serializable or
        // Parcelable.
        intent.putExtra("DownBean", item);
        intent.putExtra("del", "1");
        // The service is started with the application context rather than this child activity.
        getApplicationContext().startService(intent);
        DownloadManager.removeTask(item);
    }

	public static void removeItemAt(DowningActivity downingActivity, int positon) {
		downingActivity.removeItem(positon);
	}

	public static List getDowningList(DowningActivity ad) {
		return ad.downingList;
	}

	public static List setDowningList(DowningActivity downingActivity,
			List downingList) {
		downingActivity.downingList = downingList;
		return downingList;
	}

	public static TextView getCountView(DowningActivity ac) {
		return ac.countView;
	}

	public static DowningListAdapter getAdapter(DowningActivity ac) {
		return ac.adapter;
	}

	public static void reloadList(DowningActivity ac) {
		ac.refreshList();
	}

	public static ImageButton getEmptyView(DowningActivity ac) {
		return ac.emptyView;
	}

	public static ListView getListView(DowningActivity ac) {
		return ac.listView;
	}

    @Override
    protected void onStop()
    {
        super.onStop();
        System.out.println("DownedActivity----------------onStop");
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
    }
    
}
