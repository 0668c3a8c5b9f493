package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌列表 (items, 每项为 UpdateMeta), 或已保存的品牌 snmd5 (name) 和型号 snmd5 (description)
 */
public class ItemGroup implements Serializable {
	private List items;
	private String name;
	private String description;

	public List getItems() {
		return items;
	}
	public void setItems(List items) {
		this.items = items;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
