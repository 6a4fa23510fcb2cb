/*
 * Holds a named backup schedule whose start hour, minute and duration are kept in a TimeOfDay. The
 * constructors chain down to the six-argument form. The string form parses with Integer.parseInt,
 * so non-numeric text throws NumberFormatException, and the five-argument form sets the backup
 * type to FILE. Equality and hashing use only the name, so schedules with different ids but the
 * same name are equal.
 */
package unnamed;

public class Schedule extends ScheduleBase {
	private String scheduleId;
	private String scheduleName;
	private TimeOfDay startTime;

	public Schedule() {
		// The id comes from the millisecond clock, so two schedules made in the same millisecond
		// share an id. The default starts at 21:00 and runs 11 with backup type FILE.
		this(Long.toString(System.currentTimeMillis()), "Daily-Schedule", 21, 0, 11);
	}

	public Schedule(String scheduleId, String scheduleName, String hour, String minute, String duration, String backupType) {
		this(scheduleId, scheduleName, Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(duration), backupType);
	}

	public Schedule(String scheduleId, String scheduleName, int hour, int minute, int duration) {
		this(scheduleId, scheduleName, hour, minute, duration, "FILE");
	}

	public Schedule(String scheduleId, String scheduleName, int hour, int minute, int duration, String backupType) {
		super(backupType);
		this.scheduleId = scheduleId;
		this.scheduleName = scheduleName;
		startTime = new TimeOfDay();
		startTime.setHour(hour);
		startTime.setMinute(minute);
		startTime.setDuration(duration);
	}

	public final String getScheduleId() {
		return scheduleId;
	}

	public final String getScheduleName() {
		return scheduleName;
	}

	public final TimeOfDay getStartTime() {
		return startTime;
	}

	public final boolean equals(Object obj) {
		// A null argument fails the instanceof test, so equals returns false.
		if (!(obj instanceof Schedule)) {
			return false;
		} else {
			Schedule other = (Schedule) obj;
			return scheduleName.equals(other.getScheduleName());
		}
	}

	public final int hashCode() {
		return scheduleName.hashCode();
	}

	public final String toString() {
		return scheduleName;
	}
}
