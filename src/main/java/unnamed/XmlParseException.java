package unnamed;

/**
 * Thrown when an XML document cannot be read or parsed.
 */
public class XmlParseException extends Exception
{
	public XmlParseException(String message)
	{
		super(message);
	}
}
