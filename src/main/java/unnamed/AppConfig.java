/*
 * Builds the application's configuration from an install directory and a per-user data directory.
 * The constructor loads custom.xml from the install directory if it exists, then loads
 * config/config.sys from the data directory. When config.sys is absent, it seeds the profile from
 * the custom settings instead. The file getters rebuild their paths from the data directory string
 * on each call. The session is null until setSession is called, so any code that reads getSession
 * must run after that.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AppConfig {
	public static final boolean debug = BuildFlags.debugEnabled;
	/**
	 * Public, static and not final, so any code may replace the catalog that getMessages returns.
	 */
	public static MessageCatalog messages = new MessageCatalog("ObmcoreRes");
	private String installDir;
	private String dataDir;
	private ProfileConfig profileConfig;
	private CustomConfig customConfig;
	private UserConfigXml activeSession;

	public AppConfig(String installDir) throws IOException, ParserConfigurationException, SAXException, ConfigException {
		// The install path is made absolute against the current working directory, and the data
		// directory defaults to defaultDataDir.
		this(new File(installDir).getAbsolutePath(), defaultDataDir());
	}

	public AppConfig(String installDir, String dataDir) throws IOException, ParserConfigurationException, SAXException, ConfigException {
		this.installDir = installDir;
		this.dataDir = dataDir;
		File customFile = new File(new File(installDir), "custom.xml");
		// The CustomConfig object is built even when custom.xml is missing; its getters below are
		// then called without load having run.
		customConfig = new CustomConfig(customFile);
		if (customFile.exists()) {
			customConfig.load();
		}
		File configFile = getConfigFile();
		profileConfig = new ProfileConfig(configFile);
		if (configFile.exists()) {
			profileConfig.load();
		} else {
			// A null protocol from the custom settings would throw NullPointerException here and
			// fail the constructor.
			String protocol = customConfig.getProtocol().toLowerCase();
			String host = customConfig.getHost();
			String port = customConfig.getPort();
			profileConfig.setProtocol(protocol);
			// A default port is left off the server address: http with 80, or https with 443,
			// stores the bare host. For example, https with host h and port 8443 stores h:8443.
			if ("http".equals(protocol) && "80".equals(port)) {
				profileConfig.setServer(host);
			} else if ("https".equals(protocol) && "443".equals(port)) {
				profileConfig.setServer(host);
			} else if (host == null || host.equals("")) {
				profileConfig.setServer(host);
			} else {
				profileConfig.setServer(new StringBuffer().append(host).append(":").append(port).toString());
			}
			String backupServer = customConfig.getBackupServer();
			profileConfig.setBackupServer(backupServer);
		}
	}

	public static final String defaultDataDir() {
		// For example, user.home /home/u with separator / gives /home/u/.obm.
		return new StringBuffer().append(System.getProperty("user.home")).append(File.separator).append(".obm").toString();
	}

	public static final MessageCatalog getMessages() {
		return messages;
	}

	public final File getInstallDir() {
		return new File(installDir);
	}

	public final File getDataDir() {
		return new File(dataDir);
	}

	/**
	 * Resolves to dataDir/config/config.sys, the same relative path as Constants.configPath.
	 */
	private final File getConfigFile() {
		File dataDirFile = new File(dataDir);
		File configDir = new File(dataDirFile, "config");
		return new File(configDir, "config.sys");
	}

	public final File getProfileFile() {
		File dataDirFile = new File(dataDir);
		File configDir = new File(dataDirFile, "config");
		return new File(configDir, "Profile.sys");
	}

	public final File getBsListFile() {
		File dataDirFile = new File(dataDir);
		File configDir = new File(dataDirFile, "config");
		return new File(configDir, "BsList.ini");
	}

	public final ProfileConfig getProfileConfig() {
		return profileConfig;
	}

	public final UserConfigXml getSession() {
		return activeSession;
	}

	public final void setSession(UserConfigXml session) {
		activeSession = session;
	}
}
