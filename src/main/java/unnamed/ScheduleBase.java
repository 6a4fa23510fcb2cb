package unnamed;

/**
 * Base of the schedule kinds: the backup type that a schedule runs.
 */
public class ScheduleBase {
	private String backupType;

	public ScheduleBase(String backupType) {
		this.backupType = backupType;
	}

	public final String getBackupType() {
		return backupType;
	}
}
