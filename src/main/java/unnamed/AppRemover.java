/*
 * Uninstalls the user-checked apps on a rooted device by piping shell commands into su processes.
 * startRemoval runs the work on an UninstallThread given this remover. removeApps walks the shared
 * apps list. For each app whose check state is "1", it remounts the partition writable, runs chmod
 * and then rm or pm uninstall, reports success through the handler, and remounts read-only.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.DataOutputStream;
import java.util.List;

public class AppRemover {
	List apps;
	Context context;
	private Handler handler;

	public AppRemover(Context context, List apps) {
		this.context = context;
		this.apps = apps;
	}

	public AppRemover(Handler handler, Context context, List apps) {
		this.handler = handler;
		this.context = context;
		this.apps = apps;
	}

	public void startRemoval() {
		UninstallThread thread = new UninstallThread(this);
		thread.start();
	}

	/**
	 * A sign of "0" deletes the apk and its .odex file from /system; any other value uninstalls by
	 * package name. The handler must be set, through the three-argument constructor, before a
	 * successful removal sends its message.
	 */
	public void removeApps(String sign) {
		String shell_o = null, chmod_o = null;
		String withShell = null, withChmod = null;
		String mountCommand = null;
		for (int i = 0; i < this.apps.size(); i++) {
			final AppItem app = (AppItem) this.apps.get(i);
			if (app.getCheckState().equals("1")) {
				if (sign.equals("0")) {// 挂载 /system 可写后直接删除文件
					withChmod = "chmod 777 " + shellQuote(app.getApkPath());
					// The odex commands come from replacing every ".apk" in the whole command
					// string, so /system/app/Foo.apk yields rm -r '/system/app/Foo.odex'.
					chmod_o = withChmod.replace(".apk", ".odex");
					withShell = "rm -r " + shellQuote(app.getApkPath());
					shell_o = withShell.replace(".apk", ".odex");
					System.out.println("chmod:" + withChmod);
					System.out.println("chmod_o:" + chmod_o);
					System.out.println("shell:" + withShell);
					System.out.println("shell_o:" + shell_o);
					mountCommand = "mount -o remount rw /system";
				} else {
					mountCommand = "";
					if (app.getApkPath().contains("/data/app/")) {
						mountCommand = "mount -o remount rw /data";
					} else if (app.getApkPath().contains("/mnt/asec/")) {
						mountCommand = "mount -o remount rw /mnt";
					}
					withChmod = "chmod 777 " + shellQuote(app.getApkPath());
					withShell = "pm uninstall " + shellQuote(app.getPackageName());

				}
				this.runSuCommands(mountCommand, withChmod);

				if (sign.equals("0"))

					this.runSuCommand(chmod_o);

				// Only this command's exit status decides success; the odex and mount results are
				// ignored.
				boolean sign_shell = this.runSuCommand(withShell);

				if (sign.equals("0"))

					this.runSuCommand(shell_o);

				if (sign_shell == true) {
					Message message = new Message();
					message.what = 697;
					message.obj = app.getPackageName();
					handler.sendMessage(message);

				}
				// This mirrors the earlier remount choice so the partition made writable is set
				// back to read-only; with no match an empty command is sent.
				if (sign.equals("0"))

					withShell = "mount -o remount ro /system";
				else if (app.getApkPath().contains("/data/app/"))
					withShell = "mount -o remount ro /data";
				else if (app.getApkPath().contains("/mnt/asec/"))
					withShell = "mount -o remount ro /mnt";
				else
					withShell = "";
				this.runSuCommand(withShell);
			}
		}
	}

	/**
	 * Writes both commands into one su shell, separated by a newline. It then closes stdin so the
	 * shell exits and waits for it; failures are only printed.
	 */
	public void runSuCommands(String command1, String command2) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process
					.getOutputStream());
			os.writeBytes(command1);
			os.writeBytes("\n");
			os.flush();
			os.writeBytes(command2);
			os.flush();
			os.close();
			process.waitFor();
			process.destroy();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public boolean runSuCommand(String command) {
		boolean sign = false;
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process
					.getOutputStream());
			os.writeBytes(command);
			os.flush();
			os.close();
			sign = process.waitFor() == 0;
			process.destroy();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return sign;
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell reads
	 * it as one word; null becomes the text "null".
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
}
