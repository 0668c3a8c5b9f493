/*
 * Serializable bean for one phone model that keeps its name, Chinese name and snmd5 as plain
 * strings with no validation. All three fields start null and are set only through the setters.
 */
package unnamed;

import java.io.Serializable;

/**
 * 一个型号: 名称, 中文名 (显示为 "名称/中文名") 和 snmd5
 */
public class ModelInfo implements Serializable {
	private String name;
	private String chineseName;
	private String snmd5;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public String getSnmd5() {
		return snmd5;
	}
	public void setSnmd5(String snmd5) {
		this.snmd5 = snmd5;
	}
}
