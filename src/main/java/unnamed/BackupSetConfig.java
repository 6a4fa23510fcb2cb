/*
 * Holds one backup set's settings exactly as the constructor receives them and hands them out
 * through getters, with two getters deriving values instead of just returning fields.
 * getWorkingDir fills an empty working directory on its first call. It uses the parent of the
 * set's folder, which getBackupSetFolder builds under the data directory of the AppConfig given at
 * construction. getEnableDeltaBlock passes the delta-block flag through only for source type
 * "FILE". Identity, as seen by equals and toString, is the display name alone, not the directory
 * name.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class BackupSetConfig
{
    public BackupSetConfig(AppConfig context, String directoryName, String name, long transferBlockSize, String followLink, ArrayList selectedSources, ArrayList deselectedSources, ArrayList dailySchedules, ArrayList weeklySchedules,
            ArrayList monthlySchedules, ArrayList customSchedules, ArrayList filters, RetentionPolicy retentionPolicy, BackupOption fastBackup, ArrayList shares, ArrayList preCommands, ArrayList postCommands,
            ArchiveSettings archiveSettings, IntegrityCheck integrityCheck, ArrayList allowedIps, String sourceType, String adminUsername, String adminPassword, String workingDir, String newOracleSid,
            String newTnsPort, String newOracleHost, int newLogRetentionDays, ExtraLocalBackup newExtraLocalBackup, String newNotesIni, boolean newBackupSystemState, String newLanDomain,
            String newLanUsername, String newLanPassword, boolean newEnableDeltaBlock, long newMinDeltaFileSize, int newDeltaBlockSize, int newMaxDeltaNo, int newMaxDeltaRatio)
    {
        // The defaults assigned from here down to the directoryName line are each overwritten by
        // the parameter assignments that follow, so every field ends up with the value passed in.
        // encryptionSettings is the only field left at its default, null.
        this.context = context;
        this.followLink = "Y";
        encryptionSettings = null;
        this.sourceType = "";
        this.adminUsername = "";
        this.adminPassword = "";
        this.workingDir = "";
        oracleSid = "";
        tnsPort = "";
        oracleHost = "";
        logRetentionDays = 60;
        notesIni = "";
        backupSystemState = false;
        lanDomain = "";
        lanUsername = "";
        lanPassword = "";
        enableDeltaBlock = true;
        minDeltaFileSize = 0x6400000L;
        deltaBlockSize = -1;
        maxDeltaNo = 100;
        maxDeltaRatio = 25;
        // Each argument is stored as given. A null string stays null instead of falling back to
        // the empty-string default, and list arguments are kept as the same objects, not copies.
        this.directoryName = directoryName;
        this.name = name;
        this.transferBlockSize = transferBlockSize;
        this.followLink = followLink;
        this.selectedSources = selectedSources;
        this.deselectedSources = deselectedSources;
        this.dailySchedules = dailySchedules;
        this.weeklySchedules = weeklySchedules;
        this.monthlySchedules = monthlySchedules;
        this.customSchedules = customSchedules;
        this.filters = filters;
        this.retentionPolicy = retentionPolicy;
        this.fastBackup = fastBackup;
        this.shares = shares;
        this.preCommands = preCommands;
        this.postCommands = postCommands;
        this.archiveSettings = archiveSettings;
        this.integrityCheck = integrityCheck;
        this.allowedIps = allowedIps;
        this.sourceType = sourceType;
        this.adminUsername = adminUsername;
        this.adminPassword = adminPassword;
        this.workingDir = workingDir;
        oracleSid = newOracleSid;
        tnsPort = newTnsPort;
        oracleHost = newOracleHost;
        logRetentionDays = newLogRetentionDays;
        extraLocalBackup = newExtraLocalBackup;
        notesIni = newNotesIni;
        backupSystemState = newBackupSystemState;
        lanDomain = newLanDomain;
        lanUsername = newLanUsername;
        lanPassword = newLanPassword;
        enableDeltaBlock = newEnableDeltaBlock;
        minDeltaFileSize = newMinDeltaFileSize;
        deltaBlockSize = newDeltaBlockSize;
        maxDeltaNo = newMaxDeltaNo;
        maxDeltaRatio = newMaxDeltaRatio;
    }

    public final String getDirectoryName()
    {
        return directoryName;
    }

    public final String getName()
    {
        return name;
    }

    public final long getTransferBlockSize()
    {
        return transferBlockSize;
    }

    public final String getFollowLink()
    {
        return followLink;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * configuration; the same holds for every list getter here.
     */
    public final ArrayList getSelectedSources()
    {
        return selectedSources;
    }

    public final ArrayList getDeselectedSources()
    {
        return deselectedSources;
    }

    public final ArrayList getFilters()
    {
        return filters;
    }

    public final RetentionPolicy getRetentionPolicy()
    {
        return retentionPolicy;
    }

    public final BackupOption getFastBackup()
    {
        return fastBackup;
    }

    public final ArrayList getShares()
    {
        return shares;
    }

    public final ArchiveSettings getArchiveSettings()
    {
        return archiveSettings;
    }

    public final ArrayList getDailySchedules()
    {
        return dailySchedules;
    }

    public final ArrayList getWeeklySchedules()
    {
        return weeklySchedules;
    }

    public final ArrayList getMonthlySchedules()
    {
        return monthlySchedules;
    }

    public final ArrayList getCustomSchedules()
    {
        return customSchedules;
    }

    public final ArrayList getAllowedIps()
    {
        return allowedIps;
    }

    public final ExtraLocalBackup getExtraLocalBackup()
    {
        return extraLocalBackup;
    }

    public final IntegrityCheck getIntegrityCheck()
    {
        return integrityCheck;
    }

    public final String getLanDomain()
    {
        return lanDomain;
    }

    public final String getLanUsername()
    {
        return lanUsername;
    }

    public final String getLanPassword()
    {
        return lanPassword;
    }

    public final String getSourceType()
    {
        return sourceType;
    }

    public final String getAdminUsername()
    {
        return adminUsername;
    }

    public final String getAdminPassword()
    {
        return adminPassword;
    }

    /**
     * Computes the working directory lazily and caches it. When the stored value is exactly "", it
     * is replaced by the parent of getBackupSetFolder: data directory /data and directoryName "17"
     * give /data/ipc/BackupSet. Later calls return that cached value even if the data directory
     * changes. A null stored value is not "" and is returned as null.
     */
    public final String getWorkingDir()
    {
        if ("".equals(workingDir))
            workingDir = getBackupSetFolder().getParent();
        return workingDir;
    }

    public final String getOracleSid()
    {
        return oracleSid;
    }

    public final String getTnsPort()
    {
        return tnsPort;
    }

    public final String getOracleHost()
    {
        return oracleHost;
    }

    public final int getLogRetentionDays()
    {
        return logRetentionDays;
    }

    public final String getNotesIni()
    {
        return notesIni;
    }

    public final boolean getBackupSystemState()
    {
        return backupSystemState;
    }

    public final long getMinDeltaFileSize()
    {
        return minDeltaFileSize;
    }

    /**
     * Delta-block transfer is reported only for source type "FILE", compared case-sensitively. For
     * "file", "" or null the result is false whatever enableDeltaBlock holds.
     */
    public final boolean getEnableDeltaBlock()
    {
        if (!"FILE".equals(sourceType))
            return false;
        return enableDeltaBlock;
    }

    public final int getDeltaBlockSize()
    {
        return deltaBlockSize;
    }

    public final int getMaxDeltaNo()
    {
        return maxDeltaNo;
    }

    public final int getMaxDeltaRatio()
    {
        return maxDeltaRatio;
    }

    /**
     * Two configs are equal when their names match, whatever their directory or any other setting.
     * A null or non-BackupSetConfig argument gives false, and a null name on this object throws
     * NullPointerException.
     */
    public final boolean equals(Object o)
    {
        if (!(o instanceof BackupSetConfig))
        {
            return false;
        }
        else
        {
            BackupSetConfig other = (BackupSetConfig)o;
            return name.equals(other.getName());
        }
    }

    public final ArrayList getPreCommands()
    {
        return preCommands;
    }

    public final ArrayList getPostCommands()
    {
        return postCommands;
    }

    /**
     * Builds the path dataDir/ipc/BackupSet/directoryName without touching the file system, e.g.
     * /data/ipc/BackupSet/17. Nothing checks that it exists, and the data directory is read again
     * on each call.
     */
    public final File getBackupSetFolder()
    {
        File rootFolder = context.getDataDir();
        File IPCFolder = new File(rootFolder, "ipc");
        File backupSetFolder = new File(IPCFolder, "BackupSet");
        File folder = new File(backupSetFolder, directoryName);
        return folder;
    }

    /**
     * Returns only the name, so any list or menu that prints these objects shows the display name.
     */
    @Override
    public final String toString()
    {
        return name;
    }

    private AppConfig context;
    private String directoryName;
    private String name;
    private long transferBlockSize;
    private String followLink;
    private ArrayList selectedSources;
    private ArrayList deselectedSources;
    private ArrayList dailySchedules;
    private ArrayList weeklySchedules;
    private ArrayList monthlySchedules;
    private ArrayList customSchedules;
    private EncryptionConfig encryptionSettings;
    private ArrayList filters;
    private RetentionPolicy retentionPolicy;
    private BackupOption fastBackup;
    private ArrayList shares;
    private ArrayList preCommands;
    private ArrayList postCommands;
    private ArchiveSettings archiveSettings;
    private IntegrityCheck integrityCheck;
    private ArrayList allowedIps;
    private ExtraLocalBackup extraLocalBackup;
    private String sourceType;
    private String adminUsername;
    private String adminPassword;
    private String workingDir;
    private String oracleSid;
    private String tnsPort;
    private String oracleHost;
    private int logRetentionDays;
    private String notesIni;
    private boolean backupSystemState;
    private String lanDomain;
    private String lanUsername;
    private String lanPassword;
    private boolean enableDeltaBlock;
    private long minDeltaFileSize;
    private int deltaBlockSize;
    private int maxDeltaNo;
    private int maxDeltaRatio;
}
