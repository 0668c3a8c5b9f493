/*
 * Handles a download button click for one item. It chooses a server endpoint from the item's clsId
 * and shows a toast if DownloadDao already records the item's snmd5. Otherwise a background thread
 * posts a form to fetch the download URL, stores it on the item and starts DownService with the
 * item as "DownBean". Toasts are posted back through a Handler created on the clicking thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.daltalin.shuajizhuanjia.service.DownService;

import java.util.HashMap;
import java.util.Map;

public class DownloadClickListener implements View.OnClickListener {
	private Context context;
	private DownloadItem item;
	private DownloadDao downloadDao;
	
	public DownloadClickListener(Context context, DownloadItem item) {
		this.context = context;
		this.item = item;
		// One DownloadDao is built per listener, sharing the listener's context.
		this.downloadDao=new DownloadDao(this.context);
	}

	public void onClick(View v) {
		String type = item.getClsId();	
		Map<String,String> params = new HashMap<String,String>();
		params.put("snmd5", item.getSnmd5());
		params.put("type", "0");
		params.put("clsId",type);
		// For a clsId other than "0", "1" or "2", postUrl stays null and is passed unchanged to
		// the request.
		String postUrl=null;
		if(type.equals("0")){
			postUrl=ServerUrls.service(context, "DownRom");
		}else if(type.equals("1")){
			postUrl=ServerUrls.service(context, "DownRoot");
		}else if(type.equals("2")){
			postUrl=ServerUrls.service(context, "DownTool");
		}
		
		if(downloadDao.hasDownloadedMd5(item.getSnmd5())){//判断是否已经下载过
			Toast.makeText(context, "已下载过", Toast.LENGTH_SHORT).show();
		}else{
			// 向服务器取下载地址不在 UI 线程, 结果由 handler 显示
			final Handler handler = new Handler();
			// A final copy is needed for the anonymous thread to capture, because postUrl is
			// reassigned above.
			final String url = postUrl;
			new Thread() {
				public void run() {
					try {
						String result = HttpUtils.postFormAsText(url, true, params);
						// A null reply or "999" counts as no address; any other reply is taken
						// verbatim as the URL.
						if(result!=null&&!result.equals("999")){
							item.setDownUrl(result);
							Intent intent = new Intent(context, DownService.class);
							intent.putExtra("DownBean", item);
							context.getApplicationContext().startService(intent);	
							// startService returns before the service handles the intent, so this
							// read can still see the state from before this request.
							HashMap<String,String> downThis=DownService.downloadStates;
							System.out.println("downMainThreadStack:" + downThis);
							if(downThis==null||downThis.get(item.getSnmd5())==null){//等于空表示未下载
								handler.post(new SystemMessageTask(context, "开始下载"));
							}else{
								// A stored "0" gives the continue message and any other value
								// gives the paused message.
								if(downThis.get(item.getSnmd5()).equals("0")){
									handler.post(new SystemMessageTask(context, "继续下载"));
								}else{
									handler.post(new SystemMessageTask(context, "下载已暂停"));
								}
							}
						}else{
							handler.post(new SystemMessageTask(context, "下载地址有误"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.post(new SystemMessageTask(context, "服务器忙 请稍后 "));
					}
				}
			}.start();
		}
	}
	
}
