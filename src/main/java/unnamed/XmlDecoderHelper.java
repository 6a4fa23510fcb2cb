package unnamed;

import java.util.Enumeration;

/**
 * This class decodes application-level tags from parsed XML
 */
public class XmlDecoderHelper extends XmlReader
{

	/**
	 *  Search and return a value for the specified tag from parsed XML
	 * @param parsedXML - XmlNode from parsed XML
	 * @param tagValue - tag to find
	 * @return - tag value
	 */
	public static final String getTagValue(XmlNode parsedXML, String tagValue)
		throws XmlFormatException
	{

		// Throws unless the node is named tagValue. Returns the text of its first child, or an
		// empty string when it has no children.
		if (parsedXML == null || parsedXML.getName() == null)
		{
			throw new XmlFormatException(
				"XmlDecoder.GetStringTag: ParsedXML is null for tag=" + tagValue);
		}

		if (parsedXML.getName().compareTo(tagValue) != 0)
		{
			throw new XmlFormatException(
				"XmlDecoder.GetStringTag: " + tagValue + " tag is missing");
		}

		Enumeration children = parsedXML.getChildren();
		if (children.hasMoreElements())
		{
			XmlNode attrib = (XmlNode) children.nextElement();
			return attrib.getText();
		}

		return "";

	}

	/**
	 *  Search and return the attribute's value
	 * @param parsedXML XmlNode from parsed XML
	 * @param attribute Attribute name to find
	 * @return - attribute value
	 */
	public static final String getAttribute(XmlNode parsedXML, String attribute)
		throws XmlFormatException
	{

		if (parsedXML == null)
		{
			throw new XmlFormatException(
				"XmlDecoder.GetAttribute: ParsedXML is null where getting attrib="
					+ attribute);
		}

		// Returns null, not an exception, when the attribute is absent. Only a null node throws.
		Enumeration attribList = parsedXML.getAttributeNames();
		while (attribList.hasMoreElements())
		{
			String attrib = (String) attribList.nextElement();
			if (attrib.compareTo(attribute) == 0)
			{
				return parsedXML.getAttributeValue(attrib);
			}
		}

		return null;

	}

	/**
	 * Check that the node has the given tag name
	 * @param parsedXML - XmlNode from parsed XML
	 * @param tagValue - expected tag name
	 */
	public static final void checkTagName(XmlNode parsedXML, String tagValue)
		throws XmlFormatException
	{

		if (parsedXML == null)
		{
			throw new XmlFormatException(
				"XmlDecoder.CheckTagName: ParsedXML is null where check Tag="
					+ tagValue);
		}
		if (parsedXML.getName().compareTo(tagValue) != 0)
		{
			// An Err node gets its own message so a server error is told apart from an unexpected
			// tag.
			if (parsedXML.getName().compareTo("Err") == 0)
			{
				throw new XmlFormatException(
					"XmlDecode.CheckTagName: Error tag is encountered in XML document.");
			}
			else
			{
				throw new XmlFormatException(
					"XmlDecode.CheckTagName: " + tagValue + " tag is missing.");
			}
		}
	}

	/**
	 * Get the name of the tag
	 */
	public static final String getTagName(XmlNode parsedXML)
		throws XmlFormatException
	{
		if (parsedXML == null)
		{
			throw new XmlFormatException("XmlDecoder.getTagName: ParsedXML is null");
		}

		return parsedXML.getName();
	}

	/**
	 * Helper method to get the first child tag
	 */
	public static final XmlNode getFirstChild(XmlNode root)
	{
		// root must not be null. Throws NoSuchElementException when the node has no children.
		Enumeration children = root.getChildren();

		return (XmlNode) children.nextElement();
	}

	/**
	 * Helper method to get the children tags
	 */
	public static final Enumeration getChildren(XmlNode root)
	{
		return root.getChildren();
	}
}
