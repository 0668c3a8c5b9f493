/*
 * Robolectric shadows that let the framework's own TabHost, TabSpec, ActivityGroup and TabActivity
 * code run unchanged, with a replacement LocalActivityManager. The replacement builds each
 * embedded activity with Robolectric, parents it to the group's activity, and records a lifecycle
 * state per id in two maps that always hold the same ids, plus the current id. The group's
 * dispatchResume, dispatchPause and dispatchStop calls go through moveAll into move, which issues
 * the controller calls needed to reach each target state. startActivity either reuses the child
 * under an id or destroys and rebuilds it.
 */
package hosttest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host code (see ../shared/HOST.md): lets the app's TabActivity and ActivityGroup screens run under
 * Robolectric, as Android's own LocalActivityManager runs them on a phone.
 */
public class HostShadows {
	/** Empty: the real TabHost runs. */
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	/** Empty: the real TabSpec runs. */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
		public TabSpecShadow() {
		}
	}

	/** Empty: the real ActivityGroup runs. */
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	/** Empty: the real TabActivity runs. */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	/**
	 * Starts each embedded activity with Robolectric, as a child of the group's activity, and moves it
	 * through its states as Android's LocalActivityManager does (in single mode only the current child
	 * stays resumed).
	 */
	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		/**
		 * The values are ranked STOPPED < PAUSED < RESUMED, and move and moveAll compare them with
		 * < and >, so the order must be kept.
		 */
		private static final int STOPPED = 1, PAUSED = 2, RESUMED = 3;
		private Activity parent;
		private boolean singleMode;
		private String currentId;
		/**
		 * Keeps insertion order, so children are dispatched in start order; a rebuilt child is
		 * removed first and then put again, which moves it to the end.
		 */
		private final LinkedHashMap<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
		/**
		 * move unboxes states.get(id), so an id present in children but missing here would throw
		 * NullPointerException.
		 */
		private final HashMap<String, Integer> states = new HashMap<>();

		@Implementation
		protected void __constructor__(Activity parent, boolean singleMode) {
			this.parent = parent;
			this.singleMode = singleMode;
		}

		/**
		 * Steps from the recorded state towards the target: STOPPED to RESUMED calls restart,
		 * after which the child counts as PAUSED, and then resume; RESUMED to STOPPED calls pause
		 * and then stop. When the target equals the current state, no controller call is made.
		 */
		private void move(String id, int target) {
			ActivityController<? extends Activity> child = children.get(id);
			int state = states.get(id);
			if (state == STOPPED && target > STOPPED) {
				child.restart();
				state = PAUSED;
			}
			if (state == PAUSED && target == RESUMED) {
				child.resume();
			}
			if (state == RESUMED && target < RESUMED) {
				child.pause();
			}
			if (state > STOPPED && target == STOPPED) {
				child.stop();
			}
			states.put(id, target);
		}

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			// In single mode the previous child is paused before another id starts. Math.min
			// leaves an already stopped child stopped instead of restarting it.
			if (singleMode && currentId != null && !currentId.equals(id) && children.containsKey(currentId)) {
				move(currentId, Math.min(PAUSED, states.get(currentId)));
			}
			ActivityController<? extends Activity> old = children.get(id);
			// The child is reused when the intents are filterEquals, which ignores extras: the
			// same component with different extras reuses the old activity unless
			// FLAG_ACTIVITY_CLEAR_TOP is set.
			if (old != null && old.getIntent().filterEquals(intent)
					&& (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
				move(id, RESUMED);
			} else {
				// Finishes any old child under this id first; this does nothing when the id is
				// new.
				destroyActivity(id, true);
				ActivityController<? extends Activity> child;
				try {
					child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class), intent);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				// The parent is set before create, so getParent() already returns the group's
				// activity inside the child's onCreate.
				shadowOf(child.get()).setParent(parent);
				// No saved state exists, hence postCreate(null). A new child goes straight to
				// resumed, whatever state the group is in.
				child.create().start().postCreate(null).resume();
				children.put(id, child);
				states.put(id, RESUMED);
			}
			currentId = id;
			return children.get(id).get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> child = children.get(id);
			return child == null ? null : child.get();
		}

		/**
		 * The finish flag is ignored, so the child is always stopped and destroyed; an unknown id
		 * gives null.
		 */
		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			if (!children.containsKey(id)) {
				return null;
			}
			move(id, STOPPED);
			ActivityController<? extends Activity> child = children.remove(id);
			states.remove(id);
			child.destroy();
			// Destroying the current child leaves no current id, so getCurrentActivity then
			// returns null.
			if (id.equals(currentId)) {
				currentId = null;
			}
			return child.get().getWindow();
		}

		/**
		 * Nothing is restored, and saveInstanceState saves nothing, so children do not survive a
		 * group's recreation.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		/**
		 * A lower target never raises a child: with a PAUSED target, a RESUMED child is paused and
		 * a STOPPED one stays stopped. Raising to RESUMED in single mode touches only the current
		 * child.
		 */
		private void moveAll(int target) {
			for (String id : new ArrayList<>(children.keySet())) {
				if (target < RESUMED) {
					move(id, Math.min(target, states.get(id)));
				} else if (!singleMode || id.equals(currentId)) {
					move(id, target);
				}
			}
		}

		@Implementation
		protected void dispatchResume() {
			moveAll(RESUMED);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			moveAll(PAUSED);
		}

		@Implementation
		protected void dispatchStop() {
			moveAll(STOPPED);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// The key set is copied because destroyActivity removes entries, which would break
			// iteration over the live map.
			for (String id : new ArrayList<>(children.keySet())) {
				destroyActivity(id, finishing);
			}
		}

		@Implementation
		protected void removeAllActivities() {
			dispatchDestroy(true);
		}
	}
}
