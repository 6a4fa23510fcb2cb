package unnamed;

import java.util.Objects;

/**
 * A time window item.
 */
public class TimeWindow
{

	byte month;
	byte dayOfMonth;
	byte weekday;
	byte weekOfMonth;

	byte startHour;

	byte endHour;

	byte endMinute;

	long identifier;

	/**
	 * Default constructor
	 */
	public TimeWindow()
	{
		// Default window: all date fields 0, from hour 6 until 23:59, identifier -1.
		this(
			(byte) 0,
			(byte) 0,
			(byte) 0,
			(byte) 0,
			(byte) 6,
			(byte) 23,
			(byte) 59,
			-1L);
	}

	/**
	 * Constructor
	 * 
	 */
	public TimeWindow(
		byte month,
		byte dayOfMonth,
		byte weekday,
		byte weekOfMonth,
		byte startHour,
		byte endHour,
		byte endMinute,
		long identifier)
	{
		this.month = month;
		this.dayOfMonth = dayOfMonth;
		this.weekday = weekday;
		this.weekOfMonth = weekOfMonth;
		this.startHour = startHour;
		this.endHour = endHour;
		this.endMinute = endMinute;

		this.identifier = identifier;
	}

	/**
	 * Compare this object to another object
	 * @param obj - object to compare
	 * @return true if equal, false otherwise
	 */
	public final boolean equals(Object obj)
	{
		// Cast to instance of TimeWindow
		if (!(obj instanceof TimeWindow))
		{
			return false;
		}

		// endMinute is not compared
		TimeWindow tw = (TimeWindow) obj;

		// Windows ending at 23:30 and 23:59 that match in every other field compare as equal.
		return month == tw.month
			&& dayOfMonth == tw.dayOfMonth
			&& weekday == tw.weekday
			&& weekOfMonth == tw.weekOfMonth
			&& startHour == tw.startHour
			&& endHour == tw.endHour
			&& identifier == tw.identifier;
	}

	/**
	 * Built from the fields that equals compares
	 */
	public final int hashCode()
	{
		return Objects.hash(month, dayOfMonth, weekday, weekOfMonth, startHour, endHour, identifier);
	}

}
