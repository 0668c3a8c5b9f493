/*
 * Sends one feedback form to the server's "Feedback" service off the UI thread and reports the
 * outcome as a toast. The public constructors read the item's snmd5 and the problem and contact
 * text when the thread is created, so later edits are not sent. run posts these four fields plus
 * the device id and hands the message to ProgressToastRunnable on the UI thread with flag "1",
 * which also closes the progress dialog.
 */
package unnamed;

import android.app.Activity;

import com.daltalin.shuajizhuanjia.activity.rom.RomContentActivity;
import com.daltalin.shuajizhuanjia.activity.rom.RootToolInfoActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送使用反馈(ROM介绍页和工具详情页共用), 结果由 ProgressToastRunnable 显示
 */
public class FeedbackThread extends Thread {
	final Activity activity;
	final ProgressDialogHelper progressDialogHelper;
	final Map map = new HashMap();

	public FeedbackThread(RomContentActivity activity, String deviceId) {
		this(activity, RomContentActivity.getProgressDialogHelper(activity), RomContentActivity.getRomBean(activity).getSnmd5(),
				RomContentActivity.getProblemEdit(activity).getText().toString(), RomContentActivity.getContactEdit(activity).getText().toString(), deviceId);
	}

	public FeedbackThread(RootToolInfoActivity activity, String deviceId) {
		this(activity, RootToolInfoActivity.getProgressDialog(activity), RootToolInfoActivity.getRootBean(activity).getSnmd5(),
				RootToolInfoActivity.getProblemEdit(activity).getText().toString(), RootToolInfoActivity.getContactEdit(activity).getText().toString(), deviceId);
	}

	private FeedbackThread(Activity activity, ProgressDialogHelper progressDialogHelper, String snmd5, String problem, String contact, String deviceId) {
		this.activity = activity;
		this.progressDialogHelper = progressDialogHelper;
		map.put("snmd5", snmd5);
		map.put("problem", problem);
		map.put("contact", contact);
		map.put("device", deviceId);
	}

	public void run() {
		String msg = "反馈发送失败 请稍后再试";
		try {
			// Only a response body of exactly "1" counts as success; any other text, or an
			// IOException, keeps the failure message.
			if ("1".equals(HttpUtils.postFormAsText(ServerUrls.service(activity, "Feedback"), true, map))) {
				msg = "反馈发送成功 谢谢您的支持";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new ProgressToastRunnable(activity, progressDialogHelper, msg, "1"));
	}
}
