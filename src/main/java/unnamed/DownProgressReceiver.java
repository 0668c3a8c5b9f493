/*
 * Updates RomInfoActivity's download button background and label from progress broadcasts sent by
 * the download service. Only broadcasts whose snmd5 matches the activity's current download item
 * change the view. The special values "-1", "111" and "100" are tested before the general case.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.rom.RomInfoActivity;

public class DownProgressReceiver extends BroadcastReceiver{
	final RomInfoActivity activity;
	public DownProgressReceiver(RomInfoActivity activity) {
		this.activity=activity;
	}

	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if(intent.getAction().equals("com.daltalin.shuajizhuanjia.service.DownService")){
			String progress = intent.getExtras().getString("progress");
			String snmd5 = intent.getExtras().getString("snmd5");
			// Progress for other items is dropped, so several downloads can run without
			// overwriting this screen.
			if(RomInfoActivity.getDownItem(activity).getSnmd5().equals(snmd5)){//是否为当前下载项的进度
				if(progress.equals("-1")){//如果下载被暂停
					RomInfoActivity.getDownStatusView(activity).setBackgroundResource(R.drawable.down_status3_03);
					RomInfoActivity.getDownStatusText(activity).setText("已暂停");
				}else if(progress.equals("111")){//下载已删除或失败
					RomInfoActivity.getDownStatusView(activity).setBackgroundResource(R.drawable.down_status3_01);
					RomInfoActivity.getDownStatusText(activity).setText("免费下载");
				}else if(progress.equals("100")){//下载已完成
					RomInfoActivity.getDownStatusView(activity).setBackgroundResource(R.drawable.down_status3_04);
					RomInfoActivity.getDownStatusText(activity).setText("下载完成");
				}else{//下载中
					RomInfoActivity.getDownStatusView(activity).setBackgroundResource(R.drawable.down_status3_02);
					RomInfoActivity.getDownStatusText(activity).setText(progress+"%");
				}
			}
		}
	}

}
