/*
 * Hosts child activities as pages of a ViewFlipper and records each child's tag on a stack, so the
 * back key steps back through them. A subclass must assign viewFlipper; without it,
 * startChildActivity still pushes the tag but adds no page.
 */
package com.daltalin.shuajizhuanjia.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.Stack;

import unnamed.ExitDialogBuilder;

public class BaseGroup extends ActivityGroup {
	protected ViewFlipper viewFlipper;
	/**
	 * One tag per started child, in start order; its size minus one is the flipper index of the
	 * newest page.
	 */
	protected Stack activityStack;

	public BaseGroup() {
		this.activityStack = new Stack();
	}

	public void startChildActivity(String tag, Intent intent, int paramInt1,
			int paramInt2) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity(tag, intent)
				.getDecorView();
		if (viewFlipper != null) {
			viewFlipper.addView(view);
			viewFlipper.showNext();
		}
		activityStack.push(tag);
	}

	public void goBack() {
		// With one child or none, back offers the exit dialog instead of removing a page.
		if (activityStack.size() > 1) {
			LocalActivityManager manager = getLocalActivityManager();
			manager.destroyActivity(manager.getCurrentId(), true);
			viewFlipper.showPrevious();
			// After moving to the previous page, removes the newest one; with three tags this
			// removes index 2 while index 1 is shown.
			viewFlipper.removeViewAt(activityStack.size() - 1);
			activityStack.pop();
		} else {
			new ExitDialogBuilder(this, null).buildDialog().show();
		}
	}

	public void clearViews() {
		viewFlipper.removeAllViews();
		activityStack.removeAllElements();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it walks the child stack rather than finishing the group.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			Log.e("-------back back--------", "-------back back-------");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
