/*
 * Reads device details: the static getters return Build fields, and the instance getters ask the
 * TelephonyManager that the constructor fetched from the given Context.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {


	private TelephonyManager telephonyManager = null;

	public DeviceInfo(Context context) {

		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

	}

	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getSdkVersion() {
		// Build.VERSION.SDK is the API level as a string, such as "19".
		return android.os.Build.VERSION.SDK;
	}

	public static String getReleaseVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getDeviceId() {
		return this.telephonyManager.getDeviceId();

	}

	public String getPhoneNumber() {
		String phoneNumber;
		// When the line number is null, eleven zeros are returned, so callers never receive null
		// from here.
		if (this.telephonyManager.getLine1Number() != null) {
			phoneNumber = this.telephonyManager.getLine1Number();
		} else {
			phoneNumber = "00000000000";
		}
		return phoneNumber;
	}

}
