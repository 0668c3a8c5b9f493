package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 卸载列表中的一个 APK: version 存大小(KB), size 存版本名, path 存选中标记("1"选中 "0"未选中), date 存 apk 路径
 */
public class AppItem {
	private String label;
	private Drawable icon;
	private String packageName;
	private String version;
	private String size;
	private String path;
	private String date;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
