package unnamed;

import java.io.Serializable;

public class AppInfo extends DownloadItem implements Serializable {
	
	private String iconPath;
	private String name;
	private String type;
	private String url2;
	private Integer sortOrder;
	private String status;
	private String version;
	private String snmd5;
	private String size3;
	private String clsId;
	@Override
	public String getTitle() {
		return iconPath;
	}
	@Override
	public void setProgress(Integer progress) {
		this.sortOrder=progress;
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
	public String getFileName() {
		return snmd5;
	}
	@Override
	public void setFileName(String fileName) {
		this.snmd5 = fileName;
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
	public String getSize() {
		return url2;
	}
	@Override
	public void setSize(String size) {
		this.url2 = size;
	}
	@Override
	public String getFilePath() {
		return version;
	}
	@Override
	public void setFilePath(String filePath) {
		this.version = filePath;
	}
	@Override
	public String getTag() {
		return size3;
	}
	@Override
	public void setTag(String tag) {
		this.size3 = tag;
	}
	@Override
	public String getErrorMessage() {
		return type;
	}
	@Override
	public void setErrorMessage(String errorMessage) {
		this.type = errorMessage;
	}
	@Override
	public String getState() {
		return clsId;
	}
	@Override
	public void setState(String state) {
		this.clsId = state;
	}
	@Override
	public Integer getProgress() {
		return sortOrder;
	}
	
}
