/*
 * Prints the current profile to standard output. handle reads the profile from AppConfig and
 * prints it. It returns successResult, or prints the exception and returns failureResult. The
 * fixed fields are always printed; each proxy pair is printed only when its host is non-empty, and
 * proxy credentials only when a proxy user is set. Each encryption-map entry is matched to a
 * backup set through the AppConfig session. So when the map has entries, setSession must have run
 * first; otherwise the resulting exception is caught and failureResult is returned.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

class ConfigPrinter extends Handler {
	public final Outcome successResult = new Outcome(this);
	public final Outcome failureResult = new Outcome(this);
	private AppConfig config;

	public ConfigPrinter(AppConfig config) {
		this.config = config;
	}

	/**
	 * Any exception from reading or printing, including one partway through the output, turns into
	 * failureResult after its message and stack trace are printed.
	 */
	public final Outcome handle() {
		try {
			ProfileConfig profile = config.getProfileConfig();
			printConfig(profile);
			return successResult;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return failureResult;
	}

	private final void printConfig(ProfileConfig profile) {
		System.out.println("");
		printField("Login Name", profile.getLoginName());
		printField("Password", profile.getPassword());
		printField("Backup Server", profile.getBackupServer());
		printField("Server", profile.getServerAddress());

		printField("Protocol", profile.getProtocol());

		String httpProxyHost = profile.getHttpProxyHost();
		String httpProxyPort = profile.getHttpProxyPort();
		// A null or empty host skips the whole block, so the port is not printed even when it is
		// set.
		if (httpProxyHost != null && !httpProxyHost.equals("")) {
			printField("HTTP proxy host", httpProxyHost);
			printField("HTTP proxy port", httpProxyPort);
		}
		String httpsProxyHost = profile.getHttpsProxyHost();
		String httpsProxyPort = profile.getHttpsProxyPort();
		if (httpsProxyHost != null && !httpsProxyHost.equals("")) {
			printField("HTTPS proxy host", httpsProxyHost);
			printField("HTTPS proxy port", httpsProxyPort);
		}
		String sock4Host = profile.getSock4Host();
		String sock4Port = profile.getSock4Port();
		if (sock4Host != null && !sock4Host.equals("")) {
			printField("Sock4 host", sock4Host);
			printField("Sock4 port", sock4Port);
		}
		String sock5Host = profile.getSock5Host();
		String sock5Port = profile.getSock5Port();
		if (sock5Host != null && !sock5Host.equals("")) {
			printField("Sock5 host", sock5Host);
			printField("Sock5 port", sock5Port);
		}
		String proxyUsername = profile.getProxyUser();
		String proxyPassword = profile.getProxyPassword();
		if (proxyUsername != null && !proxyUsername.equals("")) {
			printField("Proxy username", proxyUsername);
			printField("Proxy password", proxyPassword);
		}
		// A raw iterator: keys are cast to String backup-set ids and values to EncryptionConfig.
		for (Iterator it = profile.getEncryptionMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			BackupSetConfig backupSet = config.getSession().getBackupSet(key);
			// An id with no matching backup set in the session is skipped without any output.
			if (backupSet == null)
				continue;
			String backupSetName = backupSet.getName();
			EncryptionConfig value = (EncryptionConfig) entry.getValue();
			String encryptionKey = value.getKey();
			String algorithm = value.getAlgorithm();
			String mode = value.getMode();
			// The scheduled-backup flag is looked up by the set's directory name, not by the map
			// key.
			String runScheduled = profile.isRunScheduledBackup(backupSet.getDirectoryName()) ? "Yes" : "No";
			// In MessageFormat a doubled single quote prints one literal quote, so a line reads
			// for example: Set1 : Key='k' Algorithm='a' Mode='m' RunScheduledBackup='Yes'.
			String line = MessageFormat.format("{0} : Key=''{1}'' Algorithm=''{2}'' Mode=''{3}'' RunScheduledBackup=''{4}''", backupSetName,
					encryptionKey, algorithm, mode, runScheduled);
			System.out.println(line);
		}

		System.out.println("");
	}

	/**
	 * Prints "label: value" on one line; a null value prints as "null".
	 */
	private final void printField(String label, String value) {
		System.out.print(label);
		System.out.print(": ");
		System.out.println(value);
	}
}
