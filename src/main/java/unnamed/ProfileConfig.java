package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The local profile, kept in config.sys as plain properties: login, server and proxy settings, and
 * for each backup set (by id) its encryption settings and whether scheduled backups run. An unset
 * value is null.
 */
public class ProfileConfig {
	static final String LOGIN_NAME = "LoginName";
	static final String PASSWORD = "Password";
	static final String PROTOCOL = "Protocol";
	static final String SERVER = "Server";
	static final String BACKUP_SERVER = "BackupServer";
	static final String HTTP_PROXY_HOST = "HttpProxyHost";
	static final String HTTP_PROXY_PORT = "HttpProxyPort";
	static final String HTTPS_PROXY_HOST = "HttpsProxyHost";
	static final String HTTPS_PROXY_PORT = "HttpsProxyPort";
	static final String SOCK4_HOST = "Sock4Host";
	static final String SOCK4_PORT = "Sock4Port";
	static final String SOCK5_HOST = "Sock5Host";
	static final String SOCK5_PORT = "Sock5Port";
	static final String PROXY_USERNAME = "ProxyUsername";
	static final String PROXY_PASSWORD = "ProxyPassword";
	// Followed by the backup-set id.
	private static final String RUN_SCHEDULED = "RunScheduledBackup.";
	private static final String KEY = "EncryptionKey.";
	private static final String ALGORITHM = "EncryptionAlgorithm.";
	private static final String MODE = "EncryptionMode.";

	private File file;
	private Properties values = new Properties();
	private Map encryptionMap = new TreeMap();
	private Map backupSets = new TreeMap();
	private boolean authenticated;

	public ProfileConfig(File file) {
		this.file = file;
	}

	public final File getFile() {
		return file;
	}

	public final void load() throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			values.load(in);
		} finally {
			in.close();
		}
		// Each backup set's entries are written together, so its run-scheduled entry finds them.
		for (Iterator it = values.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (name.startsWith(RUN_SCHEDULED)) {
				String id = name.substring(RUN_SCHEDULED.length());
				backupSets.put(id, Boolean.valueOf("Y".equals(values.getProperty(name))));
				encryptionMap.put(id, new EncryptionConfig(get(KEY + id), get(ALGORITHM + id), get(MODE + id)));
			}
		}
	}

	/**
	 * Writes config.sys, making its directory when missing.
	 */
	public final void save() throws IOException {
		for (Iterator it = encryptionMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			EncryptionConfig encryption = (EncryptionConfig) entry.getValue();
			set(KEY + entry.getKey(), encryption.getKey());
			set(ALGORITHM + entry.getKey(), encryption.getAlgorithm());
			set(MODE + entry.getKey(), encryption.getMode());
		}
		for (Iterator it = backupSets.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			set(RUN_SCHEDULED + entry.getKey(), Boolean.TRUE.equals(entry.getValue()) ? "Y" : "N");
		}
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			values.store(out, "Profile");
		} finally {
			out.close();
		}
	}

	final String get(String name) {
		return values.getProperty(name);
	}

	/**
	 * A null value removes the setting.
	 */
	final void set(String name, String value) {
		if (value == null) {
			values.remove(name);
		} else {
			values.setProperty(name, value);
		}
	}

	public final String getLoginName() {
		return get(LOGIN_NAME);
	}

	public final void setLoginName(String loginName) {
		set(LOGIN_NAME, loginName);
	}

	public final String getPassword() {
		return get(PASSWORD);
	}

	public final void setPassword(String password) {
		set(PASSWORD, password);
	}

	public final String getProtocol() {
		return get(PROTOCOL);
	}

	public final void setProtocol(String protocol) {
		set(PROTOCOL, protocol);
	}

	/**
	 * The server address, host or host:port.
	 */
	public final String getServerAddress() {
		return get(SERVER);
	}

	public final void setServer(String server) {
		set(SERVER, server);
	}

	public final String getBackupServer() {
		return get(BACKUP_SERVER);
	}

	public final void setBackupServer(String backupServer) {
		set(BACKUP_SERVER, backupServer);
	}

	public final String getHttpProxyHost() {
		return get(HTTP_PROXY_HOST);
	}

	public final String getHttpProxyPort() {
		return get(HTTP_PROXY_PORT);
	}

	public final String getHttpsProxyHost() {
		return get(HTTPS_PROXY_HOST);
	}

	public final String getHttpsProxyPort() {
		return get(HTTPS_PROXY_PORT);
	}

	public final String getSock4Host() {
		return get(SOCK4_HOST);
	}

	public final String getSock4Port() {
		return get(SOCK4_PORT);
	}

	public final String getSock5Host() {
		return get(SOCK5_HOST);
	}

	public final String getSock5Port() {
		return get(SOCK5_PORT);
	}

	public final String getProxyUser() {
		return get(PROXY_USERNAME);
	}

	public final String getProxyPassword() {
		return get(PROXY_PASSWORD);
	}

	/**
	 * The proxy of the profile's protocol: the HTTPS proxy for https, else the HTTP proxy.
	 */
	public final String getProxyHost() {
		return "https".equals(getProtocol()) ? getHttpsProxyHost() : getHttpProxyHost();
	}

	public final String getProxyPort() {
		return "https".equals(getProtocol()) ? getHttpsProxyPort() : getHttpProxyPort();
	}

	/**
	 * The SOCKS5 proxy when one is set, else the SOCKS4 one.
	 */
	public final String getSocksHost() {
		return getSock5Host() != null ? getSock5Host() : getSock4Host();
	}

	public final String getSocksPort() {
		return getSock5Host() != null ? getSock5Port() : getSock4Port();
	}

	/**
	 * Backup-set id -> EncryptionConfig.
	 */
	public final Map getEncryptionMap() {
		return encryptionMap;
	}

	/**
	 * Backup-set id -> Boolean, whether its scheduled backups run.
	 */
	public final Map getBackupSets() {
		return backupSets;
	}

	public final boolean isRunScheduledBackup(String id) {
		return Boolean.TRUE.equals(backupSets.get(id));
	}

	public final void setRunScheduled(String id, boolean runScheduled) {
		backupSets.put(id, Boolean.valueOf(runScheduled));
	}

	/**
	 * Called once the server has accepted the profile's login name and password.
	 */
	public final void markAuthenticated() {
		authenticated = true;
	}
}
