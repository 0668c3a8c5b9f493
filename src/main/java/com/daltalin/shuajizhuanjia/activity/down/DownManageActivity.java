/*
 * Hosts a two-tab download screen in which one child activity's window is shown at a time in
 * tabContainer: DowningActivity for downloads in progress, or DownedActivity for finished ones.
 * onCreate binds the two tab buttons. Every onStart switches back to the in-progress tab. Tab
 * clicks swap the embedded child window and both tab backgrounds. The back key is intercepted to
 * show the dialog from ExitDialogBuilder.
 */
package com.daltalin.shuajizhuanjia.activity.down;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltalin.shuajizhuanjia.R;

import unnamed.ExitDialogBuilder;

/**
 * ActivityGroup supplies getLocalActivityManager, which runs the child activities whose decor
 * views are placed in tabContainer.
 */
public class DownManageActivity extends ActivityGroup implements OnClickListener
{
    private Button downloadTab = null;// 正在下载
    private Button haveDownloadedTab = null;// 已完成下载

    private LinearLayout tabContainer = null;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.println("DownManageActivity----------------onCreate");
        setContentView(R.layout.downmanage_activity);
        initViews();
    }
    
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	System.out.println("DownManageActivity----------------onDestroy");
    } 
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	System.out.println("DownManageActivity----------------onPause");
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	System.out.println("DownManageActivity----------------onResume");
    }
    

    /**
     * 初始化UI
     */
    private void initViews()
    {
        // This must run before onStart, because showDowningTab uses tabContainer and both tab
        // buttons.
        tabContainer = (LinearLayout)findViewById(R.id.linearLayout1);
        downloadTab = (Button)findViewById(R.id.download);
        downloadTab.setOnClickListener(this);
        haveDownloadedTab = (Button)findViewById(R.id.have_downloaded);
        haveDownloadedTab.setOnClickListener(this);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        System.out.println("DownManageActivity----------------onStart");
        // This runs on every start, so coming back to this screen shows the in-progress tab even
        // if the finished tab was open before.
        showDowningTab();
    }
    
    /**
     * 显示下载页面
     */
    private void showDowningTab()
    {
        // The previous child's window is cleared first; without this, both tab windows would stack
        // in the container.
        tabContainer.removeAllViews();
        Intent intent = new Intent(DownManageActivity.this, DowningActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both tabs use the single id "DownManageActivity", so the local activity manager keeps
        // one child under that id, and starting one tab's activity takes the place of the other's.
        Window w = getLocalActivityManager().startActivity("DownManageActivity", intent);
        tabContainer.addView(w.getDecorView());
        // The left0/right0 pair marks this tab as selected; showDownedTab switches both buttons to
        // the left1/right1 pair.
        downloadTab.setBackgroundResource(R.drawable.tab2_download_left0);
        haveDownloadedTab.setBackgroundResource(R.drawable.tab2_download_right0);
    }

    /**
     * 显示已完成页面
     */
    private void showDownedTab()
    {
        tabContainer.removeAllViews();
        Intent intent = new Intent(DownManageActivity.this, DownedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w = getLocalActivityManager().startActivity("DownManageActivity", intent);
        tabContainer.addView(w.getDecorView());
        downloadTab.setBackgroundResource(R.drawable.tab2_download_left1);
        haveDownloadedTab.setBackgroundResource(R.drawable.tab2_download_right1);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        System.out.println("DownManageActivity----------------onStop");
    }

    

    /**
     * Only ACTION_DOWN of the back key is consumed. The back key's ACTION_UP and every other key
     * still go through the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent myevent)
    {
        boolean r = false;
        if (myevent.getAction() == KeyEvent.ACTION_DOWN
         && myevent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // ExitDialogBuilder gets this group as its context and null as its second argument.
            new ExitDialogBuilder(this, null).buildDialog().show();
            r = true;
        }
        else
        {
            r = super.dispatchKeyEvent(myevent);
        }
        return r;
    }


    @Override
    public void onClick(View v)
    {
        // The view is compared with the stored button references; a click from any other view does
        // nothing.
        if (v.equals(downloadTab))
        {
            showDowningTab();
        }
        else if (v.equals(haveDownloadedTab))
        {
            showDownedTab();
        }
    }
    
    
}
