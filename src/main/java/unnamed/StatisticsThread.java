/*
 * Background thread that posts the phone's manufacturer, model, release and device id as form
 * fields to a named server service and prints the text reply; any failure is only printed, so the
 * caller never sees an error.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动时把手机的厂商, 型号, 系统版本和设备号发给服务器统计
 */
public class StatisticsThread extends Thread {
	private Context context;
	private String service = "Statistics";

	public StatisticsThread(Context context) {
		this.context = context;
	}

	/**
	 * Package-private variant that sends the same fields to another service name.
	 */
	StatisticsThread(Context context, String service) {
		this.context = context;
		this.service = service;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("manufacturer", DeviceInfo.getManufacturer());
		params.put("model", DeviceInfo.getModel());
		params.put("release", DeviceInfo.getReleaseVersion());
		params.put("deviceId", new DeviceInfo(context).getDeviceId());
		try {
			String result = HttpUtils.postFormAsText(ServerUrls.service(context, service), true, params);
			System.out.println(service + " result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
