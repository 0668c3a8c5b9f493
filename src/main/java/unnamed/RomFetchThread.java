/*
 * On a worker thread, queries the server's "PhoneInfo" service for one phone and sorts the
 * returned elements into ROM, root and tool lists. The lists go into a RomRootToolBean stored on
 * the activity, and showResult is then called with cause "1". If any exception occurs, showResult
 * gets a failure text and "-1" instead.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.rom.RomActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 获取一部手机的 ROM, root 和工具, 完成后显示刷机相关列表.
 * cls "1": 按保存的品牌和型号 (snmd5) 查询; "0": 按本机的厂商和型号自动查询
 */
public class RomFetchThread extends Thread {
	private RomActivity activity;
	private String cls;
	private String brand;
	private String model;

	public RomFetchThread(RomActivity activity, String cls, String brand, String model) {
		this.activity = activity;
		this.cls = cls;
		this.brand = brand;
		this.model = model;
	}

	public void run() {
		Map params = new HashMap();
		params.put("cls", cls);
		// With "1", the caller's brand and model are sent; any other cls value sends the device's
		// manufacturer and model, and the brand and model fields go unused.
		if (cls.equals("1")) {
			params.put("brand", brand);
			params.put("model", model);
		} else {
			DeviceInfo device = RomActivity.getDeviceInfo(activity);
			params.put("manufacturer", device.getManufacturer());
			params.put("model", device.getModel());
		}
		try {
			Element phone = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
					HttpUtils.openXmlSource(ServerUrls.service(activity, "PhoneInfo"), true, params)).getDocumentElement();
			RomRootToolBean info = new RomRootToolBean();
			// 手机图片地址, 未知手机没有
			info.setImageUrl(phone.hasAttribute("img") ? phone.getAttribute("img") : null);
			List roms = new ArrayList();
			List roots = new ArrayList();
			List tools = new ArrayList();
			// "*" returns every descendant element in document order, nested ones included, and
			// each of them becomes an item.
			NodeList nodes = phone.getElementsByTagName("*");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				DownloadItem item = null;
				if (e.getTagName().equals("rom")) {
					RomBean rom = new RomBean();
					rom.setClsId("0");
					roms.add(rom);
					item = rom;
				} else {
					RootBean app = new RootBean();
					if (e.getTagName().equals("root")) {
						app.setClsId("1");
						roots.add(app);
					} else {
						app.setClsId("2");
						tools.add(app);
					}
					item = app;
				}
				// getAttribute returns "" for a missing attribute, so absent fields arrive as
				// empty strings rather than null.
				item.setTitle(e.getAttribute("title"));
				item.setVersion(e.getAttribute("version"));
				item.setSys(e.getAttribute("sys"));
				item.setSize(e.getAttribute("size"));
				item.setUpdateTime(e.getAttribute("updatetime"));
				item.setSnmd5(e.getAttribute("snmd5"));
				item.setDownloadCount(e.getAttribute("downcount"));
				item.setType(e.getAttribute("type"));
				item.setContentUrl(e.getAttribute("content"));
				item.setSetupUrl(e.getAttribute("setup"));
			}
			info.setRoms(roms);
			info.setRoots(roots);
			info.setTools(tools);
			RomActivity.setRomRootToolBean(activity, info);
			activity.showResult(null, "1");
		} catch (Exception e) {
			e.printStackTrace();
			activity.showResult("获取刷机相关失败", "-1");
		}
	}
}
