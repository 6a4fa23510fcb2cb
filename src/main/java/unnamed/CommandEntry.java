/*
 * Holds four strings, set once in the constructor and only read through the getters. No field is
 * checked, so any of them may be null.
 */
package unnamed;

/**
 * A command run before or after a backup.
 */
public class CommandEntry {
	private String id;
	private String name;
	private String path;
	private String workingDir;

	public CommandEntry(String id, String name, String path, String workingDir) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.workingDir = workingDir;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getPath() {
		return path;
	}

	public final String getWorkingDir() {
		return workingDir;
	}
}
