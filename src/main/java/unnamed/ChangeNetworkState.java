/*
 * Walks the prompts in a fixed order: the protocol, the server, then each proxyFields entry. Each
 * answer updates the profile in memory, and the profile is written once at the end. If a read or
 * the save throws an IOException, the message is printed, failureResult is returned and the
 * profile is not saved.
 */
package unnamed;

import java.io.IOException;

/**
 * Asks for the protocol, the server address and the proxy settings, showing each current value,
 * and saves config.sys. Enter keeps a value; "-" clears a proxy setting.
 */
class ChangeNetworkState extends Handler {
	public final Outcome successResult = new Outcome(this);
	public final Outcome failureResult = new Outcome(this);
	/**
	 * Each row pairs the label shown to the user with the ProfileConfig key passed to get and set.
	 */
	private static final String[][] proxyFields = {
		{ "HTTP proxy host", ProfileConfig.HTTP_PROXY_HOST },
		{ "HTTP proxy port", ProfileConfig.HTTP_PROXY_PORT },
		{ "HTTPS proxy host", ProfileConfig.HTTPS_PROXY_HOST },
		{ "HTTPS proxy port", ProfileConfig.HTTPS_PROXY_PORT },
		{ "Sock4 host", ProfileConfig.SOCK4_HOST },
		{ "Sock4 port", ProfileConfig.SOCK4_PORT },
		{ "Sock5 host", ProfileConfig.SOCK5_HOST },
		{ "Sock5 port", ProfileConfig.SOCK5_PORT },
		{ "Proxy username", ProfileConfig.PROXY_USERNAME },
		{ "Proxy password", ProfileConfig.PROXY_PASSWORD }
	};
	private AppConfig config;

	public ChangeNetworkState(AppConfig config) {
		this.config = config;
	}

	public final Outcome handle() {
		try {
			ProfileConfig profile = config.getProfileConfig();
			System.out.println("");
			// The loop repeats only on a non-empty answer other than http or https; an empty
			// answer keeps the current protocol.
			while (true) {
				String protocol = new ConsoleInput(prompt("Protocol (http or https)", profile.getProtocol(), "")).readLine();
				if ("http".equals(protocol) || "https".equals(protocol)) {
					profile.setProtocol(protocol);
					break;
				} else if ("".equals(protocol)) {
					break;
				}
				System.out.println("Invalid protocol. Please enter http or https");
			}
			String server = new ConsoleInput(prompt("Server address (host or host:port)", profile.getServerAddress(), "")).readLine();
			// The text is passed on as typed, without any check of its form.
			if (!"".equals(server)) {
				profile.setServer(server);
			}
			for (int i = 0; i < proxyFields.length; i++) {
				String name = proxyFields[i][1];
				String value = new ConsoleInput(prompt(proxyFields[i][0], profile.get(name), ", - clears it")).readLine();
				if ("-".equals(value)) {
					// Setting null is the only way to remove a proxy value, because an empty
					// answer means keep.
					profile.set(name, null);
				} else if (!"".equals(value)) {
					profile.set(name, value);
				}
			}
			profile.save();
			return successResult;
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		return failureResult;
	}

	/**
	 * For example, prompt("Sock4 port", null, ", - clears it") gives "Sock4 port [] (Enter keeps
	 * it, - clears it): ".
	 */
	private static final String prompt(String label, String value, String clear) {
		return new StringBuffer().append(label).append(" [").append(value == null ? "" : value).append("] (Enter keeps it").append(clear).append("): ").toString();
	}
}
