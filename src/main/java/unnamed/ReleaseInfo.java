package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 一部手机的刷机相关: 手机图片地址 (title), ROM (items), root (extraItems), 工具 (otherItems)
 */
public class ReleaseInfo implements Serializable {
	private String title;
	private List items;
	private List extraItems;
	private List otherItems;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List getItems() {
		return items;
	}
	public void setItems(List items) {
		this.items = items;
	}
	public List getExtraItems() {
		return extraItems;
	}
	public void setExtraItems(List extraItems) {
		this.extraItems = extraItems;
	}
	public List getOtherItems() {
		return otherItems;
	}
	public void setOtherItems(List otherItems) {
		this.otherItems = otherItems;
	}
}
