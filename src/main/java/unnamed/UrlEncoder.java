package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes a query parameter's value (UTF-8, form encoding).
 */
public class UrlEncoder
{
	public static final String encode(String value)
	{
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
