/*
 * Holds one backup directory name; its format is not checked here.
 */
package unnamed;

/**
 * 一条备份: 备份目录名 (时间_类型)
 */
public class BackupItem {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
