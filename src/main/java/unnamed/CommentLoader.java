/*
 * Background thread that posts the ROM's snmd5 to the CommentList service, parses the reply as a
 * DOM, and turns each comment element into a map of its four attributes. The new list replaces the
 * activity's comment list, and showMessage gets cause "1"; any exception instead reports cause "0"
 * with an error text.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.rom.RomCommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 从服务器获取ROM的评价列表, 每条评价是一个 HashMap (rating, content, time, device)
 */
public class CommentLoader extends Thread {
	static final String[] FIELDS = { "rating", "content", "time", "device" };
	final RomCommentActivity activity;

	public CommentLoader(RomCommentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			Map map = new HashMap();
			map.put("snmd5", RomCommentActivity.getRomBean(activity).getSnmd5());
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(HttpUtils.openXmlSource(ServerUrls.service(activity, "CommentList"), true, map))
					.getElementsByTagName("comment");
			List list = new ArrayList();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				HashMap comment = new HashMap();
				for (int j = 0; j < FIELDS.length; j++) {
					// getAttribute returns an empty string for a missing attribute, so every map
					// has all four keys.
					comment.put(FIELDS[j], element.getAttribute(FIELDS[j]));
				}
				list.add(comment);
			}
			RomCommentActivity.setCommentList(activity, list);
			activity.showMessage(null, "1");
		} catch (Exception e) {
			e.printStackTrace();
			activity.showMessage("获取评价信息失败 请稍后再试", "0");
		}
	}
}
