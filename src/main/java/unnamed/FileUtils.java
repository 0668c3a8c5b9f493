/*
 * Creates a directory and any missing parents; the boolean result of mkdirs is ignored.
 */
package unnamed;

import java.io.File;

public class FileUtils {

	/** 建立文件夹(含上级目录) */
	public static void createDirectory(String path) {
		new File(path).mkdirs();
	}
}
