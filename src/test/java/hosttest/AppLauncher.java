/*
 * Launches ShowActivity, runs the posted work and prints the visible text of each screen, of a
 * showing dialog and of the latest toast. If ShowActivity started another activity, that activity
 * is taken as MainActivity and printed, together with the tab named by the system property "tab"
 * when it is set. Output lines start with [screen], [dialog], [toast] or [launcher].
 */
package hosttest;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.activity.MainActivity;
import com.daltalin.shuajizhuanjia.activity.ShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, under Robolectric, against the stand-in server, and prints what
 * each screen shows until the main screen is up (-Dtab=刷机ROM also brings that tab to the front).
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppLauncher extends AppTestBase {
	@Test
	public void launch() throws Exception {
		// One system and one user package give the uninstall lists something to show.
		addPackage("systemapp", true);
		addPackage("userapp", false);
		Activity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		print(show);
		idle();
		printMessages();
		// peekNextStartedActivity leaves the intent queued for startRecordedActivity, which casts
		// the result to MainActivity.
		if (org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null) {
			MainActivity main = (MainActivity) startRecordedActivity();
			print(main);
			String tab = System.getProperty("tab");
			if (tab != null) {
				print(tab(main, tab));
			}
			printMessages();
		} else {
			System.out.println("[launcher] the app stays on " + show.getClass().getSimpleName());
		}
	}

	private void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("[screen] " + activity.getClass().getSimpleName() + ":" + texts);
	}

	private void printMessages() {
		// Only the latest dialog is printed, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder texts = new StringBuilder();
			collect(dialog.getWindow().getDecorView(), texts);
			System.out.println("[dialog]" + texts);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not VISIBLE is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each non-empty TextView adds " [text]", so two labels give " [a] [b]"; groups are walked
		// depth first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
