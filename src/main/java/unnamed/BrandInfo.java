/*
 * Serializable holder for one brand: display name, snmd5 code and an untyped model list whose
 * entries callers cast to ModelInfo.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 一个品牌: 名称, snmd5 和它的型号 (models, 每项为 ModelInfo)
 */
public class BrandInfo implements Serializable {
	private String name;
	private String snmd5;
	private List models;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSnmd5() {
		return snmd5;
	}
	public void setSnmd5(String snmd5) {
		this.snmd5 = snmd5;
	}
	public List getModels() {
		return models;
	}
	public void setModels(List models) {
		this.models = models;
	}
}
