/*
 * Tab container that shows SetingActivity as its first child in the content ViewFlipper. It clears
 * its children and starts the settings child again whenever it pauses, and it forwards touch
 * events to whichever child is current.
 */
package com.daltalin.shuajizhuanjia.activity.seting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.BaseGroup;

public class SetingGroup extends BaseGroup {

	private void initContent() {
		// viewFlipper is an inherited field and must be assigned before startChildActivity, which
		// needs the flipper to show the child.
		this.viewFlipper = (ViewFlipper)this.findViewById(R.id.content);
		Intent intent = new Intent(this, SetingActivity.class);
		this.startChildActivity("SetingActivity", intent,-1,-1);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_content);
		this.initContent();
	}

	protected void onPause() {
		super.onPause();
		// The child views are cleared first, so the restarted settings child is the only one left;
		// note that it is registered under the key "RomActivity".
		this.clearViews();
		Intent intent = new Intent(this, SetingActivity.class);
		this.startChildActivity("RomActivity", intent, -1, -1);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Touch events go to the current child activity when one exists; otherwise the default
		// handling applies.
		if (this.getLocalActivityManager().getCurrentActivity() != null){
			return this.getLocalActivityManager().getCurrentActivity().onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	
}
