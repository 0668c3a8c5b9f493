package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器报告一部已 root 的手机
 */
public class DeviceReporter implements Runnable {
	final Activity activity;

	public DeviceReporter(Activity activity) {
		this.activity = activity;
	}

	public void run() {
		Map params = new HashMap();
		params.put("manufacturer", DeviceInfo2.getManufacturer());
		params.put("model", DeviceInfo2.getModel());
		params.put("release", DeviceInfo2.getReleaseVersion());
		params.put("deviceId", new DeviceInfo2(activity).getDeviceId());
		try {
			HttpUtils2.postFormAsText(ServerUrls.service(activity, "DeviceReport"), true, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
