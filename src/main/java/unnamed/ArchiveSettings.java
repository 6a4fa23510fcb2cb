/*
 * Holds four independent flags that are fixed at construction and only read afterwards. Any
 * combination is allowed, including all false.
 */
package unnamed;

/**
 * Which archives a backup set keeps.
 */
public class ArchiveSettings {
	private boolean weekly;
	private boolean monthly;
	private boolean quarterly;
	private boolean yearly;

	/**
	 * No archive.
	 */
	public ArchiveSettings() {
	}

	/**
	 * The arguments map one to one onto the getters, in the same order.
	 */
	public ArchiveSettings(boolean weekly, boolean monthly, boolean quarterly, boolean yearly) {
		this.weekly = weekly;
		this.monthly = monthly;
		this.quarterly = quarterly;
		this.yearly = yearly;
	}

	public final boolean isWeekly() {
		return weekly;
	}

	public final boolean isMonthly() {
		return monthly;
	}

	public final boolean isQuarterly() {
		return quarterly;
	}

	public final boolean isYearly() {
		return yearly;
	}
}
