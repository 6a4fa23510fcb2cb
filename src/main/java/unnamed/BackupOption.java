package unnamed;

/**
 * Backup Option object
 */
public class BackupOption
{

	/*
	 * Backup mode - Full or Fast
	 */
	private boolean fast;
	
	private String description;
	
	/**
	 * Constructor. Default to Full Backup mode
	 */
	public BackupOption()
	{
		// Defaults to full mode with an empty description.
		this(false, "");
	}

	/**
	 * Constructor
	 * @param fast - true if this is a fast backup
	 * @param desc - description
	 */
	public BackupOption(boolean fast, String desc)
	{
		this.fast 			= fast;
		this.description 	= desc;
	}

	/**
	 * Getter for fastbackup
	 * @return true if fast backup, false if full backup
	 */
	public final boolean isFast()
	{
		return fast;
	}

	/**
	 * Getter for description of this option
	 * @return description
	 */
	public final String getDescription()
	{
		return description;
	}

	public final String toString()
	{
		return fast ? "Fast Backup" : "Full Backup";
	}

}
