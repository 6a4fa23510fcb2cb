package unnamed;

import java.io.File;
import java.util.ArrayList;

public class BackupSetConfig
{
    public BackupSetConfig(AppConfig context, String directoryName, String name, long creationTime, String scheduleFlag, ArrayList includes, ArrayList excludes, ArrayList sourceFiles, ArrayList destinations,
            ArrayList sharedFolders, ArrayList retentionPolicies, ArrayList fileTypes, RetentionPolicy schedule, BackupOption filter, ArrayList versions, ArrayList preCommands, ArrayList postCommands,
            ArchiveSettings logSettings, IntegrityCheck compressionSettings, ArrayList notifications, String sourceType, String hostName, String userName, String localDirectory, String newEncryptionKey,
            String newRemoteDirectory, String newRemotePath, int newTimeoutSeconds, ExtraLocalBackup newThrottleSettings, String newSubDirectory, boolean newEnabled, String newServerAddress,
            String newAuthToken, String newHostKey, boolean newDeleteAfterBackup, long newMaxFileSize, int newMaxConcurrency, int newBufferSize, int newBatchSize)
    {
        this.context = context;
        this.scheduleFlag = "Y";
        encryptionSettings = null;
        this.sourceType = "";
        this.hostName = "";
        this.userName = "";
        this.localDirectory = "";
        encryptionKey = "";
        remoteDirectory = "";
        remotePath = "";
        timeoutSeconds = 60;
        subDirectory = "";
        enabled = false;
        serverAddress = "";
        authToken = "";
        hostKey = "";
        deleteAfterBackup = true;
        maxFileSize = 0x6400000L;
        maxConcurrency = -1;
        bufferSize = 100;
        batchSize = 25;
        this.directoryName = directoryName;
        this.name = name;
        this.creationTime = creationTime;
        this.scheduleFlag = scheduleFlag;
        this.includes = includes;
        this.excludes = excludes;
        this.sourceFiles = sourceFiles;
        this.destinations = destinations;
        this.sharedFolders = sharedFolders;
        this.retentionPolicies = retentionPolicies;
        this.fileTypes = fileTypes;
        this.schedule = schedule;
        this.filter = filter;
        this.versions = versions;
        this.preCommands = preCommands;
        this.postCommands = postCommands;
        this.logSettings = logSettings;
        this.compressionSettings = compressionSettings;
        this.notifications = notifications;
        this.sourceType = sourceType;
        this.hostName = hostName;
        this.userName = userName;
        this.localDirectory = localDirectory;
        encryptionKey = newEncryptionKey;
        remoteDirectory = newRemoteDirectory;
        remotePath = newRemotePath;
        timeoutSeconds = newTimeoutSeconds;
        throttleSettings = newThrottleSettings;
        subDirectory = newSubDirectory;
        enabled = newEnabled;
        serverAddress = newServerAddress;
        authToken = newAuthToken;
        hostKey = newHostKey;
        deleteAfterBackup = newDeleteAfterBackup;
        maxFileSize = newMaxFileSize;
        maxConcurrency = newMaxConcurrency;
        bufferSize = newBufferSize;
        batchSize = newBatchSize;
    }

    public final String getDirectoryName()
    {
        return directoryName;
    }

    public final String getName()
    {
        return name;
    }

    public final long getCreationTime()
    {
        return creationTime;
    }

    public final String getScheduleFlag()
    {
        return scheduleFlag;
    }

    public final ArrayList getIncludes()
    {
        return includes;
    }

    public final ArrayList getExcludes()
    {
        return excludes;
    }

    public final ArrayList getFileTypes()
    {
        return fileTypes;
    }

    public final RetentionPolicy getSchedule()
    {
        return schedule;
    }

    public final BackupOption getFilter()
    {
        return filter;
    }

    public final ArrayList getVersions()
    {
        return versions;
    }

    public final ArchiveSettings getLogSettings()
    {
        return logSettings;
    }

    public final ArrayList getSourceFiles()
    {
        return sourceFiles;
    }

    public final ArrayList getDestinations()
    {
        return destinations;
    }

    public final ArrayList getSharedFolders()
    {
        return sharedFolders;
    }

    public final ArrayList getRetentionPolicies()
    {
        return retentionPolicies;
    }

    public final ArrayList getNotifications()
    {
        return notifications;
    }

    public final ExtraLocalBackup getThrottleSettings()
    {
        return throttleSettings;
    }

    public final IntegrityCheck getCompressionSettings()
    {
        return compressionSettings;
    }

    public final String getServerAddress()
    {
        return serverAddress;
    }

    public final String getAuthToken()
    {
        return authToken;
    }

    public final String getHostKey()
    {
        return hostKey;
    }

    public final String getSourceType()
    {
        return sourceType;
    }

    public final String getHostName()
    {
        return hostName;
    }

    public final String getUserName()
    {
        return userName;
    }

    public final String getLocalDirectory()
    {
        if ("".equals(localDirectory))
            localDirectory = getBackupSetFolder().getParent();
        return localDirectory;
    }

    public final String getEncryptionKey()
    {
        return encryptionKey;
    }

    public final String getRemoteDirectory()
    {
        return remoteDirectory;
    }

    public final String getRemotePath()
    {
        return remotePath;
    }

    public final int getTimeoutSeconds()
    {
        return timeoutSeconds;
    }

    public final String getSubDirectory()
    {
        return subDirectory;
    }

    public final boolean getEnabled()
    {
        return enabled;
    }

    public final long getMaxFileSize()
    {
        return maxFileSize;
    }

    public final boolean getDeleteAfterBackup()
    {
        if (!"FILE".equals(sourceType))
            return false;
        return deleteAfterBackup;
    }

    public final int getMaxConcurrency()
    {
        return maxConcurrency;
    }

    public final int getBufferSize()
    {
        return bufferSize;
    }

    public final int getBatchSize()
    {
        return batchSize;
    }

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

    public final File getBackupSetFolder()
    {
        File rootFolder = context.getDataDir();
        File IPCFolder = new File(rootFolder, "ipc");
        File backupSetFolder = new File(IPCFolder, "BackupSet");
        File folder = new File(backupSetFolder, directoryName);
        return folder;
    }

    @Override
    public final String toString()
    {
        return name;
    }

    private AppConfig context;
    private String directoryName;
    private String name;
    private long creationTime;
    private String scheduleFlag;
    private ArrayList includes;
    private ArrayList excludes;
    private ArrayList sourceFiles;
    private ArrayList destinations;
    private ArrayList sharedFolders;
    private ArrayList retentionPolicies;
    private EncryptionConfig encryptionSettings;
    private ArrayList fileTypes;
    private RetentionPolicy schedule;
    private BackupOption filter;
    private ArrayList versions;
    private ArrayList preCommands;
    private ArrayList postCommands;
    private ArchiveSettings logSettings;
    private IntegrityCheck compressionSettings;
    private ArrayList notifications;
    private ExtraLocalBackup throttleSettings;
    private String sourceType;
    private String hostName;
    private String userName;
    private String localDirectory;
    private String encryptionKey;
    private String remoteDirectory;
    private String remotePath;
    private int timeoutSeconds;
    private String subDirectory;
    private boolean enabled;
    private String serverAddress;
    private String authToken;
    private String hostKey;
    private boolean deleteAfterBackup;
    private long maxFileSize;
    private int maxConcurrency;
    private int bufferSize;
    private int batchSize;
}
