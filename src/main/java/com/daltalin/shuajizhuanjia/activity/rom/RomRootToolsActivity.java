/*
 * Shows a device header (phone image, brand, model, Android release and root state) above a list
 * of ROM, root or tool entries from the RomRootToolBean extra, and opens a detail activity when an
 * entry is tapped. onCreate builds the header and adds it to the ListView. onStart calls
 * refreshList and registers downloadReceiver for two actions, and onStop unregisters it.
 * refreshList sets each entry's status from DownService.downloadStates and DownloadDao, then
 * rebuilds the adapter. The static accessors expose the current list and adapter to other classes,
 * and the back key opens an exit dialog on the enclosing BaseGroup.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.BaseGroup;
import com.daltalin.shuajizhuanjia.service.DownService;

import java.util.HashMap;
import java.util.List;

import unnamed.RootBean;
import unnamed.DeviceInfo;
import unnamed.DeviceReporter;
import unnamed.DownloadAdapter;
import unnamed.DownloadDao;
import unnamed.ExitDialogBuilder;
import unnamed.ImageLoader;
import unnamed.RomRootToolBean;
import unnamed.RomDownloadReceiver;
import unnamed.RootChecker;
import unnamed.RomBean;
import unnamed.DownloadItem;

/**
 * Lists the ROM, root and tool entries of a RomRootToolBean under three header tabs, where currentTab
 * "0", "1" and "2" selects the list shown. Each entry's download status is recomputed on every
 * refresh.
 */
public class RomRootToolsActivity extends ActivityGroup implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The BaseGroup two parent levels up, set in initHeader. It starts the detail activities and
	 * owns the exit dialog.
	 */
	private BaseGroup parentGroup = null;
	private View headerView = null;
	private ImageView phoneImage = null;
	private TextView brandText = null;
	private TextView versionText = null;
	private TextView systemText = null;
	private ImageView rootIcon = null;
	private TextView rootStatusText = null;
	private Button romTabButton = null;
	private Button rootTabButton = null;
	private Button toolTabButton = null;
	private ImageButton noInfoButton = null;
	private ListView listView = null;
	/**
	 * Read from the "romAndRootAndToolBean" extra and may be null. With a null bean, refreshList
	 * never replaces items.
	 */
	private RomRootToolBean romRootBean = null;
	private DownloadDao downloadDao = null;
	/**
	 * Private preferences file "loaderCountSeting". Its "loaderCountKey" value records whether the
	 * device report has been posted.
	 */
	private SharedPreferences loaderPrefs = null;
	private Handler handler = null;
	private DownloadAdapter listAdapter = null;
	/**
	 * Entries of the tab last loaded by refreshList. onItemClick indexes into it, allowing for the
	 * header row.
	 */
	private List items = null;
	/**
	 * Tab selector: "0" ROMs, "1" root entries, "2" tools. initHeader sets it to "0" and onClick
	 * changes it.
	 */
	private String currentTab = null;
	
	/**
	 * Created with the activity. Registered in onStart and unregistered in onStop, so it only gets
	 * broadcasts while the activity is started.
	 */
	private BroadcastReceiver downloadReceiver = new RomDownloadReceiver(this);

	/**
	 * 返回当前列表数据
	 */
	public static List getItems(RomRootToolsActivity activity) {
		return activity.items;
	}

	/**
	 * 返回当前列表适配器
	 */
	public static DownloadAdapter getListAdapter(RomRootToolsActivity activity) {
		return activity.listAdapter;
	}

	/**
	 * 初始化列表头部视图
	 */
	private void initHeader() {
		// Two getParent calls because this activity sits inside a nested activity group. The cast
		// throws ClassCastException if the grandparent is not a BaseGroup.
		parentGroup = (BaseGroup) this.getParent().getParent();

		// Inflated with a null parent. The list supplies the layout params when it is added as a
		// header.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.rompresentation_view, null);
		phoneImage = (ImageView) headerView.findViewById(R.id.rom_phone_img);
		// The phone image is set only when both the bean and its image URL are present; otherwise
		// the layout's default image stays.
		if (romRootBean != null && romRootBean.getImageUrl() != null)
			phoneImage.setImageBitmap(ImageLoader.decodeImage(romRootBean
					.getImageUrl()));
		brandText = (TextView) headerView.findViewById(R.id.rom_phone_bands);
		// One DeviceInfo supplies the manufacturer, model and release version for the three header
		// lines.
		DeviceInfo deviceInfo = new DeviceInfo(this);
		brandText
				.setText("品牌：" + deviceInfo.getManufacturer());

		versionText = (TextView) headerView.findViewById(R.id.rom_phone_versions);
		versionText
				.setText("型号：" + deviceInfo.getModel());

		systemText = (TextView) headerView.findViewById(R.id.rom_phone_sys);
		systemText.setText("系统：android OS v"
				+ deviceInfo.getReleaseVersion());

		rootIcon = (ImageView) headerView.findViewById(R.id.isroot);
		rootStatusText = (TextView) headerView.findViewById(R.id.isrootVal);
		// Root is judged by whether RootChecker succeeds with the shell command "echo test". The
		// preference and report work below happens only on that path.
		if (RootChecker.check("echo test")) {
			// The count is stored as a string, and "0" is also the default when the key is unset.
			// parseInt throws NumberFormatException if a non-numeric value was stored.
			String loaderCount = loaderPrefs.getString("loaderCountKey", "0");
			if (Integer.parseInt(loaderCount) == 0) {
				// DeviceReporter is posted to the main-thread handler. Storing "1" right after
				// means later launches skip the post, so the report goes out once per install.
				handler.post(new DeviceReporter(this));
				SharedPreferences.Editor editor = loaderPrefs.edit();
				editor.putString("loaderCountKey", "1");
				// commit writes synchronously, so the flag is saved before the header is finished.
				editor.commit();
			}
			rootIcon.setBackgroundResource(R.drawable.rom_info_button_notrot);
			rootStatusText.setText("已root");
		} else {
			rootIcon.setBackgroundResource(R.drawable.rom_info_button_rot);
			rootStatusText.setText("未root");
		}

		romTabButton = (Button) headerView.findViewById(R.id.rom_phone_roms);
		romTabButton.setOnClickListener(this);

		rootTabButton = (Button) headerView.findViewById(R.id.rom_phone_roots);
		rootTabButton.setOnClickListener(this);

		toolTabButton = (Button) headerView.findViewById(R.id.rom_phone_toots);
		toolTabButton.setOnClickListener(this);
		
		// refreshList shows this view when the selected list is null or empty and hides it
		// otherwise.
		noInfoButton = (ImageButton) headerView.findViewById(R.id.nodeviceinfo);

		listView = (ListView) findViewById(R.id.rom_phone_roms_list);
		// The header is added here, in onCreate, before refreshList sets an adapter in onStart.
		// Older ListView versions reject addHeaderView after setAdapter. It is not selectable, so
		// a tap on it is no item click.
		listView.addHeaderView(headerView, null, false);
		// Default tab. refreshList in onStart reads currentTab, so it must be set before then.
		currentTab = "0";
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		// Every branch also needs a non-null bean. If the bean is null, or currentTab is outside
		// "0" to "2", items keeps whatever it held before.
		if (romRootBean != null && currentTab.equals("0")) {
			items = romRootBean.getRoms();
		} else if (romRootBean != null && currentTab.equals("1")) {
			items = romRootBean.getRoots();
		} else if (romRootBean != null && currentTab.equals("2")) {
			items = romRootBean.getTools();
		}

		if (items != null && items.size() > 0) {
			noInfoButton.setVisibility(View.GONE);
		} else {
			noInfoButton.setVisibility(View.VISIBLE);
		}
		System.out.println("downBeans::-------------------->>>" + items);
		
		// Each item's status code is looked up by snmd5. Download
		// state "0" gives "03" and "1" gives "02". Otherwise the code is "04" if DownloadDao
		// already has the download and "01" if not. A null or empty map always falls through to
		// the DownloadDao check.
		HashMap map = DownService.downloadStates;
		// Statuses are written onto the DownloadItem objects held in the bean's lists, so they
		// stay there until the next refresh. Example: an item whose snmd5 maps to "1" gets "02"
		// even if DownloadDao also records it as downloaded.
		for (int i = 0; i < items.size(); i++) {
			DownloadItem downBean = (DownloadItem) items.get(i);
			if (map != null && map.size() > 0 && map.get(downBean.getSnmd5())!=null && ((String)map.get(downBean.getSnmd5())).equals("0")) {
				downBean.setStatus("03");
			} else if (map != null && map.size() > 0 && map.get(downBean.getSnmd5())!=null && ((String)map.get(downBean.getSnmd5())).equals("1")) {
				downBean.setStatus("02");
			} else {
				if (downloadDao.hasDownloadedMd5(((DownloadItem) items.get(i))
						.getSnmd5())) {
					downBean.setStatus("04");
				} else {
					downBean.setStatus("01");
				}
			}
		}
		// A new adapter is built on each refresh, so getListAdapter returns the adapter for the
		// tab now shown.
		listAdapter = new DownloadAdapter(this, items);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listAdapter.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Each tab button highlights its own background, resets the other two, sets currentTab and
		// reloads. A click on any other view does nothing.
		if (view.equals(romTabButton)) {
			romTabButton.setBackgroundResource(R.drawable.tab_left_bj_on);
			rootTabButton.setBackgroundResource(R.drawable.tab_centre_bj);
			toolTabButton.setBackgroundResource(R.drawable.tab_right_bj);
			currentTab = "0";
			refreshList();
		} else if (view.equals(rootTabButton)) {
			romTabButton.setBackgroundResource(R.drawable.tab_left_bj);
			rootTabButton.setBackgroundResource(R.drawable.tab_centre_bj_on);
			toolTabButton.setBackgroundResource(R.drawable.tab_right_bj);
			currentTab = "1";
			refreshList();
		} else if (view.equals(toolTabButton)) {
			romTabButton.setBackgroundResource(R.drawable.tab_left_bj);
			rootTabButton.setBackgroundResource(R.drawable.tab_centre_bj);
			toolTabButton.setBackgroundResource(R.drawable.tab_right_bj_on);
			currentTab = "2";
			refreshList();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("RomRootToolsActivity---onCreate");
		setContentView(R.layout.romroottools_activity);
		// Null if the intent has no such extra; initHeader and refreshList both check for a null
		// bean.
		romRootBean = (RomRootToolBean) getIntent().getSerializableExtra(
				"romAndRootAndToolBean");
		System.out.println("romAndRootAndToolBean----------------------:" + romRootBean);
		loaderPrefs = getSharedPreferences("loaderCountSeting", Context.MODE_PRIVATE);
		handler = new Handler();
		// loaderPrefs and handler must be set first because initHeader uses both. downloadDao
		// is first needed by refreshList in onStart.
		initHeader();
		downloadDao = new DownloadDao(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("RomRootToolsActivity---onDestroy");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = null;
		// Tab "0" holds RomBean items and the other tabs hold RootBean items. Any other
		// element type fails the cast.
		if (currentTab.equals("0")) {
			intent = new Intent(this, RomInfoActivity.class);
			// The header counts as row 0, so the list index is position minus one. For example,
			// the first entry arrives as position 1 and reads items.get(0).
			intent.putExtra("RomBean", (RomBean)items.get(position-1));
		} else {
			intent = new Intent(this, RootToolInfoActivity.class);
			intent.putExtra("RootBean", (RootBean)items.get(position-1));
		}
		// Both detail types are started through the BaseGroup under the same id,
		// "RomInfoActivity".
		parentGroup.startChildActivity("RomInfoActivity", intent, 0, 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("RomRootToolsActivity---onKeyDown");
		// Back never finishes this activity directly. It is consumed and an exit dialog on the
		// parent group is shown instead, while other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialogBuilder dialogBuilder = new ExitDialogBuilder(parentGroup, null);
			Dialog dialog = dialogBuilder.buildDialog();
			dialog.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("RomRootToolsActivity---onStart");
		// Refreshing on every start picks up download changes made while the activity was stopped
		// and the receiver was unregistered.
		refreshList();
		IntentFilter downloadFilter = new IntentFilter();
		// The filter matches two action strings named after DownService and DownedActivity.
		downloadFilter.addAction("com.daltalin.shuajizhuanjia.service.DownService");
		downloadFilter.addAction("com.daltalin.shuajizhuanjia.activity.down.DownedActivity");
		registerReceiver(downloadReceiver, downloadFilter);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("RomRootToolsActivity---onStop");
		// Each unregister pairs with the registerReceiver call in onStart.
		if(downloadReceiver != null){
			unregisterReceiver(downloadReceiver);
		}
	}
}
