/*
 * Process-wide static list of download entries; removal matches on snmd5, and readers get a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// 内存中的下载任务 (按 snmd5 区分)
public class DownloadManager {
	private static List entries = new ArrayList();

	public static void addEntry(DownloadItem entry) {
		entries.add(entry);
	}

	public static void removeEntry(DownloadItem entry) {
		// Walks backwards so removing index i leaves the indices still to visit unchanged; every
		// entry with that snmd5 is removed, duplicates included.
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (((DownloadItem) entries.get(i)).getSnmd5().equals(entry.getSnmd5())) {
				entries.remove(i);
			}
		}
	}

	public static void removeTask(DownloadItem entry) {
		removeEntry(entry);
	}

	public static List getDownloads() {
		return new ArrayList(entries);
	}
}
