/*
 * Applies scan progress and results to the UnInstalledApk screen, choosing the action by msg.what:
 * 1 updates the dialog text, 2 closes the dialog and shows the counts, 697 drops an entry from the
 * list.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.daltalin.shuajizhuanjia.activity.rom.UnInstalledApk;

public class ApkMessageHandler extends Handler {
    final UnInstalledApk activity;

    public ApkMessageHandler(UnInstalledApk activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Every message's obj is cast to String, so senders must put a String there (or null) even
        // for code 2.
        String str = (String) msg.obj;
        if (msg.what == 1) {
            ((AlertDialog) UnInstalledApk.getDialog(activity))
                    .setMessage(str + ".apk");
        } else if (msg.what == 2) {
            UnInstalledApk.getDialog(activity).cancel();
            // The scan runs on its own thread, so nothing is left queued; this removes nothing.
            activity.handler.removeCallbacks(activity);
            // The counts and the list are refreshed only after the dialog is closed, once the scan
            // reports code 2.
            UnInstalledApk.getSysApkCountView(activity).setText(
                    String.valueOf(UnInstalledApk.getSystemAppCount(activity)));
            UnInstalledApk.getInstallApkCountView(activity).setText(
                    String.valueOf(activity.apkList.size()));
            UnInstalledApk.getAdapter(activity).notifyDataSetChanged();
        } else if (msg.what == 697) {
            System.out.println("----------------------------------------------697------------------------------");
            for (int i = 0; i < activity.apkList.size(); i++) {
                // Matches str against each item's package name and removes the first hit only.
                if (((AppItem) activity.apkList.get(i)).getPackageName().equals(str)) {
                    activity.apkList.remove(i);
                    // Breaking right after remove keeps the shifted indices from being skipped,
                    // and leaves any later duplicates in place.
                    break;
                }
            }
            UnInstalledApk.getAdapter(activity).notifyDataSetChanged();
        }
    }

}
