/*
 * Starts the target activity, applies the transition only when neither animation id is -1, and
 * finishes the caller only if asked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动另一个 activity, 可结束当前 activity 并设置切换动画 (-1 表示不设置)
 */
public class ActivityLauncher {
	public static void launch(Activity activity, Class target, boolean finish, int enterAnim, int exitAnim) {
		activity.startActivity(new Intent(activity, target));
		if (enterAnim != -1 && exitAnim != -1) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
		if (finish) {
			activity.finish();
		}
	}
}
