/*
 * Holds one weekly schedule: its id, name, seven day flags, and a TimeOfDay parsed from the hour,
 * minute and duration strings, while ScheduleBase keeps the backup type. All values are set once
 * in the constructor and read through getters.
 */
package unnamed;

/**
 * A schedule that runs on chosen weekdays.
 */
public class WeeklySchedule extends ScheduleBase {
	private String id;
	private String name;
	private boolean[] weekDays;
	private TimeOfDay time = new TimeOfDay();

	/**
	 * Non-numeric hour, minute or duration throw NumberFormatException.
	 */
	public WeeklySchedule(String id, String name, boolean sun, boolean mon, boolean tue, boolean wed, boolean thu,
			boolean fri, boolean sat, String hour, String minute, String duration, String backupType) {
		super(backupType);
		this.id = id;
		this.name = name;
		weekDays = new boolean[] { sun, mon, tue, wed, thu, fri, sat };
		time.setHour(Integer.parseInt(hour));
		time.setMinute(Integer.parseInt(minute));
		time.setDuration(Integer.parseInt(duration));
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Sunday first, Saturday last
	 */
	public final boolean[] getWeekDays() {
		// Returns the array itself, so a caller that changes an element changes this schedule's
		// days.
		return weekDays;
	}

	public final TimeOfDay getTime() {
		return time;
	}
}
