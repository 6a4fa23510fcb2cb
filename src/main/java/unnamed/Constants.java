/*
 * Holds shared constants: system properties read once at class load, server directory prefixes
 * built from version, relative log and config paths, fixed browser executable paths, and the line
 * separator. Every path string is computed in a static initializer. Each one therefore captures
 * version as it was when the class loaded; assigning version later changes only version itself.
 */
package unnamed;

import java.io.File;

public class Constants {
	public static final String platformName = System.getProperty("os.name");
	public static final String osName = System.getProperty("os.name");
	public static String version = "4.6";
	public static String apiVersion = "1.0";
	/**
	 * With version 4.6 this gives /obs/obc4.6/, and each directory below adds a subfolder, for
	 * example /obs/obc4.6/file/. These always use forward slashes, while the log and config paths
	 * below use File.separator.
	 */
	public static final String baseDir = new StringBuffer().append("/obs/obc").append(version).append("/").toString();
	public static final String fileDir = new StringBuffer().append("/obs/obc").append(version).append("/file/").toString();
	public static final String mssqlDir = new StringBuffer().append("/obs/obc").append(version).append("/mssql/").toString();
	public static final String msExchangeDir = new StringBuffer().append("/obs/obc").append(version).append("/msexchange/").toString();
	public static final String oracleDir = new StringBuffer().append("/obs/obc").append(version).append("/oracledb/").toString();
	public static final String notesDir = new StringBuffer().append("/obs/obc").append(version).append("/notes/").toString();
	public static final String dominoDir = new StringBuffer().append("/obs/obc").append(version).append("/domino/").toString();
	public static final String mysqlDir = new StringBuffer().append("/obs/obc").append(version).append("/mysql/").toString();
	/**
	 * Relative paths, for example log/activity.log on a system whose separator is /.
	 */
	public static final String activityLogPath = new StringBuffer().append("log").append(File.separator).append("activity.log").toString();
	public static final String errorLogPath = new StringBuffer().append("log").append(File.separator).append("error.log").toString();
	public static final String configPath = new StringBuffer().append("config").append(File.separator).append("config.sys").toString();
	public static final String timetablePath = new StringBuffer().append("config").append(File.separator).append("timetable.sys").toString();
	/**
	 * Absolute Windows paths written with escaped backslashes; they are not built from
	 * File.separator or version.
	 */
	public static final String[] browserPaths = {
			"C:\\Program Files\\Plus!\\Microsoft Internet\\Iexplore.exe",
			"C:\\Program Files\\Internet Explorer\\Iexplore.exe",
			"C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe"
	};
	public static final String lineSeparator = System.getProperty("line.separator");
	
	
}
