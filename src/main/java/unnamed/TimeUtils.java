/*
 * Formats the current time in two patterns, creating a new SimpleDateFormat on each call so no
 * formatter instance is shared between calls.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	/** 评价等显示用的当前时间 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 备份目录名用的当前时间 */
	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
