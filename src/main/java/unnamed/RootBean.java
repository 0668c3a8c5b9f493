/*
 * Download entry that RomFetchThread creates for root and tool elements, with clsId set to "1" or
 * "2".
 */
package unnamed;

import java.io.Serializable;

/**
 * Redeclares seven DownloadItem properties and overrides their accessors to use these fields, so
 * for a RootBean those values live here. Other properties, such as version, sys and type, stay in
 * the inherited DownloadItem fields, and the inherited fields with these seven names are not
 * written through this class's setters.
 */
public class RootBean extends DownloadItem implements Serializable {
	
	private String title;
	private String size;
	private String updateTime;
	private String contentUrl;
	private String downloadCount;
	private String clsId;
	private String snmd5;
	@Override
	public String getTitle() {
		return title;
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
	public String getUpdateTime() {
		return updateTime;
	}
	@Override
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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
	public String getContentUrl() {
		return contentUrl;
	}
	@Override
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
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
	public String getClsId() {
		return clsId;
	}
	@Override
	public void setClsId(String clsId) {
		this.clsId = clsId;
	}
}
