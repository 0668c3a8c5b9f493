/*
 * Serializable bean for one downloadable entry that carries the server's metadata as strings
 * together with its local download state. RomFetchThread creates RomBean and RootBean instances
 * and copies XML attributes into them. RomDownloadReceiver rewrites status and progress when
 * DownService broadcasts a change. Entries that share one snmd5 count as the same download, both
 * in DownloadManager and in that receiver. RootBean overrides several of these accessors with
 * fields of its own.
 */
package unnamed;

import android.app.Notification;

import java.io.Serializable;

/**
 * One downloadable entry (a ROM, a root or a tool) as the lists, DownloadDao and DownService pass it.
 * clsId: "0" ROM, "1" root, "2" tool; status: "01" not downloaded, "02" downloading (progress in percent),
 * "03" paused, "04" downloaded; id is the row of a downloaded entry in tb_down.
 */
public class DownloadItem implements Serializable {
	private String id;
	private String title;
	private String version;
	private String size;
	private String sys;
	private String updateTime;
	/**
	 * This key ties the entry to DownService broadcasts and to DownloadManager's removal, and both
	 * call equals on it, so a stored entry needs a non-null value.
	 */
	private String snmd5;
	private String contentUrl;
	private String downloadCount;
	private String clsId;
	private String type;
	private String setupUrl;
	private String downUrl;
	/**
	 * Holds a percent as text, e.g. "45", copied verbatim from the broadcast's progress extra; it
	 * has meaning only while status is "02".
	 */
	private String progress;
	private String fileName;
	private String status;
	/**
	 * This is a boxed Integer, so unlike an int field it can be null.
	 */
	private Integer notificationId;
	/**
	 * This field is transient because Notification is Parcelable, not Serializable; after
	 * deserialization it is null and has to be set again before use.
	 */
	private transient Notification notification;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getSys() {
		return sys;
	}
	public void setSys(String sys) {
		this.sys = sys;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getSnmd5() {
		return snmd5;
	}
	public void setSnmd5(String snmd5) {
		this.snmd5 = snmd5;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
	public String getClsId() {
		return clsId;
	}
	public void setClsId(String clsId) {
		this.clsId = clsId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSetupUrl() {
		return setupUrl;
	}
	public void setSetupUrl(String setupUrl) {
		this.setupUrl = setupUrl;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Integer getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(Integer notificationId) {
		this.notificationId = notificationId;
	}
	public Notification getNotification() {
		return notification;
	}
	public void setNotification(Notification notification) {
		this.notification = notification;
	}
}
