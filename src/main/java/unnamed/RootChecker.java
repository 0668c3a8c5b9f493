/*
 * Runs a command under su and returns true only when su exits with code 0; any exception, such as
 * a missing su binary, gives false.
 */
package unnamed;

import java.io.DataOutputStream;

/**
 * 通过 su 执行一条命令, 判断手机是否已获得 ROOT 权限
 */
public class RootChecker {
	public static boolean check(String command) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\nexit\n");
			os.flush();
			os.close();
			return process.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
