/*
 * An IOException for protocol errors; the no-argument form takes its message from a shared
 * MessageCatalog under DEFAULT_KEY.
 */
package unnamed;

import java.io.IOException;

public class ProtocolException extends IOException {
	private static final MessageCatalog messages = new MessageCatalog();

	public ProtocolException() {
		this(messages.getText(MessageCatalog.DEFAULT_KEY));
	}

	public ProtocolException(String message) {
		super(message);
	}

	static final MessageCatalog getMessages() {
		return messages;
	}
}
