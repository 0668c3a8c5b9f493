/*
 * Serializable download record that keeps an item's title, size, file name, sys, notification id,
 * download count, status, snmd5, progress and download URL behind DownloadItem's accessors. Each
 * getter and setter reads or writes a single field with no checks or conversion. Being
 * Serializable lets an instance travel as an Intent extra, which is how the click listeners hand
 * an item to DownService.
 */
package unnamed;

import java.io.Serializable;

public class AppInfo extends DownloadItem implements Serializable {
	
	private String title;
	private String size;
	private String fileName;
	private String sys;
	/**
	 * Boxed Integer rather than int, so it stays null until setNotificationId is called.
	 */
	private Integer notificationId;
	private String downloadCount;
	private String status;
	/**
	 * Read back through getSnmd5 as the key for matching progress broadcasts, downloaded records
	 * and DownService.downloadStates entries.
	 */
	private String snmd5;
	/**
	 * Progress and download count are kept as text, so callers compare them as strings such as
	 * "100".
	 */
	private String progress;
	private String downUrl;
	@Override
	public String getTitle() {
		return title;
	}
	@Override
	public void setNotificationId(Integer notificationId) {
		this.notificationId=notificationId;
	}
	@Override
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String getSize() {
		return size;
	}
	@Override
	public void setSize(String size) {
		this.size = size;
	}
	@Override
	public String getSnmd5() {
		return snmd5;
	}
	@Override
	public void setSnmd5(String snmd5) {
		this.snmd5 = snmd5;
	}
	@Override
	public String getDownloadCount() {
		return downloadCount;
	}
	@Override
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	@Override
	public String getSys() {
		return sys;
	}
	@Override
	public void setSys(String sys) {
		this.sys = sys;
	}
	@Override
	public String getStatus() {
		return status;
	}
	@Override
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String getProgress() {
		return progress;
	}
	@Override
	public void setProgress(String progress) {
		this.progress = progress;
	}
	@Override
	public String getFileName() {
		return fileName;
	}
	@Override
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	@Override
	public String getDownUrl() {
		return downUrl;
	}
	@Override
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	@Override
	public Integer getNotificationId() {
		return notificationId;
	}
	
}
