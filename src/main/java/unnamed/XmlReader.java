package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document into XmlNode objects with the JDK's XML parser.
 */
public class XmlReader
{
	/**
	 * Parses the stream and returns the document node, whose children are the top-level
	 * elements. Whitespace-only text, comments and processing instructions make no node.
	 */
	public static final XmlNode parse(InputStream in) throws XmlParseException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// CDATA sections join the text around them, so an element's text is one node
			factory.setCoalescing(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The parser's own handler would print every fatal error before it is thrown
			builder.setErrorHandler(new DefaultHandler());
			return toXmlNode(builder.parse(in));
		}
		catch (SAXException | IOException | ParserConfigurationException e)
		{
			throw new XmlParseException(e.toString());
		}
	}

	private static XmlNode toXmlNode(Node node)
	{
		XmlNode result = new XmlNode(node.getNodeType() == Node.ELEMENT_NODE ? node.getNodeName() : null, null);

		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			result.addAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}

		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				result.addChild(toXmlNode(child));
			}
			else if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() > 0)
			{
				result.addChild(new XmlNode(null, child.getNodeValue()));
			}
		}
		return result;
	}
}
