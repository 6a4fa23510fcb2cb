package unnamed;

/**
 * Thrown when a parsed document lacks the tags or attributes that the reader expects.
 */
public class XmlFormatException extends XmlParseException
{
	public XmlFormatException(String message)
	{
		super(message);
	}
}
