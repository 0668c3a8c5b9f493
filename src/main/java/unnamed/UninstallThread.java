/*
 * Walks the remover's app list and, for each item flagged "1", starts the system uninstall screen
 * for its package; items with any other flag are skipped.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * 未 root 时逐个打开系统的卸载界面
 */
public class UninstallThread extends Thread {
	final AppRemover remover;

	public UninstallThread(AppRemover remover) {
		this.remover = remover;
	}

	public void run() {
		for (int i = 0; i < remover.apps.size(); i++) {
			AppItem app = (AppItem) remover.apps.get(i);
			if (app.getCheckState().equals("1")) {
				Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPackageName()));
				remover.context.startActivity(intent);
			}
		}
	}
}
