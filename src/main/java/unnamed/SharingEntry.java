package unnamed;

/**
 * A shared directory of a backup set with its password and privilege.
 */
public class SharingEntry {
	private String id;
	private String dir;
	private String password;
	private String privilege;

	public SharingEntry(String id, String dir, String password, String privilege) {
		this.id = id;
		this.dir = dir;
		this.password = password;
		this.privilege = privilege;
	}

	public final String getId() {
		return id;
	}

	public final String getDir() {
		return dir;
	}

	public final String getPassword() {
		return password;
	}

	public final String getPrivilege() {
		return privilege;
	}
}
