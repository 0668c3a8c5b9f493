/*
 * Serializable result of one phone lookup: an optional image URL and three raw lists, which
 * RomFetchThread fills with RomBean items for ROMs and RootBean items for roots and tools.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 一部手机的刷机相关: 手机图片地址, ROM, root 和工具
 */
public class RomRootToolBean implements Serializable {
	private String imageUrl;
	/**
	 * Each list stays null until its setter is called.
	 */
	private List roms;
	private List roots;
	private List tools;

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public List getRoms() {
		return roms;
	}
	public void setRoms(List roms) {
		this.roms = roms;
	}
	public List getRoots() {
		return roots;
	}
	public void setRoots(List roots) {
		this.roots = roots;
	}
	public List getTools() {
		return tools;
	}
	public void setTools(List tools) {
		this.tools = tools;
	}
}
