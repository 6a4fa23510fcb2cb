package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of a parsed document: an element with its name, attributes and children, a text node
 * (no name, only text), or the document node (no name, the top-level elements as children).
 */
public class XmlNode
{
	private String name;
	private String text;
	private Vector attributeNames = new Vector();
	private Hashtable attributes = new Hashtable();
	private Vector children = new Vector();

	XmlNode(String name, String text)
	{
		this.name = name;
		this.text = text;
	}

	final void addAttribute(String attrName, String value)
	{
		attributeNames.addElement(attrName);
		attributes.put(attrName, value);
	}

	final void addChild(XmlNode child)
	{
		children.addElement(child);
	}

	/**
	 * The tag name, null for a text node and for the document node
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * The text of a text node, null for an element: an element's text is its first child's
	 */
	public final String getText()
	{
		return text;
	}

	public final Enumeration getChildren()
	{
		return children.elements();
	}

	public final Enumeration getAttributeNames()
	{
		return attributeNames.elements();
	}

	public final String getAttributeValue(String attrName)
	{
		return (String) attributes.get(attrName);
	}
}
