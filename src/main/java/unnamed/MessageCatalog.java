/*
 * Looks up message texts in one ResourceBundle loaded when the instance is built; the constants
 * are the keys the callers pass to getText.
 */
package unnamed;

import java.util.ResourceBundle;

/**
 * Message texts by key, read from a properties resource (ObmcoreRes.properties by default).
 */
public class MessageCatalog {
	public static final String DEFAULT_KEY = "DEFAULT_KEY";
	public static final String LOGIN_REFUSED = "LOGIN_REFUSED";
	public static final String MALFORMED_BLOCK = "MALFORMED_BLOCK";
	public static final String UNKNOWN_BLOCK_TYPE = "UNKNOWN_BLOCK_TYPE";
	public static final String SERVER_CONFIG = "SERVER_CONFIG";
	private final ResourceBundle bundle;

	public MessageCatalog() {
		this("ObmcoreRes");
	}

	public MessageCatalog(String name) {
		// getBundle uses the default locale and throws MissingResourceException when no bundle of
		// that name is found.
		bundle = ResourceBundle.getBundle(name);
	}

	public final String getText(String key) {
		// A key that the bundle lacks throws MissingResourceException rather than returning null.
		return bundle.getString(key);
	}
}
