/*
 * Reuses StatisticsThread with only the service name changed to DeviceReport.
 */
package unnamed;

import android.app.Activity;

/**
 * 向服务器报告一部已 root 的手机 (与启动统计相同的字段)
 */
public class DeviceReporter extends StatisticsThread {
	public DeviceReporter(Activity activity) {
		super(activity, "DeviceReport");
	}
}
