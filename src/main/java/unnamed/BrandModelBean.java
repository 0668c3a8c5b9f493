/*
 * Serializable holder used in two ways: the server's brand list fills brands, and the saved
 * selection fills the brand and model codes; the shown callers fill only one of the two per
 * instance.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌列表 (brands, 每项为 BrandInfo), 或已保存的品牌 snmd5 (brand) 和型号 snmd5 (model)
 */
public class BrandModelBean implements Serializable {
	private List brands;
	private String brand;
	private String model;

	public List getBrands() {
		return brands;
	}
	public void setBrands(List brands) {
		this.brands = brands;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
}
