package unnamed;

import java.util.regex.Pattern;

/**
 * Text helpers for XML output and header lines.
 */
public class XmlEscaper
{
	/**
	 * Escapes the markup characters, and the line breaks and tabs that the parser would turn
	 * into spaces in an attribute value. Fits both attribute values in double quotes and text.
	 */
	public static final String escape(String text)
	{
		StringBuffer buf = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\n': buf.append("&#10;"); break;
				case '\r': buf.append("&#13;"); break;
				case '\t': buf.append("&#9;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Splits text at each occurrence of separator, taken literally. Empty pieces at the end are
	 * dropped, so "a\r\nb\r\n\r\n" split at "\r\n" gives "a" and "b".
	 */
	public static final String[] split(String text, String separator)
	{
		return text.split(Pattern.quote(separator));
	}
}
