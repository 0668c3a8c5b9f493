/*
 * Plain holder for one APK entry in the uninstall list, filled through setters and read back
 * through getters; nothing is checked, so each field stays null until it is set.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 卸载列表中的一个 APK: size 为大小(KB), checkState 为选中标记("1"选中 "0"未选中), apkPath 为 apk 路径
 */
public class AppItem {
	private String label;
	private Drawable icon;
	private String packageName;
	/**
	 * Kept as text; no conversion or formatting happens here.
	 */
	private String size;
	private String version;
	/**
	 * Stored as a string, and no setter limits it to "1" or "0".
	 */
	private String checkState;
	private String apkPath;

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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCheckState() {
		return checkState;
	}

	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}
}
