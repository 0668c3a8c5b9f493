/*
 * Click handler that sends its item to DownService as the "DownBean" extra. Before that, it shows
 * a toast chosen from the item's DownService.downloadStates entry. A stored "0" gives the continue
 * message, any other value gives the paused message, and no entry gives no toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.daltalin.shuajizhuanjia.service.DownService;

import java.util.HashMap;

class ResumeDownloadListener implements View.OnClickListener {
	private Context context ;
	private DownloadItem item;
	public ResumeDownloadListener(Context context,DownloadItem item) {
		this.context = context;
		this.item=item;
	}
	public void onClick(View v) {
		Intent intent = new Intent(context,DownService.class);
		intent.putExtra("DownBean",item);
		HashMap<String,String> downThis=DownService.downloadStates;
		if(downThis==null||downThis.get(item.getSnmd5())==null){//等于空表示未下载
			
		}else{
			if(downThis.get(item.getSnmd5()).equals("0")){
				Toast.makeText(context, "继续下载", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "下载已暂停", Toast.LENGTH_SHORT).show();
			}
		}
		// The service is started in every case. The state was read before this intent reached the
		// service, so the toast reflects the state before the click.
		context.getApplicationContext().startService(intent);
	}
}
