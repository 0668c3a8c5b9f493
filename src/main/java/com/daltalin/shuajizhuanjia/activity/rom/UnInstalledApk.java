/*
 * Lists the non-system packages on the device, lets the user tick them, and removes the ticked
 * ones, with internal and external storage totals shown beside the list. onCreate binds the
 * adapter over apkList and shows dialog 0. Creating that dialog starts run() on a worker thread,
 * which posts each new AppItem to the handler so it joins apkList on the UI thread, and sends one
 * progress Message per package. The receiver and the handler are both built with this activity,
 * and the static getters at the end expose the dialog, count views, system count and adapter to
 * code outside the class.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppItem;
import unnamed.ApkMessageHandler;
import unnamed.AppRemover;
import unnamed.RootChecker;
import unnamed.SizeUtils;
import unnamed.ToastTask;
import unnamed.UnInstallReceiver;
import unnamed.UnsystemApkAdapter;

public class UnInstalledApk extends Activity implements View.OnClickListener,Runnable{

	//system apk count
	private TextView sysApkCount=null;
	//install apk count
	private TextView installApkCount=null;
	//internal memory capacity
	private TextView sysRamSize=null;
	//internal memory remaining capacity;
	private TextView sysRamSurplusSize=null;
	//sdcard capacity;
	private TextView sdcardRamSize=null;
	//sdcard remaining space;
	private TextView sdcardRamSurplusSize=null;
	//application list
	private ListView appList=null;
	//batch uninstall the button
	private Button batchUninstallButton=null;
	//select all button
	private Button checkAllButton=null;
	//package manager
	private PackageManager packageManager=null;
	/**
	 * Select-all toggle state; only toggleSelectAll flips it, so ticking single rows does not
	 * change it.
	 */
	private boolean allChecked=false;
	/**
	 * The "0" or "1" that toggleSelectAll last wrote to every item.
	 */
	private String checkState=null;
	//uninstall the broadcast
	private BroadcastReceiver receiver = new UnInstallReceiver(this);
	/**
	 * Built once in onCreateDialog and handed out by getDialog.
	 */
	private Dialog dialog=null;
	
	public final Handler handler=new ApkMessageHandler(this);
	
	/**
	 * Raw list of AppItem shared with the adapter; run() adds to it only through handler posts, so
	 * every change happens on the handler's thread.
	 */
	public  List apkList = new ArrayList();
	/**
	 * Incremented by run() once for each FLAG_SYSTEM package and never reset in this class.
	 */
	private int systemAppCount = 0;
	private UnsystemApkAdapter adapter=null;
	private String romSize=null;
	private String romSurplusSize=null;
	private String sdcardSize=null;
	private String sdcardSurplusSize=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("UnInstalledApk----onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unsystemapk_activity);
		this.packageManager=this.getPackageManager();
		//initialize the data
		initViews();
		bindAdapter();
		// bindAdapter must run first, because onCreateDialog calls adapter.notifyDataSetChanged()
		// and adapter is null until then.
		showDialog(0);
		// Registered once here and unregistered in onDestroy, so package broadcasts still reach the
		// list while the system's uninstall screen covers it.
		IntentFilter filter=new IntentFilter();
		// An action-only filter matches intents that have no data URI, so this action needs a
		// filter separate from the scheme filter below.
		filter.addAction("com.daltalin.shuajizhuanjia.adapter.UnInstallApkAdapter");
		this.registerReceiver(receiver, filter);
		// 安装/卸载广播带 package: 数据, 要另一个带 scheme 的过滤器
		filter=new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		this.registerReceiver(receiver, filter);
	}
	/**
	 * showDialog caches dialogs by id, so this runs, and the scan is started, only the first time
	 * id 0 is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		System.out.println("-----------UnInstalledApk--------------onCreateDialog");
		switch (id) {
		case 0:
			 // getParent() must be a SuperUninstallAcivity or this cast throws ClassCastException,
			 // so the activity only works while hosted in that parent.
			 dialog=new AlertDialog.Builder((SuperUninstallAcivity)getParent()).create();
			 dialog.setTitle("正在搜索已安装APK");
			 ((AlertDialog)dialog).setMessage("开始搜索");
			 System.out.println("-----------apkBeans_install--------------clear");
			 // Empties the list before the scan refills it; because the dialog is cached, this
			 // runs once per activity instance.
			 apkList.clear();
			 adapter.notifyDataSetChanged();
			 // Run on its own thread, so the scan does not hold up the UI thread; it reports
			 // through the handler.
			 new Thread(this).start();
			 break;
		default:
			 return null;
		}
		
		return dialog;
	}
	private void initViews(){
		this.sysApkCount=(TextView)findViewById(R.id.sys_apk_count);
		this.installApkCount=(TextView)findViewById(R.id.install_apk_count);
		//internal memory capacity and surplus store capacity
		this.sysRamSize=(TextView)findViewById(R.id.sys_ram_size);
		this.sysRamSurplusSize=(TextView)findViewById(R.id.sys_ram_surplus_size);
		//sdcard capacity and surplus store capacity
		this.sdcardRamSize=(TextView)findViewById(R.id.sdcard_ram_size);
		this.sdcardRamSurplusSize=(TextView)findViewById(R.id.sdcard_ram_surplus_size);
		//view the list views of the application list
		this.appList=(ListView)findViewById(R.id.app_list);
		//uninstall the button
		this.batchUninstallButton=(Button)findViewById(R.id.batch_uninstall);
		this.batchUninstallButton.setOnClickListener(this);
		//select all button
		this.checkAllButton=(Button)findViewById(R.id.check_all);
		this.checkAllButton.setOnClickListener(this);
	}
	public void bindAdapter(){
		adapter=new UnsystemApkAdapter(this,apkList);
		appList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View view) {
			// View.equals is identity here, so only the two buttons wired in initViews match.
			if(this.batchUninstallButton.equals(view)){
				uninstallSelected();
			}else if(this.checkAllButton.equals(view)){
				toggleSelectAll();
		}
	}
	private void toggleSelectAll(){
		// Each tap flips the state: the first sets every item to "1" and shows the "on" drawable,
		// the second sets every item back to "0".
		if(allChecked){
			allChecked=false;
			checkState="0";
			this.checkAllButton.setBackgroundResource(R.drawable.top_button_selectall);
		}else{
			allChecked=true;
			checkState="1";
			this.checkAllButton.setBackgroundResource(R.drawable.top_button_selectall_on);
	}
			// Overwrites every row's own tick, so a single row unticked by hand is ticked again by
			// select-all.
			for(int i=0;i<apkList.size();i++){
				((AppItem)apkList.get(i)).setCheckState(checkState);
			}
			adapter.notifyDataSetChanged();
	}
	private void uninstallSelected(){
			// Stops at the first item whose state is "1"; the removal branch runs when at least
			// one row is ticked.
			boolean allUnChecked=true;
			for(int i=0;i<apkList.size();i++){
				if(((AppItem)apkList.get(i)).getCheckState().equals("1")){
					allUnChecked=false;
					break;
		}
	}
			if(allUnChecked){
				this.showMessage("请选择您要卸载的APK");
			}else{
				// When RootChecker.check("echo test") returns true, AppRemover gets the handler
				// and removeApps("1") runs. Otherwise two messages are posted, and the AppRemover
				// built without a handler runs startRemoval.
				if(RootChecker.check("echo test")){
					System.out.println("------------------------------------");
					new AppRemover(handler,this,apkList).removeApps("1");
				}else{
					 System.out.println("++++++++++++++++++++++++++++++++++++");
					 this.showMessage("未root不能批量卸载已安装APK\r\n\r\n请在root中下载手机专用root工具");
					 this.showMessage("常规批量卸载安装APK");
					 (new AppRemover(this,apkList)).startRemoval();
					 
				}
	}
	}
	private void loadRomSize(){
		File file=Environment.getRootDirectory();
		StatFs statFsb=new StatFs(file.getPath());
		long blockSize=statFsb.getBlockSize();
		long sysSize=statFsb.getBlockCount();
		// Bytes of the system partition as block count times block size, both longs.
		long Size=sysSize*blockSize;
		long sysFreeSize=statFsb.getAvailableBlocks();
		long FreeSize=sysFreeSize*blockSize;
		// Size/1024L is integer division to whole KB, then /1024.0F gives float MB; 2,147,483,648
		// bytes gives 2,097,152 KB and then 2048.0 before formatting.
		romSize=SizeUtils.format(Size/1024L/1024.0F)+"M";
		romSurplusSize=SizeUtils.format(FreeSize/1024L/1024.0F)+"M";
		this.sysRamSize.setText(romSize);
		this.sysRamSurplusSize.setText(romSurplusSize);
	}
	private void loadSdcardSize(){
		String Sdstate=Environment.getExternalStorageState();
		// When storage is not mounted, the sdcard views keep whatever text they already had.
		if(Environment.MEDIA_MOUNTED.equals(Sdstate)){
			File floder=Environment.getExternalStorageDirectory();
			StatFs statFsf=new StatFs(floder.getPath());
			long totalCount=statFsf.getBlockCount();
			long blockSize=statFsf.getBlockSize();
			long availableCount=statFsf.getAvailableBlocks();
			// Two integer divisions truncate to whole MB before the float step; 8,589,934,592
			// bytes gives 8192 MB and then 8.0 G.
			sdcardSize=SizeUtils.format(totalCount*blockSize/1024L/1024L/1024.0F)+"G";
			sdcardSurplusSize=SizeUtils.format(availableCount*blockSize/1024L/1024L/1024.0F)+"G";
			this.sdcardRamSize.setText(sdcardSize);
			this.sdcardRamSurplusSize.setText(sdcardSurplusSize);
		}
	}
	/**
	 * Posting lets the worker thread call this; the ToastTask runs on the handler's thread.
	 */
	public void showMessage(final String message){
		handler.post(new ToastTask(this,message));
	}
	@Override
	public void run() {
		// Runs on the thread started in onCreateDialog, so PackageManager queries and file lengths
		// stay off the UI thread.
		List<PackageInfo> installApplications=packageManager.getInstalledPackages(0);
		for(int i=0;i<installApplications.size();i++){
			PackageInfo packageInfo=installApplications.get(i);
			// One Message per package; its what stays at the default 0 for system packages and for
			// this app's own entry.
			Message message=new Message();
			String appLabel=null;
			// FLAG_SYSTEM is a single bit, so the masked value is 0 or that bit, and <= 0 holds
			// only for packages without the flag.
			if((packageInfo.applicationInfo.flags&(ApplicationInfo.FLAG_SYSTEM))<= 0){
				AppItem appItem=new AppItem();
				appLabel=packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
				// This app is left out of the list, but still reaches the completion check below.
				if(this.getString(R.string.app_name).equals(appLabel)){
					appLabel=null;
				}else{
					appItem.setLabel(appLabel);
					appItem.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
					appItem.setPackageName(packageInfo.packageName);
					// APK file length in bytes over 1024 as a double gives KB; a 524,288-byte file
					// gives 512.0 before formatting.
					String size=String.valueOf(SizeUtils.format((double)new File(packageInfo.applicationInfo.publicSourceDir).length()/1024));
					appItem.setSize(size);
					appItem.setVersion(packageInfo.versionName);
					appItem.setCheckState("0");
					appItem.setApkPath(packageInfo.applicationInfo.publicSourceDir);
					// The list belongs to the adapter, so it grows on the UI thread.
					handler.post(new Runnable() {
						public void run() {
							apkList.add(appItem);
						}
					});
					// what 1 marks a message that carries the label of a newly listed app.
					message.what=1;
				}
			}else{
				this.systemAppCount=this.systemAppCount+1;
				appLabel=null;
			}
			// The last package replaces what with 2 and obj with the finished text, even when it
			// was just listed with what 1. With no packages the loop never runs and no message is
			// sent.
			if((i+1)==installApplications.size()){
				message.what=2;
				appLabel="搜索完毕";
			}
			message.obj=appLabel;
			handler.sendMessage(message);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("UnInstalledApk----onDestroy");
		if(this.receiver!=null){
			this.unregisterReceiver(receiver);
		}
	}
	@Override
	protected void onPause() {
		System.out.println("UnInstalledApk----onPause");
		super.onPause();
		// The scan runs on its own thread and goes on to the end; nothing is queued to cancel.
		this.handler.removeCallbacks(this);
	}
	@Override
	protected void onStart() {
		// Storage figures refresh on every start.
		super.onStart();
		System.out.println("UnInstalledApk----onStart");
		this.loadSdcardSize();
		this.loadRomSize();
	}
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("UnInstalledApk----onStop");
	}
	/**
	 * Static getters that read private state for callers outside this class.
	 */
	public static Dialog getDialog(UnInstalledApk unInstalledApk){
		return unInstalledApk.dialog;
	}
	public static int getSystemAppCount(UnInstalledApk unInstalledApk){
		return unInstalledApk.systemAppCount;
	}
	public static TextView getSysApkCountView(UnInstalledApk unInstalledApk){
		return unInstalledApk.sysApkCount;
	}
	public static TextView getInstallApkCountView(UnInstalledApk unInstalledAPk){
		return unInstalledAPk.installApkCount;
	}
	public static UnsystemApkAdapter getAdapter(UnInstalledApk unInstalledApk){
		return unInstalledApk.adapter;
	}
	}
