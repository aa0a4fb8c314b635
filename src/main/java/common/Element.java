package common;

import java.util.ArrayList;

/**
 * One node of the tree that XMLWriter reads from and writes to simulator.xml: a tag name, its
 * attributes and its child elements.
 */
public class Element {

	private String name;
	private ArrayList<Element> children;
	private ArrayList<Attribute> attrs;

	public Element(String name, ArrayList<Element> children, ArrayList<Attribute> attrs) {
		this.name = name;
		this.children = children;
		this.attrs = attrs;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Element> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<Element> children) {
		this.children = children;
	}

	public ArrayList<Attribute> getAttrs() {
		return attrs;
	}

	public void setAttrs(ArrayList<Attribute> attrs) {
		this.attrs = attrs;
	}
}
