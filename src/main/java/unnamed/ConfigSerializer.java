/*
 * A plain holder whose fields are set one by one through setters and read back through getters.
 * There are no checks and no defaults beyond Java's own: strings, dates and lists start null,
 * numbers start at zero and flags start false. String flags such as enabledMsSql are kept as
 * given, while the four boolean flags are stored as booleans and read back as "Y" or "N", so their
 * getter and setter types differ. getBackupSet searches the backupSets list by directory name.
 * Lists and dates are stored and returned as the same objects, so changes made through a getter's
 * result show in this holder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * The user's profile as the backup server sends it: the USER fields, the contacts and the backup
 * sets. UserConfigXml reads and writes it as XML.
 */
public class ConfigSerializer
{
	private String loginName;
	private String password;
	private String alias;
	private String language;
	private String type;
	private String timezone;
	private String backupHost;
	/**
	 * disabled is kept as text rather than a boolean; no value is interpreted here.
	 */
	private String disabled;
	/**
	 * The three dates stay null until they are set; nothing here fills them in.
	 */
	private Date registrationDate;
	private Date lastLogin;
	private Date lastBackup;
	/**
	 * The size and file counters are plain longs with no unit or range checked, so negative values
	 * are stored as given.
	 */
	private long dataSize;
	private long retainSize;
	private long dataFile;
	private long retainFile;
	private long totalUploadSize;
	private long totalUploadFile;
	private long totalRestoreSize;
	private long totalRestoreFile;
	private long lastUploadSize;
	private long lastUploadFile;
	private long lastBackupReminderReport;
	private long quota;
	private String upgrade;
	private String emailNotify;
	/**
	 * The job totals are ints, unlike the other counters, which are longs.
	 */
	private int totalBackupJob;
	private int totalRestoreJob;
	private long lastInactiveReport;
	/**
	 * These three flags are stored and returned as the strings given, unlike the four booleans
	 * that follow.
	 */
	private String enabledMsSql;
	private String enabledMsExchange;
	private String enabledOracle;
	/**
	 * The boolean flags start false, so each one reads "N" until its setter is called with true.
	 */
	private boolean enabledLotusDomino;
	private boolean enabledLotusNotes;
	private boolean enabledMySql;
	private boolean enabledDeltaBlock;
	/**
	 * Both lists are raw ArrayLists, so element types are not checked on set; they are only
	 * checked when getBackupSet casts.
	 */
	private ArrayList contacts;
	private ArrayList backupSets;

	public final String getLoginName()
	{
		return loginName;
	}

	/**
	 * No setter checks its argument; null and empty strings are stored as they come.
	 */
	public final void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	public final String getPassword()
	{
		return password;
	}

	public final void setPassword(String password)
	{
		this.password = password;
	}

	public final String getAlias()
	{
		return alias;
	}

	public final void setAlias(String alias)
	{
		this.alias = alias;
	}

	public final String getLanguage()
	{
		return language;
	}

	public final void setLanguage(String language)
	{
		this.language = language;
	}

	public final String getType()
	{
		return type;
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	public final String getTimezone()
	{
		return timezone;
	}

	public final void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	public final String getBackupHost()
	{
		return backupHost;
	}

	public final void setBackupHost(String backupHost)
	{
		this.backupHost = backupHost;
	}

	public final String getDisabled()
	{
		return disabled;
	}

	public final void setDisabled(String disabled)
	{
		this.disabled = disabled;
	}

	/**
	 * The stored Date object itself is returned, so a caller that changes it changes this holder
	 * too.
	 */
	public final Date getRegistrationDate()
	{
		return registrationDate;
	}

	public final void setRegistrationDate(Date registrationDate)
	{
		this.registrationDate = registrationDate;
	}

	public final Date getLastLogin()
	{
		return lastLogin;
	}

	public final void setLastLogin(Date lastLogin)
	{
		this.lastLogin = lastLogin;
	}

	public final Date getLastBackup()
	{
		return lastBackup;
	}

	public final void setLastBackup(Date lastBackup)
	{
		this.lastBackup = lastBackup;
	}

	public final long getDataSize()
	{
		return dataSize;
	}

	public final void setDataSize(long dataSize)
	{
		this.dataSize = dataSize;
	}

	public final long getRetainSize()
	{
		return retainSize;
	}

	public final void setRetainSize(long retainSize)
	{
		this.retainSize = retainSize;
	}

	public final long getDataFile()
	{
		return dataFile;
	}

	public final void setDataFile(long dataFile)
	{
		this.dataFile = dataFile;
	}

	public final long getRetainFile()
	{
		return retainFile;
	}

	public final void setRetainFile(long retainFile)
	{
		this.retainFile = retainFile;
	}

	public final long getTotalUploadSize()
	{
		return totalUploadSize;
	}

	public final void setTotalUploadSize(long totalUploadSize)
	{
		this.totalUploadSize = totalUploadSize;
	}

	public final long getTotalUploadFile()
	{
		return totalUploadFile;
	}

	public final void setTotalUploadFile(long totalUploadFile)
	{
		this.totalUploadFile = totalUploadFile;
	}

	public final long getTotalRestoreSize()
	{
		return totalRestoreSize;
	}

	public final void setTotalRestoreSize(long totalRestoreSize)
	{
		this.totalRestoreSize = totalRestoreSize;
	}

	public final long getTotalRestoreFile()
	{
		return totalRestoreFile;
	}

	public final void setTotalRestoreFile(long totalRestoreFile)
	{
		this.totalRestoreFile = totalRestoreFile;
	}

	public final long getLastUploadSize()
	{
		return lastUploadSize;
	}

	public final void setLastUploadSize(long lastUploadSize)
	{
		this.lastUploadSize = lastUploadSize;
	}

	public final long getLastUploadFile()
	{
		return lastUploadFile;
	}

	public final void setLastUploadFile(long lastUploadFile)
	{
		this.lastUploadFile = lastUploadFile;
	}

	public final long getLastBackupReminderReport()
	{
		return lastBackupReminderReport;
	}

	public final void setLastBackupReminderReport(long lastBackupReminderReport)
	{
		this.lastBackupReminderReport = lastBackupReminderReport;
	}

	public final long getQuota()
	{
		return quota;
	}

	public final void setQuota(long quota)
	{
		this.quota = quota;
	}

	public final String getUpgrade()
	{
		return upgrade;
	}

	public final void setUpgrade(String upgrade)
	{
		this.upgrade = upgrade;
	}

	public final String getEmailNotify()
	{
		return emailNotify;
	}

	public final void setEmailNotify(String emailNotify)
	{
		this.emailNotify = emailNotify;
	}

	public final int getTotalBackupJob()
	{
		return totalBackupJob;
	}

	public final void setTotalBackupJob(int totalBackupJob)
	{
		this.totalBackupJob = totalBackupJob;
	}

	public final int getTotalRestoreJob()
	{
		return totalRestoreJob;
	}

	public final void setTotalRestoreJob(int totalRestoreJob)
	{
		this.totalRestoreJob = totalRestoreJob;
	}

	public final long getLastInactiveReport()
	{
		return lastInactiveReport;
	}

	public final void setLastInactiveReport(long lastInactiveReport)
	{
		this.lastInactiveReport = lastInactiveReport;
	}

	public final String getEnabledMsSql()
	{
		return enabledMsSql;
	}

	public final void setEnabledMsSql(String enabledMsSql)
	{
		this.enabledMsSql = enabledMsSql;
	}

	public final String getEnabledMsExchange()
	{
		return enabledMsExchange;
	}

	public final void setEnabledMsExchange(String enabledMsExchange)
	{
		this.enabledMsExchange = enabledMsExchange;
	}

	public final String getEnabledOracle()
	{
		return enabledOracle;
	}

	public final void setEnabledOracle(String enabledOracle)
	{
		this.enabledOracle = enabledOracle;
	}

	/**
	 * The four boolean flags give "Y" or "N", the form that UserConfigXml writes and reads back
	 */
	public final String getEnabledLotusDomino()
	{
		// Only the boolean's value decides the result; there is no third state for a flag that was
		// never set.
		return enabledLotusDomino ? "Y" : "N";
	}

	public final void setEnabledLotusDomino(boolean enabledLotusDomino)
	{
		this.enabledLotusDomino = enabledLotusDomino;
	}

	public final String getEnabledLotusNotes()
	{
		return enabledLotusNotes ? "Y" : "N";
	}

	public final void setEnabledLotusNotes(boolean enabledLotusNotes)
	{
		this.enabledLotusNotes = enabledLotusNotes;
	}

	public final String getEnabledMySql()
	{
		return enabledMySql ? "Y" : "N";
	}

	public final void setEnabledMySql(boolean enabledMySql)
	{
		this.enabledMySql = enabledMySql;
	}

	public final String getEnabledDeltaBlock()
	{
		return enabledDeltaBlock ? "Y" : "N";
	}

	public final void setEnabledDeltaBlock(boolean enabledDeltaBlock)
	{
		this.enabledDeltaBlock = enabledDeltaBlock;
	}

	/**
	 * BsItem list
	 */
	public final ArrayList getContacts()
	{
		return contacts;
	}

	/**
	 * The list is stored by reference, so later changes to the caller's list show here.
	 */
	public final void setContacts(ArrayList contacts)
	{
		this.contacts = contacts;
	}

	/**
	 * BackupSetConfig list, null when the profile had no backup set
	 */
	public final ArrayList getBackupSets()
	{
		return backupSets;
	}

	/**
	 * Storing null makes getBackupSet return null for every id.
	 */
	public final void setBackupSets(ArrayList backupSets)
	{
		this.backupSets = backupSets;
	}

	/**
	 * The backup set whose directory name (the ID attribute) is id, or null
	 */
	public final BackupSetConfig getBackupSet(String id)
	{
		// The null check in the loop condition makes a missing list return null instead of
		// throwing; an empty list also returns null.
		for (int i = 0; backupSets != null && i < backupSets.size(); i++)
		{
			// Every element must be a BackupSetConfig, or this cast throws ClassCastException.
			BackupSetConfig cfg = (BackupSetConfig) backupSets.get(i);
			// id is the argument of equals, so a null id matches nothing. When several sets share
			// the same directory name, the first one in list order is returned.
			if (cfg.getDirectoryName().equals(id))
			{
				return cfg;
			}
		}
		return null;
	}
}
