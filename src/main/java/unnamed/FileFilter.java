/*
 * Holds one file filter's settings exactly as the constructor receives them. Nothing here applies
 * the filter, and no field is reassigned after construction.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A backup set's file filter with its patterns.
 */
public class FileFilter {
	private String id;
	private String name;
	private String topDir;
	private String type;
	private boolean include;
	private boolean only;
	private boolean applyDir;
	private boolean applyFile;
	/**
	 * A raw list, with its elements unchecked. The caller's list is kept itself rather than
	 * copied, so changes the caller makes later show through getPatterns.
	 */
	private ArrayList patterns;

	public FileFilter(String id, String name, String topDir, String type, boolean include, boolean only,
			boolean applyDir, boolean applyFile, ArrayList patterns) {
		this.id = id;
		this.name = name;
		this.topDir = topDir;
		this.type = type;
		this.include = include;
		this.only = only;
		this.applyDir = applyDir;
		this.applyFile = applyFile;
		this.patterns = patterns;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getTopDir() {
		return topDir;
	}

	public final String getType() {
		return type;
	}

	public final boolean isInclude() {
		return include;
	}

	public final boolean isOnly() {
		return only;
	}

	public final boolean isApplyDir() {
		return applyDir;
	}

	public final boolean isApplyFile() {
		return applyFile;
	}

	/**
	 * The pattern strings
	 */
	public final ArrayList getPatterns() {
		return patterns;
	}
}
