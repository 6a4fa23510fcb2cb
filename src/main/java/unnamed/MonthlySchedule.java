package unnamed;

/**
 * MonthlySchedule represents a monthly schedule item.
 */
public class MonthlySchedule extends ScheduleBase
{

	/**
	 * Allowed day names and week ordinals. The first three day entries name groups of days rather
	 * than a single weekday.
	 */
	public static final String[] dayNames =
		{
			"Day",
			"Weekday",
			"Weekend",
			"Sunday",
			"Monday",
			"Tuesday",
			"Wednesday",
			"Thursday",
			"Friday",
			"Saturday" };

	public static final String[] weekOrdinals =
		{
			"First",
			"Second",
			"Third",
			"Fourth",
			"Last" };

	private String id;
	private String name;
	private int interval;
	private String week;
	private String dayName;
	private TimeOfDay time;

	/**
	 * Constructor
	 */
	public MonthlySchedule()
	{
		// Defaults: interval 1, first Friday at 8:00 with duration -1, backup type "FILE".
		this("Monthly-Schedule", "1", "First", "Friday", "8", "0", "-1");
	}

	/**
	 * Constructor with the default backup type
	 */
	public MonthlySchedule(
		String name,
		String interval,
		String week,
		String dayName,
		String hour,
		String minute,
		String duration)
	{
		this(name, interval, week, dayName, hour, minute, duration, "FILE");
	}

	/**
	 * Constructor with an id from the current time
	 */
	public MonthlySchedule(
		String name,
		String interval,
		String week,
		String dayName,
		String hour,
		String minute,
		String duration,
		String backupType)
	{
		// The id is the current time in milliseconds, so two schedules built in the same
		// millisecond share an id.
		this(
			Long.toString(System.currentTimeMillis()),
			name,
			interval,
			week,
			dayName,
			hour,
			minute,
			duration,
			backupType);
	}

	/**
	 * Constructor
	 */
	public MonthlySchedule(
		String id,
		String name,
		String interval,
		String week,
		String dayName,
		String hour,
		String minute,
		String duration,
		String backupType)
	{

		super(backupType);
		time = new TimeOfDay();

		this.id = id;
		this.name = name;
		// Interval, hour, minute and duration must be decimal integers. Otherwise
		// NumberFormatException is thrown.
		this.interval = Integer.parseInt(interval);
		this.week = week;
		this.dayName = dayName;
		time.setHour(Integer.parseInt(hour));
		time.setMinute(Integer.parseInt(minute));
		time.setDuration(Integer.parseInt(duration));
	}

	/**
	 * Returns the time of day
	 */
	public final TimeOfDay getTime()
	{
		return time;
	}

	/**
	 * Returns the repeat interval
	 */
	public final int getInterval()
	{
		return interval;
	}

	/**
	 * Returns the Week of the schedule
	 */
	public final String getWeek()
	{
		return week;
	}

	/**
	 * Returns the day of the schedule
	 */
	public final String getDay()
	{
		return dayName;
	}

	/**
	 * Returns the id of the schedule
	 */
	public final String getId()
	{
		return id;
	}

	/**
	 * Gets the name of this object
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * Compare this object to another object
	 * @param obj - object to compare
	 * @return true if equal, false otherwise
	 */
	public final boolean equals(Object obj)
	{
		// Cast to instance of MonthlySchedule
		if (!(obj instanceof MonthlySchedule))
		{
			return false;
		}

		MonthlySchedule other = (MonthlySchedule) obj;
		// Equality uses the name alone, and that name must not be null.
		return this.name.equals(other.getName());
	}

	/**
	 * @return The name of this object
	 */
	public final String toString()
	{
		return name;
	}
}
