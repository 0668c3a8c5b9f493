package unnamed;

import java.io.Serializable;

/**
 * 一个ROM (刷机包), 字段含义见 RomFetchThread
 */
public class ShareRecord extends DownloadItem implements Serializable {
	// ROM的类型存在 description 中
	public String getType() {
		return getDescription();
	}
	// snmd5 即 fileName
	public String getSnmd5() {
		return getFileName();
	}
}
