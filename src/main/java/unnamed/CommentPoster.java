/*
 * Background thread that collects the rating, text and send time from the comment page, posts them
 * with the device id and the ROM's snmd5 to CommentAdd, and, on a reply of exactly "1", prepends
 * the comment to a copy of the current list.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.rom.RomCommentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送评价, 成功后加到评价列表最前面
 */
public class CommentPoster extends Thread {
	final RomCommentActivity activity;
	final String deviceId;

	public CommentPoster(RomCommentActivity activity, String deviceId) {
		this.activity = activity;
		this.deviceId = deviceId;
	}

	public void run() {
		HashMap comment = new HashMap();
		// The rating is cut to an int, e.g. 3.5 stars is sent as "3".
		comment.put("rating", String.valueOf((int) RomCommentActivity.getRatingBar(activity).getRating()));
		comment.put("content", RomCommentActivity.getContentEdit(activity).getText().toString());
		comment.put("time", RomCommentActivity.getSendTime(activity));
		comment.put("device", deviceId);
		// A copy, so snmd5 goes to the server but not into the map shown in the list.
		Map map = new HashMap(comment);
		map.put("snmd5", RomCommentActivity.getRomBean(activity).getSnmd5());
		try {
			if ("1".equals(HttpUtils.postFormAsText(ServerUrls.service(activity, "CommentAdd"), true, map))) {
				List list = new ArrayList(RomCommentActivity.getCommentList(activity));
				list.add(0, comment);
				RomCommentActivity.setCommentList(activity, list);
				activity.showMessage("评价发表成功", "1");
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached both for a reply other than "1" and after an IOException.
		activity.showMessage("评价发表失败 请稍后再试", "0");
	}
}
