/*
 * Loads the simulator XML configuration into a tree of Element objects, edits that tree, and
 * writes it back to the same file. generateTree reads the file one tag per line. It pushes each
 * opening or self-closing tag onto xmlStack and, at each closing tag, pops elements into the
 * children of the matching opener, so every children list is held in reverse document order.
 * addElement, removeElement and modifyElement walk the tree along a colon-separated path of
 * element names paired with a colon-separated path of key strings. reverseChildren turns each list
 * back into document order before matching or writing, and writeToXml writes one tag per line so
 * generateTree can read the result again.
 */
package common;

import com.pmc.cimadapter.facade.ServerFacade;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;

public class XMLWriter {
	/**
	 * Parse stack, created on the first push and shared by generateTree, pushElementIntoStack and
	 * popElementTillStartTag; after a well-formed file it holds only the root, which generateTree
	 * pops.
	 */
	public Stack<Element> xmlStack = null;
	private Element root = null;
	/**
	 * Set by the recursive removeElement call that matches the whole path, so that its caller one
	 * level up knows to remove that child; the caller resets it to false.
	 */
	private boolean matchFound = false;
	private String KEY_STRING = "key";
	private String PROPERTY_STRING = "property";
	private String TYPE_STRING = "type";
	private String NAME_STRING = "name";
	private String VALUE_STRING = "value"; 
	/**
	 * The path is fixed when the object is built, from the application root held by ServerFacade;
	 * reading and writing both use it.
	 */
	private String simulatorFile = ServerFacade.getInstance().getAppRootPath() + File.separator + "config" + File.separator + "simulator.xml";

	private BufferedReader readXmlFile() throws Exception {

		return new BufferedReader(new FileReader(new File(simulatorFile)));
	}

    /**
     * Parses line by line, so each line must hold a single tag. Any line containing "</" is
     * treated only as an end tag, and lines starting with "<?" or "<!--" are skipped. A file that
     * can't be read throws IllegalStateException.
     */
    public Element generateTree() {

        try {
            BufferedReader readFile = this.readXmlFile();
            String aLine = null;
            while ((aLine = readFile.readLine()) != null) {
                if (this.detectTheStartofXml(aLine))
                    continue;

                if (this.checkStartOrSelfEndElement(aLine)) {
                    this.root = this.createTheElementObject(aLine);
                    if (this.root != null)
                        this.pushElementIntoStack(this.root);
                }
                if (this.checkForEndElement(aLine)) {
                    this.popElementTillStartTag(aLine);
                }
            }
            readFile.close();

            // For a well-formed file only the root is left on the stack here. If no tag line was
            // found, xmlStack is still null, and the NullPointerException becomes the
            // IllegalStateException below.
            this.root = xmlStack.pop();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + simulatorFile, e);
        }

        return this.root;
    }
    
	public boolean checkStartOrSelfEndElement(String node) {
		
		// Lines are not trimmed, so an indented tag is caught by the endsWith test rather than by
		// startsWith; blank lines and text-only lines give false.
		if ((!node.contains("</"))
				&& (node.startsWith("<") || node.endsWith("/>") || node.endsWith(">")))
			return true;
		else
			return false;
	}
	
	public Element createTheElementObject(String node) {

        Element elm = null;
		String elementName = "";
		Attribute attr = null;
		ArrayList<Attribute> elmAttr = new ArrayList();
		int startIndex = 0;
		int endIndex = 0;
		ArrayList<String> al = new ArrayList<String>();
		boolean startQuote = false;

		if (node.contains("/>")) {
			// Keeps only the text between "<" and ">" or "/>", so for example <key name="id"
			// value="5" /> becomes key name="id" value="5".
			node = node.substring(node.indexOf("<") + 1, node.lastIndexOf("/>")).trim();
		} else {

			node = node
					.substring(node.indexOf("<") + 1, node.lastIndexOf(">")).trim();
		}

		// Splits on spaces outside double quotes, so a quoted value containing a space stays in
		// one token. Each token after the first keeps its leading space, e.g. key name="id"
		// value="5" gives "key", " name=\"id\"" and " value=\"5\"", which is why attribute names
		// are trimmed wherever they are compared.
		char[] allCharsOfTheNode = node.toCharArray();
		for (int i = 0; i < allCharsOfTheNode.length; i++) {

			if (allCharsOfTheNode[i] == '"' && !startQuote) {
				startQuote = true;
			} else if (allCharsOfTheNode[i] == '"' && startQuote) {
				startQuote = false;
			}
			if (allCharsOfTheNode[i] == ' ' && !startQuote) {
				endIndex = i;
				al.add(node.substring(startIndex, endIndex));
				startIndex = endIndex;
			}
			// The last character closes the final token, taking it up to and including that
			// character; a tag with no attributes yields just its name here.
			if (i == node.length() - 1) {
				endIndex = i;
				al.add(node.substring(startIndex, endIndex + 1));
				startIndex = endIndex;
			}

		}

		elementName = al.get(0);
		String str = null;
		String attrName = null;
		String attrValue = null;
		for (int i = 1; i < al.size(); i++) {
			str = al.get(i);
			StringTokenizer token = new StringTokenizer(str, "=");
			if (token.hasMoreTokens()) {
				attrName = token.nextToken();
				// The value is all after the first '=', so it may hold '=' itself.
				attrValue = str.substring(str.indexOf("=") + 1);
				// Drops the first and last characters, the surrounding quotes, so " value=\"5\""
				// gives the name " value" and the value "5".
				attrValue = attrValue.substring(1, attrValue.length() - 1);

			}
			attr = new Attribute(attrName, attrValue);
			elmAttr.add(attr);
		}

		elm = new Element(elementName, null, elmAttr);

		return elm;
	}

	/*
	 * Function to push the element onto the parse stack
	 */

	public void pushElementIntoStack(Element elm) {

		// Created lazily, so xmlStack stays null until the first element is pushed.
		if (xmlStack == null) {
			xmlStack = new Stack<Element>();
		}
		xmlStack.push(elm);

	}

	/*
	 * Function to check if there is end element inside the xml file
	 */
	public boolean checkForEndElement(String node) {
		if (node.contains("</"))
			return true;
		return false;
	}

	/*
	 * Function to pop the stack till the startelement
	 */

	public void popElementTillStartTag(String node) {

		// The name runs from after "</" to the first ">", so "</sim>" gives "sim".
		String endTagName = node.substring(node.indexOf("</") + 2, node
				.indexOf(">"));
		ArrayList<Element> children = new ArrayList<Element>();
		Element elm = null;
		// Pops in reverse document order and collects those elements as children of the nearest
		// stacked element with the end tag's name, which is pushed back so an outer end tag can
		// collect it. Example: the stack sim, key, property with </sim> gives sim the children
		// [property, key]. If no stacked element has that name, the stack is emptied and the
		// popped elements are dropped.
		while (!xmlStack.empty()) {

			elm = xmlStack.pop();
			if (elm.getName().equals(endTagName)) {
				elm.setChildren(children);
				xmlStack.push(elm);
				break;
			} else {
				children.add(elm);
			}

		}
	}

	/*
	 * Function to check the starting "<" "?" of the xml file, or a comment line
	 */
	public boolean detectTheStartofXml(String node) {
		// The "<?" test applies to the untrimmed line, while a comment line may be indented.
		if (node.startsWith("<?") || node.trim().startsWith("<!--"))
			return true;

		return false;

	}
	
	/*
	 * Function to add a new element under the element matching the key path
	 */
	public Element addElement(Element root, String key, String elementType, Element newElement, int tokenCount) {

		// elementType and key are colon-separated paths, e.g. "sim:device" and "id=1:id=7"; key
		// needs at least as many steps as elementType. tokenCount is the step that root is checked
		// against, 0 on the first call.
		ArrayList<String> elementTypes = parseKey(elementType);
		ArrayList<String> keyForElement = parseKey(key);
		ArrayList<Element> children = null;

		// A null element or a leaf ends the walk, and it is returned unchanged.
		while (root != null && root.getChildren() != null && root.getChildren().size() != 0) {
		
			if (root.getName().equals(elementTypes.get(tokenCount))) {
	
				// Stored children are reversed, so this gives document order.
				children = reverseChildren(root.getChildren());
			
				String concatKey = "";
				
				// Builds root's key from its key children. Each child adds the values of its
				// non-type attributes joined by "=" and then ends with ";". Example: key name="id"
				// value="1" then key name="x" value="7" give "id=1;x=7" once the trailing ";" is
				// cut.
				for (Element child: children) {
					
					if (child.getName().equals(KEY_STRING)) {
						ArrayList<Attribute> keyAttr = child.getAttrs();

						for (Attribute attr: keyAttr) {
							if (!attr.getAttrName().trim().equals(TYPE_STRING))
								concatKey = concatKey + attr.getAttrValue() + "=";									
						}
					
						concatKey = concatKey.substring(0,concatKey.length()-1) + ";";											
					}
				}				
	
				// With no key child, concatKey is empty here and substring throws
				// StringIndexOutOfBoundsException.
				concatKey = concatKey.substring(0,concatKey.length()-1);
				// The key comparison ignores case; element names are compared exactly.
				if (keyForElement.get(tokenCount).equalsIgnoreCase(concatKey)) {
					tokenCount++;					
					if (tokenCount == elementTypes.size()) {
						// Appended in document order, so once the list is reversed back for
						// storage, the new element is written last among root's children.
						children.add(newElement);
						root.setChildren(reverseChildren(children));
						return root;
					}
					else {
						// Recurses only into nested elements. Changes land on the shared child
						// objects, so the returned value is ignored. The while loop then re-tests
						// this root against the next step and returns at the first name that
						// differs.
						for (Element child: children) {
							if (!child.getName().equals(KEY_STRING) && !child.getName().equals(PROPERTY_STRING))
								addElement(child, key, elementType, newElement, tokenCount);
						}
					}
					
				}
				else return root;
				
			}
			else return root;
		}
	
		return root;
	}

	/*
	 * Function to remove the element matching the key path
	 */
	public Element removeElement(Element root, String key, String elementType, int tokenCount) {

		ArrayList<String> elementTypes = parseKey(elementType);
		ArrayList<String> keyForElement = parseKey(key);
		ArrayList<Element> children = null;

		while (root != null && root.getChildren() != null && root.getChildren().size() != 0) {
				
			if (root.getName().equals(elementTypes.get(tokenCount))) {
	
				children = reverseChildren(root.getChildren());
					
				String concatKey = "";
					
				for (Element child: children) {
					
					if (child.getName().equals(KEY_STRING)) {
						ArrayList<Attribute> keyAttr = child.getAttrs();

						for (Attribute attr: keyAttr) {
							if (!attr.getAttrName().trim().equals(TYPE_STRING))
								concatKey = concatKey + attr.getAttrValue() + "=";									
						}
					
						concatKey = concatKey.substring(0,concatKey.length()-1) + ";";											
					}
				}				
	
				concatKey = concatKey.substring(0,concatKey.length()-1);
				
				if (keyForElement.get(tokenCount).equalsIgnoreCase(concatKey)) {
					tokenCount++;
										
					if (tokenCount == elementTypes.size()) {
						// The match is this element itself; the caller one level up removes it,
						// since this call cannot reach its parent's list.
						matchFound = true;	
						return root;
					}
					else { 					
						for (Element child: children) {
							if (!child.getName().equals(KEY_STRING) && !child.getName().equals(PROPERTY_STRING) ) {
								removeElement(child, key, elementType, tokenCount);
								if (matchFound == true)	{									
									// Returns at once after the removal, because continuing the
									// for-each over a list that was just changed would throw
									// ConcurrentModificationException; only the first matching
									// child is removed.
									children.remove(child);
									matchFound = false;
									root.setChildren(reverseChildren(children));
									return root;
								}
							}
						}
					}
					
				}
				else return root;				
			}
			
			else return root;
		}
	
		return root;
	}
	
	private ArrayList<Element> reverseChildren(ArrayList<Element> original) {
		
		ArrayList<Element> reverse = new ArrayList<Element>();
		// Returns a new list and leaves the original untouched; the stored children order and
		// document order are each other's reverse.
		for (int i = original.size()-1;  i>=0; i--) {	
			reverse.add(original.get(i));
		}
		return reverse;
		
	}
	
	public ArrayList<String> parseKey(String key) {
	       
        String delm = ":";
        // StringTokenizer skips empty tokens, so "a::b" gives [a, b].
        StringTokenizer tok = new StringTokenizer(key,delm);
        ArrayList<String> ret = new ArrayList<String>();
        while (tok.hasMoreTokens())
        {
            ret.add(tok.nextToken());
        }
        return ret;
	}
	
	/*
	 * Function to modify the property values of the element matching the key path
	 */
	public Element modifyElement(Element root, String key, String elementType, Element val, int tokenCount) {

		ArrayList<String> elementTypes = parseKey(elementType);
		ArrayList<String> keyForElement = parseKey(key);
		ArrayList<Element> children = null;

		while (root != null && root.getChildren() != null && root.getChildren().size() != 0) {
				
			if (root.getName().equals(elementTypes.get(tokenCount))) {
	
				children = reverseChildren(root.getChildren());
				
				String concatKey = "";
				
				for (Element child: children) {
					
					if (child.getName().equals(KEY_STRING)) {
						ArrayList<Attribute> keyAttr = child.getAttrs();
						

						for (Attribute attr: keyAttr) {
							if (!attr.getAttrName().trim().equals(TYPE_STRING))
								concatKey = concatKey + attr.getAttrValue() + "=";									
						}
					
						concatKey = concatKey.substring(0,concatKey.length()-1) + ";";											
					}
				}				
	
				concatKey = concatKey.substring(0,concatKey.length()-1);
				if (keyForElement.get(tokenCount).equalsIgnoreCase(concatKey)) {
					tokenCount++;					
					if (tokenCount == elementTypes.size()) {
						
						// val supplies the property to change: its "name" attribute picks the
						// property and its "value" attribute gives the new value. These names are
						// compared without trimming, so val's attributes must be named exactly
						// "name" and "value", unlike parsed ones, which carry a leading space.
						ArrayList<Attribute> attributes =  val.getAttrs(); 
						String nameToLookFor = null;
						String valueReplacedWith = null;						
						for (int l = 0 ; l < attributes.size(); l++) {
							
							if (NAME_STRING.equals(attributes.get(l).getAttrName())) {
								nameToLookFor = attributes.get(l).getAttrValue();
							}
							
							if (VALUE_STRING.equals(attributes.get(l).getAttrName())) {
								valueReplacedWith = attributes.get(l).getAttrValue();
							}
						}					
						boolean nameFound = false;
						nextChild: for (int k = 0 ; k < root.getChildren().size(); k++) {
							
							if (root.getChildren().get(k).getName().equals(PROPERTY_STRING) ) {
								
								Attribute oneAttr = null;
								ArrayList<Attribute> attrs = root.getChildren().get(k).getAttrs();
								// Within one property, the name attribute must come before the
								// value attribute, since the first sets nameFound and the second
								// acts on it. Every property child with a matching name is
								// updated, e.g. property name="port" value="80" with val
								// name="port" value="81" ends with the value "81".
								for (Iterator iterator = attrs.iterator(); iterator.hasNext();) { 
									
									oneAttr = (Attribute) iterator.next();
									
									if (oneAttr.getAttrName().trim().equals(NAME_STRING) && oneAttr.getAttrValue().equals(nameToLookFor))
											nameFound = true;										
									
										if ( (nameFound == true) && oneAttr.getAttrName().trim().equals(VALUE_STRING) ) {																
											oneAttr.setAttrValue(valueReplacedWith);
											root.getChildren().get(k).setAttrs(attrs);
											// Reset so that the next property must match by its
											// own name.
											nameFound = false;
											continue nextChild;
										} 
									
								}
							}
							
						}
						return root;
					}
					else {
						for (Element child: children) {
							if (!child.getName().equals(KEY_STRING) && !child.getName().equals(PROPERTY_STRING) )
								modifyElement(child, key, elementType, val, tokenCount);
						}
					}
					
				}
				else return root;
			}
			else return root;		
		}	
		return root;
	}
	
	
	public void writeToXml(Element root) {
		
		try	{			
			// Overwrites the whole file, one tag a line, as generateTree reads it.
			BufferedWriter bw = new BufferedWriter(new FileWriter(new File(simulatorFile)));
			bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>");			
			bw.newLine();
			traverseAndWrite(root, bw);
			bw.close();
			
		}
		catch (Exception e) {
			throw new IllegalStateException("Cannot write " + simulatorFile, e);
		}
	}
	
	/*
	 * Traverse the tree and save it in an xml file
	 * */
	private boolean traverseAndWrite(Element root, BufferedWriter bw) {
		
		try	{
			
			// An element with neither children nor attributes writes nothing, so such a tag does
			// not survive a save.
			if ( root == null || ((root.getChildren() == null || root.getChildren().size() <= 0) && (root.getAttrs() == null || root.getAttrs().size() <= 0)) )
				return false;
			
			bw.write("<" + root.getName());
			int i = 0;
			while (root.getAttrs() != null && i < root.getAttrs().size()) {			
				// Names are trimmed to drop the space left by parsing; values are written as
				// stored, between double quotes.
				bw.write(" " + root.getAttrs().get(i).getAttrName().trim() + "=\"" + root.getAttrs().get(i).getAttrValue() + "\"");
				i++;
			}			
			
			if (root.getChildren() != null && root.getChildren().size() > 0)
				bw.write(">");
			else
				bw.write("/>");			
			bw.newLine();
					
			i = 0;	
			while (root.getChildren() != null && i < root.getChildren().size()) {
				// Stored children are reversed, so index i is the i-th child in document order, as
				// it was read.
				traverseAndWrite(reverseChildren(root.getChildren()).get(i), bw);
				i++;
			}
			
			if (root.getChildren() != null && root.getChildren().size() > 0) {
				bw.write("</" + root.getName() + ">");
				bw.newLine();
			}
			return true;				
			
		}
		catch (Exception ex) {
			// A write failure is printed and reported as false; callers here ignore the result, so
			// writing carries on with the next element.
			ex.printStackTrace();
		}
		
		return false;
		
	}

}
