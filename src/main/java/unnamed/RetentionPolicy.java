package unnamed;

/**
 * How long a backup set keeps removed files: period counted in unit.
 */
public class RetentionPolicy {
	private String unit;
	private int period;

	public RetentionPolicy() {
		// The default, used when a set has no RETENTION_POLICY: empty unit, period 0.
		this("", 0);
	}

	public RetentionPolicy(String unit, int period) {
		this.unit = unit;
		this.period = period;
	}

	public final String getUnit() {
		return unit;
	}

	public final int getPeriod() {
		return period;
	}
}
