package unnamed;

import java.io.InputStream;

/**
 * <p>
 * The class ServerReply is the abstract base class of the message classes represented XML tags
 * dealing with reply to client requests.
 * </p>
 */
public abstract class ServerReply {

    /**
     * Retrieves the fields using a parser. The <i>reply</i> Class is
     * instantiated according to the information in the inputStream and
     * returned.
     * @param is the input stream to parse
     * @return the ServerReply Object
     */
    public static final ServerReply parse(InputStream is) {
	
        XmlDecoderHelper x = new XmlDecoderHelper();
	
	    // Any reply other than OK yields an ErrorReply. This includes malformed XML and a missing
	    // Reply root; the exception text is only printed.
	    try {
        XmlNode n = XmlDecoderHelper.getFirstChild(XmlReader.parse(is));
	    x.checkTagName(n, "Reply");
	    n = x.getFirstChild(n);
	    String tagName = x.getTagName(n);
	    if ("OK".equals(tagName)) {
		    return new OkReply();
	    } else if ("Err".equals(tagName)) {
		    return new ErrorReply();
	    }
	    } catch (Exception e) {
	        System.out.println(e.getMessage());
	    }
	
	return new ErrorReply();
    }
}
