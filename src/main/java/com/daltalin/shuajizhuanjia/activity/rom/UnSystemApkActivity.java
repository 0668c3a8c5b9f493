/*
 * Lists the packages flagged FLAG_SYSTEM, lets the user tick them, and removes the ticked ones
 * only when the root check passes, with internal and external storage totals alongside. onCreate
 * finds the views and registers the receiver for one custom action. onStart binds the adapter and
 * shows dialog 0; the first showDialog creates the dialog and starts run() on a worker thread,
 * which posts each system AppItem to the handler for the UI thread and sends one Message per
 * package. The static getters at the end expose the dialog, non-system count, count views and
 * adapter to code outside the class.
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
import unnamed.AppRemover;
import unnamed.RootChecker;
import unnamed.SizeUtils;
import unnamed.SystemApkHandler;
import unnamed.SystemApkReceiver;
import unnamed.SystemMessageTask;
import unnamed.UnsystemApkAdapter;

public class UnSystemApkActivity extends Activity implements View.OnClickListener,Runnable{
	
	private TextView sysApkCount=null;
	private TextView installApkCount=null;
	private TextView sysRamSize=null;
	private TextView sysRamSurplusSize=null;
	private TextView sdcardRamSize=null;
	private TextView sdcardRamSurplusSize=null;
	private ListView appList=null;
	private Button batchUninstallButton=null;
	private Button checkAllButton=null;
	private PackageManager packageManager=null;
	/**
	 * Select-all toggle state; only toggleSelectAll flips it.
	 */
	private boolean allChecked=false;
	/**
	 * The "0" or "1" that toggleSelectAll last wrote to every item.
	 */
	private String checkState=null;
	private BroadcastReceiver receiver=new SystemApkReceiver(this);
	/**
	 * Built once in onCreateDialog and returned by getDialog.
	 */
	private Dialog dialog=null;
	
	final Handler handler=new SystemApkHandler(this);
	/**
	 * Raw list of AppItem shared with the adapter; run() adds to it only through handler posts.
	 */
	public  List apkList = new ArrayList();
	/**
	 * Counts packages without FLAG_SYSTEM, and it is never reset.
	 */
	private int installedAppCount = 0;
	private UnsystemApkAdapter adapter=null;
	private String romSize=null;
	private String romSurplusSize=null;
	private String sdcardSize=null;
	private String sdcardSurplusSize=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("UnSystemApkActivity----onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unsystemapk_activity);
		this.packageManager=this.getPackageManager();
		initViews();
		// Registered once here and unregistered in onDestroy.
		IntentFilter filter=new IntentFilter();
		// Action-only filter, so it matches this custom action only when the intent carries no
		// data URI.
		filter.addAction("com.daltalin.shuajizhuanjia.adapter.UnSystemApkAdapter");
		this.registerReceiver(receiver, filter);
	}
	private void initViews(){
		this.sysApkCount=(TextView)findViewById(R.id.sys_apk_count);
		this.installApkCount=(TextView)findViewById(R.id.install_apk_count);
		this.sysRamSize=(TextView)findViewById(R.id.sys_ram_size);
		this.sysRamSurplusSize=(TextView)findViewById(R.id.sys_ram_surplus_size);
		this.sdcardRamSize=(TextView)findViewById(R.id.sdcard_ram_size);
		this.sdcardRamSurplusSize=(TextView)findViewById(R.id.sdcard_ram_surplus_size);
		this.appList=(ListView)findViewById(R.id.app_list);
		
		this.batchUninstallButton=(Button)findViewById(R.id.batch_uninstall);
		this.batchUninstallButton.setOnClickListener(this);
		this.checkAllButton=(Button)findViewById(R.id.check_all);
		this.checkAllButton.setOnClickListener(this);
	}
	/**
	 * Runs on every onStart and builds a new adapter over the same apkList, so items already found
	 * stay in the list.
	 */
	public void bindAdapter(){
		adapter=new UnsystemApkAdapter(this,apkList);
		appList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View view) {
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
			for(int i=0;i<apkList.size();i++){
				((AppItem)apkList.get(i)).setCheckState(checkState);
			}
			adapter.notifyDataSetChanged();
	}
	private void uninstallSelected(){
			// Stops at the first item whose state is "1"; removal is tried when at least one row
			// is ticked.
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
				// Removal happens only when RootChecker.check("echo test") returns true, through
				// removeApps("0"); otherwise only a message is shown.
				if(RootChecker.check("echo test")){
					(new AppRemover(handler,this,apkList)).removeApps("0");
				}else{
					this.showMessage("未root不能批量卸载系统APK\r\n\r\n请在root中下载手机专用"+
					"root工具");
				}
	}
	}
	private void loadRomSize(){
		File file=Environment.getRootDirectory();
		StatFs statFsb=new StatFs(file.getPath());
		long blockSize=statFsb.getBlockSize();
		long sysSize=statFsb.getBlockCount();
		long Size=sysSize*blockSize;
		long sysFreeSize=statFsb.getAvailableBlocks();
		long FreeSize=sysFreeSize*blockSize;
		// Size/1024L is integer division to whole KB, then /1024.0F gives float MB; 1,073,741,824
		// bytes gives 1,048,576 KB and then 1024.0 before formatting.
		romSize=SizeUtils.format(Size/1024L/1024.0F)+"M";
		romSurplusSize=SizeUtils.format(FreeSize/1024L/1024.0F)+"M";
		this.sysRamSize.setText(romSize);
		this.sysRamSurplusSize.setText(romSurplusSize);
	}
	private void loadSdcardSize(){
		String Sdstate=Environment.getExternalStorageState();
		// When storage is not mounted, the sdcard views keep their earlier text.
		if(Environment.MEDIA_MOUNTED.equals(Sdstate)){
			File floder=Environment.getExternalStorageDirectory();
			StatFs statFsf=new StatFs(floder.getPath());
			long totalCount=statFsf.getBlockCount();
			long blockSize=statFsf.getBlockSize();
			long availableCount=statFsf.getAvailableBlocks();
			// Two integer divisions truncate to whole MB before the float step; 4,294,967,296
			// bytes gives 4096 MB and then 4.0 G.
			sdcardSize=SizeUtils.format(totalCount*blockSize/1024L/1024L/1024.0F)+"G";
			sdcardSurplusSize=SizeUtils.format(availableCount*blockSize/1024L/1024L/1024.0F)+"G";
			this.sdcardRamSize.setText(sdcardSize);
			this.sdcardRamSurplusSize.setText(sdcardSurplusSize);
		}
	}
	/**
	 * Posting lets the worker thread call this; the SystemMessageTask runs on the handler's
	 * thread.
	 */
	public void showMessage(final String message){
		handler.post(new SystemMessageTask(this,message));
	}
	@Override
	public void run() {
		System.out.println("-----------UnSystemApkActivity--------------run");
		System.out.println("-----------UnSystemApkActivity--------------run1");
		// Runs on the worker thread started in onCreateDialog, off the UI thread.
		List<PackageInfo> installApplications=packageManager.getInstalledPackages(0);
		System.out.println("-----------UnSystemApkActivity--------------run2");
		
				for(int i=0;i<installApplications.size();i++){
					PackageInfo packageInfo=installApplications.get(i);
					// One Message per package, sent whether or not the package is listed.
					Message message=new Message();
					String appLabel=null;
					// The masked flag is 0 only for non-system packages, which are counted but not
					// listed.
					if((packageInfo.applicationInfo.flags&(ApplicationInfo.FLAG_SYSTEM))<= 0){
						installedAppCount=installedAppCount+1;
				}else{
					AppItem appItem=new AppItem();
					appLabel=packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
					appItem.setLabel(appLabel);
					appItem.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
					appItem.setPackageName(packageInfo.packageName);
					// APK length in bytes over 1024 as a double gives KB; 2,097,152 bytes gives
					// 2048.0 before formatting.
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
					// Same as the default, so system and non-system messages both carry what 0 and
					// differ only by obj: a label or null.
					message.what=0;
				}
				// The last package replaces what with 2 and obj with the finished text. With no
				// packages the loop never runs and no message is sent.
				if((i+1)==installApplications.size()){
					message.what=2;
					appLabel="搜索完毕";
				}
				message.obj=appLabel;
				handler.sendMessage(message);
		} 
	}
	/**
	 * Cached per id, so although onStart calls showDialog(0) each time, the scan is started only on
	 * the first call. apkList is not cleared here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		System.out.println("-----------UnSystemApkActivity--------------onCreateDialog");
		switch (id) {
		case 0:
			 // The builder uses the parent activity as its context, so this activity needs a
			 // parent while hosted.
			 dialog=new AlertDialog.Builder(this.getParent()).create();
			 dialog.setTitle("正在搜索系统APK");
			 ((AlertDialog)dialog).setMessage("开始搜索");
			 System.out.println("-----------apkBeans_sys--------------clear" + apkList.size());
			 // Run on its own thread, so the scan does not hold up the UI thread.
			 new Thread(this).start();
			 break;
		default:
			 return null;
		}
		
		return dialog;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("UnSystemApkActivity----onDestroy");
		if(this.receiver!=null){
			this.unregisterReceiver(receiver);
		}
	}
	@Override
	protected void onPause() {
		System.out.println("UnSystemApkActivity----onPause");
		super.onPause();
		// The scan runs on its own thread and goes on to the end; nothing is queued to cancel.
		this.handler.removeCallbacks(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("UnSystemApkActivity----onStart");
		
		// Needs appList from initViews in onCreate, and sets the adapter before showDialog(0)
		// starts the scan.
		this.bindAdapter();
		this.showDialog(0);
		
		this.loadSdcardSize();
		this.loadRomSize();
	}
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("UnSystemApkActivity----onStop");
	}
	/**
	 * Static getters that read private state for callers outside this class.
	 */
	public static Dialog getDialog(UnSystemApkActivity unSystemApkActivity){
		return unSystemApkActivity.dialog;
	}
	public static int getInstalledAppCount(UnSystemApkActivity unSystemApkActivity){
		return unSystemApkActivity.installedAppCount;
	}
	public static TextView getSysApkCountView(UnSystemApkActivity unsystemApkActivity){
		return unsystemApkActivity.sysApkCount;
	}
	public static TextView getInstallApkCountView(UnSystemApkActivity unsystemApkActivity){
		return unsystemApkActivity.installApkCount;
	}
	public static UnsystemApkAdapter getAdapter(UnSystemApkActivity unsystemApkActivity){
		return unsystemApkActivity.adapter;
	}
}
