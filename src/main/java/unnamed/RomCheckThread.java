/*
 * On a worker thread, asks the server's "RomCheck" service whether a newer ROM exists and posts
 * the answer to the settings activity as text. It sends the saved brand and model when
 * BrandModelDao returns one, otherwise the device's manufacturer and model, plus the running
 * system release in both cases. The root element of the reply carries the result in its
 * attributes.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * 检查保存的机型 (没有时用本机) 是否有比当前系统新的 ROM
 */
public class RomCheckThread extends Thread {
	final SetingActivity activity;

	public RomCheckThread(SetingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		BrandModelBean brandModel = new BrandModelDao(activity).queryBrandModels();
		if (brandModel != null) {
			params.put("brand", brandModel.getBrand());
			params.put("model", brandModel.getModel());
		} else {
			params.put("manufacturer", DeviceInfo.getManufacturer());
			params.put("model", DeviceInfo.getModel());
		}
		params.put("release", DeviceInfo.getReleaseVersion());
		try {
			Element rom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(HttpUtils.openXmlSource(ServerUrls.service(activity, "RomCheck"), true, params))
					.getDocumentElement();
			// A missing "new" attribute reads as an empty string, so it is reported as no new ROM.
			if (rom.getAttribute("new").equals("1")) {
				activity.postMessage("有新版本的ROM: " + rom.getAttribute("title") + " " + rom.getAttribute("version")
						+ " (" + rom.getAttribute("updatetime") + ")", null);
			} else {
				activity.postMessage("您的手机暂无新版本的ROM", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.postMessage("检查ROM失败", null);
		}
	}
}
