/*
 * Plain holder for the update offer that queryVersion fills from the reply's attributes; every
 * field keeps the string the server sent, with no parsing or checks.
 */
package unnamed;

/**
 * 服务器返回的新版本信息
 */
public class VersionBean {
	private String type;	// "0" 普通更新, "1" 重要更新
	private String content;
	private String version;
	private String size;	// MB
	private String url;	// apk 地址

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
