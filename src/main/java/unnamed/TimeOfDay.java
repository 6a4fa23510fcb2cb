package unnamed;

/**
 * A schedule's start time and duration, as UserConfigXml reads and writes HOUR, MINUTE and
 * DURATION.
 */
public class TimeOfDay {
	private int hour;
	private int minute;
	private int duration;

	public final int getHour() {
		return hour;
	}

	public final void setHour(int hour) {
		this.hour = hour;
	}

	public final int getMinute() {
		return minute;
	}

	public final void setMinute(int minute) {
		this.minute = minute;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final int getDuration() {
		return duration;
	}
}
