package common;

/**
 * One attribute of an Element, as name and value.
 */
public class Attribute {

	private String attrName;
	private String attrValue;

	public Attribute(String attrName, String attrValue) {
		this.attrName = attrName;
		this.attrValue = attrValue;
	}

	public String getAttrName() {
		return attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
}
