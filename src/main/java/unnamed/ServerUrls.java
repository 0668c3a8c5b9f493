package unnamed;

import android.content.Context;

import com.dratanor.utils.SettingUtils;

/**
 * Builds the address of each of the server's services from the server setting.
 */
public class ServerUrls {
	public static final String SERVER_KEY = "server_address";

	public static String service(Context context, String name) {
		return SettingUtils.getParam(context, SERVER_KEY, "http://203.0.113.10") + "/app/webservice/" + name;
	}
}
