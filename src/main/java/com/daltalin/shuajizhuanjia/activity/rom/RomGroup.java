/*
 * Top container of the ROM tab. It starts RomActivity as its first child in the inherited
 * viewFlipper, and on each pause it calls clearViews and starts RomActivity again through the same
 * call that onCreate uses. Touch events go to whichever embedded activity the local manager
 * reports as current.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.BaseGroup;

public class RomGroup extends BaseGroup {
	private void initViews() {
		this.viewFlipper = (ViewFlipper)findViewById(R.id.content);
		this.startChildActivity("RomActivity", 
				new Intent(this, RomActivity.class), -1, -1);
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.tab_content);
    	this.initViews();
    } 
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	this.clearViews();
    	this.startChildActivity("RomActivity", 
				new Intent(this, RomActivity.class), -1, -1);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return this.getLocalActivityManager().getCurrentActivity().onTouchEvent(event);
    }
}
