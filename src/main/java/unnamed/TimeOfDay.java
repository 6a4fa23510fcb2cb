package unnamed;

/**
 * A schedule's start time. The third field is set as the second and read back as the duration:
 * UserConfigXml passes DURATION in as the second and writes it from getDuration.
 */
public class TimeOfDay {
	private int hour;
	private int minute;
	private int second;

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

	public final void setSecond(int second) {
		this.second = second;
	}

	public final int getDuration() {
		return second;
	}
}
