package unnamed;

/**
 * When a backup set's data is checked.
 */
public class IntegrityCheck {
	private boolean enabled;
	private String frequency;
	private int startHour;
	private int startMinute;

	public IntegrityCheck() {
		// The default, used when a set has no INTEGRITY_CHECK: disabled, empty frequency, 0:00.
		this("N", "", 0, 0);
	}

	/**
	 * enabled is the raw attribute: only "Y" enables the check.
	 */
	public IntegrityCheck(String enabled, String frequency, int startHour, int startMinute) {
		this.enabled = "Y".equals(enabled);
		this.frequency = frequency;
		this.startHour = startHour;
		this.startMinute = startMinute;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final String getFrequency() {
		return frequency;
	}

	public final int getStartHour() {
		return startHour;
	}

	public final int getStartMinute() {
		return startMinute;
	}
}
