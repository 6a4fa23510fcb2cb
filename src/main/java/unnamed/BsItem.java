/*
 * Holds a backup-set entry's id, name and display name. Equality and hashing use the id alone, so
 * two items with the same id but different names are equal. toString returns the display name.
 */
package unnamed;

public class BsItem {
	private String id;
	private String name;
	private String displayName;

	/**
	 * Leaves all three fields null.
	 */
	public BsItem() {
	}

	public BsItem(String id, String name, String displayName) {
		this.id = id;
		this.name = name;
		this.displayName = displayName;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof BsItem)) {
			return false;
		} else {
			BsItem other = (BsItem) obj;
			return id.equals(other.id);
		}
	}

	/**
	 * Equal ids give equal hash codes, as equals compares the id alone.
	 */
	public final int hashCode() {
		return id.hashCode();
	}

	public final String toString() {
		return displayName;
	}
}
