package unnamed;

/**
 * A second, local copy of a backup set. Off by default.
 */
public class ExtraLocalBackup {
	private boolean enabled;
	private boolean zip;
	private String backupTo = "";

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isZip() {
		return zip;
	}

	public final void setZip(boolean zip) {
		this.zip = zip;
	}

	public final String getBackupTo() {
		return backupTo;
	}

	public final void setBackupTo(String backupTo) {
		this.backupTo = backupTo;
	}
}
