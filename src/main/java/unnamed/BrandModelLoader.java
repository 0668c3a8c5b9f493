/*
 * Background thread that SAX-parses the BrandList service XML with BrandXmlHandler and stores the
 * brands on the activity in a new BrandModelBean. It reports "0" to showResult on success, or "-1"
 * with a message if any step throws.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.rom.RomActivity;

import javax.xml.parsers.SAXParserFactory;

/**
 * 从服务器获取品牌和型号, 完成后显示品牌型号选择页面
 */
public class BrandModelLoader extends Thread {
	private RomActivity activity;

	public BrandModelLoader(RomActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			BrandXmlHandler handler = new BrandXmlHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(
					HttpUtils.openXmlSource(ServerUrls.service(activity, "BrandList"), false, null), handler);
			BrandModelBean group = new BrandModelBean();
			group.setBrands(handler.getBrands());
			RomActivity.setBrandModelBean(activity, group);
			activity.showResult(null, "0");
		} catch (Exception e) {
			e.printStackTrace();
			activity.showResult("获取品牌和型号失败", "-1");
		}
	}
}
