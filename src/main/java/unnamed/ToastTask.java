/*
 * A Runnable that shows its stored message as a short Toast over the UnInstalledApk activity when
 * run.
 */
package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.activity.rom.UnInstalledApk;

public class ToastTask implements Runnable {

    final String message;
    final UnInstalledApk activity;

    public ToastTask(UnInstalledApk activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Toast needs a thread with a Looper, usually the UI thread.
     */
    public void run() {
        Toast.makeText(activity, this.message, Toast.LENGTH_SHORT)
                .show();
    }

}
