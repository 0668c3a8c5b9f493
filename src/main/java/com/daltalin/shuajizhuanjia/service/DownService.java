/*
 * Background service that runs file downloads, one DownloadThread per item keyed by its snmd5
 * value. Each start intent either begins a new download, pauses or resumes an existing one, or
 * cancels it when the "del" extra is "1". Worker threads report through the handler; handleMessage
 * turns those messages into notification updates, database records and broadcasts. Each broadcast
 * carries a progress string and the snmd5 key: a percentage, "-1" for paused, or "111" for removed
 * or failed. downloadStates is public and static, and other code can read from it "1" for running
 * or "0" for paused.
 */
package com.daltalin.shuajizhuanjia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.rom.RomInfoActivity;
import com.daltalin.shuajizhuanjia.activity.rom.RootToolInfoActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import unnamed.StoragePaths;
import unnamed.SegmentDownloader;
import unnamed.AppInfo;
import unnamed.DownloadDao;
import unnamed.DownloadThread;
import unnamed.DownloadHandler;
import unnamed.DownloadItem;
import unnamed.DownloadManager;

public class DownService extends Service{
	
	/**
	 * Every file is saved as this directory string joined directly with the file name, with no
	 * separator added.
	 */
	public static final String SAVE_PATH = StoragePaths.getAppDir();
	
	/**
	 * Active download threads keyed by snmd5; an entry is removed on cancel, on completion or on
	 * failure, and after that the same item can be started again.
	 */
	private HashMap downloadThreads = null;
	public static HashMap downloadStates = null;
	private NotificationManager notificationManager = null;
	private Handler handler = null;
	/**
	 * Last percentage announced per snmd5, used to skip messages that would repeat the same
	 * percentage.
	 */
	private HashMap lastProgress = new HashMap();
	private DownloadDao downloadDao = null;
	
	private DownloadThread currentThread = null;
	
	private String delFlag = null;
	
	
	 private static  final  Class romInfoActivityClass = RomInfoActivity.class;
	 private static  final  Class rootToolInfoActivityClass = RootToolInfoActivity.class;
	
	public void onCreate() {
		super.onCreate();
		System.out.println("---DownService---onCreate---");
		this.downloadThreads = new HashMap();
		// The static map is replaced on each service creation, so any states from an earlier
		// instance are lost.
		this.downloadStates = new HashMap();
		this.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		this.handler = new DownloadHandler(this);
		this.downloadDao = new DownloadDao(this);
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("---DownService---onStart---");
		DownloadItem entry = (DownloadItem)intent.getExtras().getSerializable("DownBean");
		// The notification id is a random number from 0 to 999, and it is reused for every update
		// and cancel of this item.
		entry.setNotificationId(Integer.valueOf(new Random().nextInt(1000)));
		System.out.println("NotificationId:" + entry.getNotificationId());
		String downUrl = entry.getDownUrl();
		// Takes the text after the last '/', so "a/b/rom.zip" gives "rom.zip"; a URL with no slash
		// gives the whole string, because lastIndexOf returns -1.
		String fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length());
		System.out.println("fileName:" +fileName);
		entry.setFileName(fileName);
		String savePath = SAVE_PATH + fileName;
		System.out.println("savePath:"+savePath);
		
		String key = entry.getSnmd5();
		// An existing thread for this key means the intent is a control request, not a new
		// download.
		this.currentThread = (DownloadThread)this.downloadThreads.get(key);
		if (this.currentThread != null) {
			this.delFlag = (String)intent.getExtras().getSerializable("del");
			System.out.println("del:"+this.delFlag);
			if(this.delFlag!=null&&this.delFlag.equals("1")){
				System.out.println("333333333333333333333333333333");
				this.downloadStates.remove(entry.getSnmd5());
				// The stop flag is set before the interrupt so the thread sees it when it wakes;
				// each non-null segment thread gets the same flag and is interrupted too.
				DownloadThread.setStopped(this.currentThread, true);
				this.downloadThreads.remove(key);
				this.currentThread.interrupt();
				SegmentDownloader[] threads = DownloadThread.getSegmentThreads(this.currentThread);
				for (int i = 0; i < threads.length; i++) {
					if (threads[i] != null) {
						threads[i].setStopped(DownloadThread.isStopped(this.currentThread));
						threads[i].interrupt();
					}
				}
				// This clears every notification of the app, including those of other active
				// downloads.
				notificationManager.cancelAll();
				Message message = new Message();
				// What 2 makes handleMessage broadcast "111" so listeners drop the item.
				message.what = 2;
				message.obj = entry;
				this.handler.sendMessage(message);
			}else{
				System.out.println("111111111111111111111111111111");
				this.toggleDownload(entry);
			}
		} else {
			System.out.println("222222222222222222222222222222");
			// The notification object must exist before showProgressNotification, which fills it
			// in and posts it.
			entry.setNotification(new Notification());
			this.currentThread = new DownloadThread(this, entry);
			this.currentThread.setName(entry.getSnmd5());
			File file = new File(SAVE_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			this.currentThread.start();
			this.showProgressNotification(entry, R.drawable.icon, 0);		
			this.downloadThreads.put(key, this.currentThread);
			this.downloadStates.put(key, "1");
			// A separate AppInfo copy with only the listed fields is registered with
			// DownloadManager; the update time, class id and URL fields used at completion are not
			// copied.
			DownloadItem dbEntry = new AppInfo();
			dbEntry.setTitle(entry.getTitle());
			dbEntry.setSys(entry.getSys());
			dbEntry.setSize(entry.getSize());
			dbEntry.setSnmd5(entry.getSnmd5());
			dbEntry.setDownloadCount(entry.getDownloadCount());
			dbEntry.setFileName(entry.getFileName());
			dbEntry.setDownUrl(entry.getDownUrl());
			dbEntry.setNotificationId(entry.getNotificationId());
			DownloadManager.addEntry(dbEntry);

		}
	}
	
	public static Handler getHandler(DownService downService) {
		return downService.handler;
	}

	private void handleMessage(Message message) {
		System.out.println("---DownService---validateMsg---");
		if (message.what == 0) {
			int totalLength = message.arg1;
			int finishedLength = message.arg2;
			// The integer percentage is truncated, e.g. 512 of 2048 bytes gives 25, and 2047 of
			// 2048 gives 99, so 100 is reached only when every byte is done.
			int progress = Double.valueOf(finishedLength * 1.0 / totalLength * 100).intValue();
			final DownloadItem entry = (DownloadItem)message.obj;
			// Integer.equals returns false against a missing entry, so the first progress message
			// for a key always gets through.
			if (!Integer.valueOf(progress).equals(this.lastProgress.get(entry.getSnmd5()))) {
				System.out.println("----------------------progress------------------有更新");
				this.lastProgress.put(entry.getSnmd5(), Integer.valueOf(progress));
				Intent intent = new Intent("com.daltalin.shuajizhuanjia.service.DownService");
					if(progress==100){
						 // At 100% the eleven values are stored in this fixed order. The task is
						 // then removed from every map and from DownloadManager, and its
						 // notification is replaced by a toast.
						 String[] values = {entry.getTitle(),entry.getSys(),entry.getSize(),entry.getUpdateTime(),
								 entry.getSnmd5(),entry.getDownloadCount(),entry.getClsId(),
								 entry.getContentUrl(),entry.getSetupUrl(),entry.getDownUrl(),
								 entry.getFileName()};
						 this.downloadDao.insertDownload(values);	
						this.downloadThreads.remove(entry.getSnmd5());
						this.downloadStates.remove(entry.getSnmd5());
						DownloadManager.removeEntry(entry);
						this.notificationManager.cancel(entry.getNotificationId());	
						Toast.makeText(DownService.this,  entry.getTitle() + "  下载完毕", Toast.LENGTH_SHORT).show();
					}else{
						Notification notification = entry.getNotification();
						notification.contentView.setTextViewText(R.id.notificationPercent, String.valueOf(progress) + "%");
						notification.contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
						// The insistent flag is set again because this notification is re-posted
						// on each percentage change.
						notification.flags = Notification.FLAG_INSISTENT;
						this.notificationManager.notify(entry.getNotificationId(), notification);
					}
				intent.putExtra("progress", String.valueOf(progress));	
				intent.putExtra("snmd5", entry.getSnmd5());
				this.getApplicationContext().sendBroadcast(intent); 
			}else{
				System.out.println("----------------------progress------------------无更新");
			}
		}
		
		if (message.what == 1) {
			DownloadItem entry = (DownloadItem)message.obj;
			Intent intent = new Intent("com.daltalin.shuajizhuanjia.service.DownService");
			intent.putExtra("progress", "-1");	
			intent.putExtra("snmd5", entry.getSnmd5());
			this.getApplicationContext().sendBroadcast(intent);
		}
		
		// Failure cleans up the same way as completion but stores no record. It then rewrites what
		// to 2, so the check below also sends the "111" broadcast; this works only because the
		// what 2 check comes after this one.
		if (message.what == 3) {// 下载失败: 去掉任务, 可以重新下载
			DownloadItem entry = (DownloadItem)message.obj;
			this.downloadThreads.remove(entry.getSnmd5());
			this.downloadStates.remove(entry.getSnmd5());
			DownloadManager.removeEntry(entry);
			this.notificationManager.cancel(entry.getNotificationId());
			Toast.makeText(DownService.this, entry.getTitle() + "  下载失败", Toast.LENGTH_SHORT).show();
			message.what = 2;// 列表按删除处理
		}
		
		if (message.what == 2) {
			DownloadItem entry = (DownloadItem)message.obj;
			Intent intent = new Intent("com.daltalin.shuajizhuanjia.service.DownService");
			intent.putExtra("progress", "111");	
			intent.putExtra("snmd5", entry.getSnmd5());
			this.getApplicationContext().sendBroadcast(intent);
		}
		
	}
	
	/**
	 * Works on currentThread, which onStart has just set to the thread for this entry. Resuming
	 * sets state "1" and clears the flag; pausing sets state "0", sets the flag and sends a what 1
	 * message.
	 */
	private void toggleDownload(DownloadItem entry) {
		if (DownloadThread.isStopped(this.currentThread)) {
			downloadStates.put(entry.getSnmd5(), "1");
			DownloadThread.setStopped(this.currentThread, false);
		} else {
			downloadStates.put(entry.getSnmd5(), "0");
			DownloadThread.setStopped(this.currentThread, true);
			Message message = new Message();
			message.what = 1;
			message.obj = entry;
			handler.sendMessage(message);
		}
		// Segment threads are given the new flag but not interrupted, unlike on cancel.
		SegmentDownloader[] threads = DownloadThread.getSegmentThreads(this.currentThread);
		for (int i = 0; i < threads.length; i++) {
			if (threads[i] != null) {
				threads[i].setStopped(DownloadThread.isStopped(this.currentThread));
			}
		}
	}
	
	public void showProgressNotification(final DownloadItem entry, int iconId, int progress) {
		Notification notification = entry.getNotification();
		notification.icon = iconId;
		notification.tickerText = entry.getTitle() + "  开始下载";
		notification.flags = Notification.FLAG_INSISTENT;
		RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification);
		contentView.setTextViewText(R.id.notificationTitle, entry.getTitle());
		contentView.setTextViewText(R.id.notificationPercent, String.valueOf(progress) + "%");
		contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
		notification.contentView = contentView;
		// A class id of "0" opens RomInfoActivity when the notification is tapped; any other value
		// opens RootToolInfoActivity.
		PendingIntent contentIntent = entry.getClsId().equals("0") ? PendingIntent.getActivity(this, 0, new Intent(this,  romInfoActivityClass),
				0):PendingIntent.getActivity(this, 0, new Intent(this,  rootToolInfoActivityClass),
						0);
		notification.contentIntent = contentIntent;
		this.notificationManager.notify(entry.getNotificationId(), notification);
	}
	
	public IBinder onBind(Intent intent) {
		System.out.println("---DownService---onBind---");
		// Returning null means clients cannot bind; the service is driven only by start intents.
		return null;
	}

	/**
	 * Static bridge that lets other classes call the private instance handleMessage.
	 */
	public static void handleMessage(DownService downService, Message message) {
		
		downService.handleMessage(message);
	}
	
}
