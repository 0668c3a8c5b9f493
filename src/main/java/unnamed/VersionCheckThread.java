/*
 * Checks at startup whether a newer version exists: queryVersion posts the current version, parses
 * the XML reply and returns zero or one VersionBean, and run stores that list on the activity and
 * sends message 1 or 2 to its handler. A failure reports 检查版本失败 through the activity instead of
 * sending either message.
 */
package unnamed;

import android.content.Context;

import com.daltalin.shuajizhuanjia.activity.ShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * 启动时检查新版本: 1 有新版本, 2 已是最新版本, 失败时提示后继续启动
 */
public class VersionCheckThread extends Thread {
	final ShowActivity activity;

	public VersionCheckThread(ShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * 向服务器查询新版本, 没有新版本时返回空列表
	 */
	static List queryVersion(Context context) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", AppVersion.getVersion());
		Element version = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(HttpUtils.openXmlSource(ServerUrls.service(context, "VersionCheck"), true, params))
				.getDocumentElement();
		List list = new ArrayList();
		// Only an attribute new equal to "1" yields a bean; every other reply gives an empty list.
		if (version.getAttribute("new").equals("1")) {
			VersionBean bean = new VersionBean();
			bean.setType(version.getAttribute("type"));
			bean.setContent(version.getAttribute("content"));
			bean.setVersion(version.getAttribute("version"));
			bean.setSize(version.getAttribute("size"));
			bean.setUrl(version.getAttribute("url"));
			list.add(bean);
		}
		return list;
	}

	public void run() {
		try {
			// The size of the returned list picks the handler message: 1 when it holds an update,
			// 2 when it is empty.
			List list = ShowActivity.setVersionList(activity, queryVersion(activity));
			ShowActivity.getHandler(activity).sendEmptyMessage(list.size() > 0 ? 1 : 2);
		} catch (Exception e) {
			e.printStackTrace();
			activity.updateProgress("检查版本失败", null);
		}
	}
}
