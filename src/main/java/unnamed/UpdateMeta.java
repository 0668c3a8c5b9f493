package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 一个品牌: 名称 (title), snmd5 (description) 和它的型号 (entries, 每项为 ModelInfo)
 */
public class UpdateMeta implements Serializable {
	private String title;
	private String description;
	private List entries;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List getEntries() {
		return entries;
	}
	public void setEntries(List entries) {
		this.entries = entries;
	}
}
