package unnamed;

/**
 * A schedule that runs once on a given date.
 */
public class CustomSchedule extends ScheduleBase {
	private String id;
	private String name;
	private String date;
	private TimeOfDay time = new TimeOfDay();

	/**
	 * Non-numeric hour, minute or duration throw NumberFormatException.
	 */
	public CustomSchedule(String id, String name, String date, String hour, String minute, String duration,
			String backupType) {
		super(backupType);
		this.id = id;
		this.name = name;
		this.date = date;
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

	public final String getDate() {
		return date;
	}

	public final TimeOfDay getTime() {
		return time;
	}
}
