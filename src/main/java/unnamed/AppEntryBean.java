package unnamed;

import java.io.Serializable;

public class AppEntryBean extends DownloadItem implements Serializable {
	
	private String iconPath;
	private String name;
	private String type;
	private String size2;
	private String status;
	private String version;
	private String snmd5;
	@Override
	public String getTitle() {
		return iconPath;
	}
	@Override
	public void setTitle(String title) {
		this.iconPath = title;
	}
	@Override
	public String getUrl() {
		return name;
	}
	@Override
	public void setUrl(String url) {
		this.name = url;
	}
	@Override
	public String getSavePath() {
		return type;
	}
	@Override
	public void setSavePath(String savePath) {
		this.type = savePath;
	}
	@Override
	public String getFileName() {
		return snmd5;
	}
	@Override
	public void setFileName(String fileName) {
		this.snmd5 = fileName;
	}
	@Override
	public String getUpdateTime() {
		return size2;
	}
	@Override
	public void setUpdateTime(String updateTime) {
		this.size2 = updateTime;
	}
	@Override
	public String getMd5() {
		return status;
	}
	@Override
	public void setMd5(String md5) {
		this.status = md5;
	}
	@Override
	public String getIconUrl() {
		return version;
	}
	@Override
	public void setIconUrl(String iconUrl) {
		this.version = iconUrl;
	}
}
