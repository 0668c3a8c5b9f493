package hosttest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.RadioButton;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.MainActivity;
import com.daltalin.shuajizhuanjia.activity.ShowActivity;
import com.daltalin.shuajizhuanjia.service.DownService;
import com.dratanor.utils.SettingUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ResponseCache;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import unnamed.DownloadItem;
import unnamed.DownloadManager;
import unnamed.ServerUrls;

/**
 * Host for the tests and the launcher: the stand-in server on this machine, and the parts that Android
 * does and Robolectric leaves to its caller (../shared/HOST.md).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AppServer server;
	protected Application app;
	private File data;
	private ServiceController<DownService> service;
	/** Beside the stand-in su: while it exists, su refuses root. */
	protected final File deny = new File("stubs/bin/su.deny");

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		deny.delete();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		data = Files.createTempDirectory("server-data").toFile();
		Path from = new File("stubs/server/data").toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path to = data.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		server = AppServer.start(0, data);
		SettingUtils.setParam(app, ServerUrls.SERVER_KEY, "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
		deny.delete();
		delete(data);
		delete(new File(DownService.SAVE_PATH));
		DownService.downloadStates = null;
		for (Object task : DownloadManager.getDownloads()) {
			DownloadManager.removeEntry((DownloadItem) task);
		}
		ResponseCache.setDefault(null);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/** Points the server setting at a port of this machine where nothing listens. */
	protected void serverUnreachable() throws IOException {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		SettingUtils.setParam(app, ServerUrls.SERVER_KEY, "http://127.0.0.1:" + socket.getLocalPort());
	}

	/** The server's data files of this test, free to change. */
	protected File serverData() {
		return data;
	}

	/** Adds a package whose apk is a 3 KB temp file; returns the apk. */
	protected File addPackage(String name, boolean system) throws Exception {
		File apk = File.createTempFile(name, ".apk");
		apk.deleteOnExit();
		Files.write(apk.toPath(), new byte[3072]);
		PackageInfo info = new PackageInfo();
		info.packageName = "test." + name;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = name;
		info.applicationInfo.publicSourceDir = apk.getPath();
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(app.getPackageManager()).installPackage(info);
		return apk;
	}

	/** Runs the main looper's tasks until the app's worker threads are done, at most the given time. */
	protected void idle(long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		do {
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			if (!workersAlive() && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	protected void idle() {
		idle(5000);
	}

	/** threads of the app's classes, or running the app's code (a plain Thread given an activity) */
	private static boolean workersAlive() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			if (t == Thread.currentThread() || !t.isAlive()) {
				continue;
			}
			if (t.getClass().getName().startsWith("unnamed.")) {
				return true;
			}
			for (StackTraceElement f : e.getValue()) {
				if (f.getClassName().startsWith("unnamed.") || f.getClassName().startsWith("com.daltalin.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens the app as the launcher does and goes on to the main screen. */
	protected MainActivity startApp() {
		Robolectric.buildActivity(ShowActivity.class).setup();
		idle();
		return (MainActivity) startRecordedActivity();
	}

	/** Starts the activity that the app asked for last, as Android would. */
	protected Activity startRecordedActivity() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		try {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the service start that the app asked for last; later starts go to the same service. */
	protected DownService runRecordedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		if (service == null) {
			service = Robolectric.buildService(DownService.class, intent).create();
		}
		service.withIntent(intent).startCommand(0, 1);
		return service.get();
	}

	/** Brings a tab of the main screen to the front with its radio button; returns the tab's screen. */
	protected Activity tab(MainActivity main, String tag) {
		int[] ids = { R.id.setcentre, R.id.unstall, R.id.choirom, R.id.downmanager };
		String[] tags = { "设置中心", "卸载工具", "刷机ROM", "下载管理" };
		for (int i = 0; i < tags.length; i++) {
			if (tags[i].equals(tag)) {
				((RadioButton) main.findViewById(ids[i])).performClick();
			}
		}
		idle();
		return main.getLocalActivityManager().getActivity(tag);
	}

	protected String latestToast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	protected Dialog latestDialog() {
		idle();
		return ShadowDialog.getLatestDialog();
	}
}
