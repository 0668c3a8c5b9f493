/*
 * SAX callbacks that build a list of BrandInfo objects from brand elements, each holding the
 * ModelInfo objects of its nested model elements. The list is created in startDocument, so
 * getBrands returns null until parsing starts. startElement reads name and snmd5 (and cname for
 * models) from attributes, and models are added to the open brand's list at once. endElement
 * attaches that list and stores the brand. Element text is never stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class BrandXmlHandler extends DefaultHandler {
	private List brands;
	private BrandInfo currentBrand;
	private List currentModels;
	private ModelInfo currentModel;
	private String currentTag;

	public List getBrands() {
		return this.brands;
	}

	public void characters(char[] ch, int start, int length) {
		if (this.currentBrand != null) {
			String value = new String(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		// qName is empty when the parser does not report qualified names, so localName is used
		// instead.
		if (qName.equals("")) {
			qName = localName;
		}

		if (("brand".equals(qName)) && (this.currentBrand != null)) {
			// The model list is attached only when the brand closes, so a brand is added to brands
			// only after its end tag.
			this.currentBrand.setModels(this.currentModels);
			this.brands.add(this.currentBrand);
			this.currentBrand = null;
		}

		if (("model".equals(qName)) && (this.currentModel != null)) {
			this.currentModel = null;
		}

		this.currentTag = null;
	}

	public void startDocument() {
		this.brands = new ArrayList();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("")) {
			qName = localName;
		}
		if (qName.equals("brand")) {
			this.currentBrand = new BrandInfo();
			String _name = attributes.getValue("name");
			System.out.println("_name:" + _name);
			String snmd5 = attributes.getValue("snmd5");
			System.out.println("snmd5:" + snmd5);
			this.currentBrand.setName(_name);
			this.currentBrand.setSnmd5(snmd5);
			// A fresh list per brand keeps models from one brand out of the next.
			this.currentModels = new ArrayList();
		}


		if (qName.equals("model")) {
			this.currentModel = new ModelInfo();
			String modelNameEn = attributes.getValue("name");
			String modelNameCN = attributes.getValue("cname");
			String snmd5 = attributes.getValue("snmd5");
			this.currentModel.setName(modelNameEn);
			this.currentModel.setChineseName(modelNameCN);
			this.currentModel.setSnmd5(snmd5);
			this.currentModels.add(this.currentModel);
		}
		this.currentTag = localName;
	}
}
