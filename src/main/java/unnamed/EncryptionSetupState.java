package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Asks the encryption settings of the first backup set of the session that the profile has none
 * for, records them with scheduled backups on, and saves config.sys. It fails when every backup set
 * has its settings.
 */
class EncryptionSetupState extends Handler {
	public final Outcome successResult = new Outcome(this);
	public final Outcome failureResult = new Outcome(this);
	private AppConfig config;

	public EncryptionSetupState(AppConfig config) {
		this.config = config;
	}

	public final Outcome handle() {
		try {
			ProfileConfig profile = config.getProfileConfig();
			Map encryptionMap = profile.getEncryptionMap();
			for (Iterator it = config.getSession().getBackupSets().iterator(); it.hasNext();) {
				BackupSetConfig backupSet = (BackupSetConfig) it.next();
				String id = backupSet.getDirectoryName();
				if (encryptionMap.containsKey(id)) {
					continue;
				}
				System.out.println("");
				System.out.println(new StringBuffer().append("Encryption setting of backup set ").append(backupSet.getName()).toString());
				String key = new ConsoleInput("Encryption Key: ").readLine();
				String algorithm = new ConsoleInput("Encryption Algorithm: ").readLine();
				String mode = new ConsoleInput("Encryption Mode: ").readLine();
				encryptionMap.put(id, new EncryptionConfig(key, algorithm, mode));
				profile.setRunScheduled(id, true);
				profile.save();
				return successResult;
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return failureResult;
	}
}
