/*
 * Converts one user's account settings, contacts and backup-set configurations between an XML
 * document and the getters and setters inherited from ConfigSerializer. The constructor reads:
 * XmlReader parses the stream, readUser fills the USER attributes and contacts, and readBackupSets
 * walks the BACKUP_SET siblings. Inside a set, currentNode and remainingNodes form a shared
 * cursor. Each section reader consumes consecutive siblings with its tag and leaves the cursor on
 * the first node it did not take, so the readers must run in the order the writers emit sections.
 * Writing builds the markup by hand in writeDocument, and saveToFile, writeTo and toXmlString only
 * choose the destination.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

/**
 * Every getX and setX called here without a qualifier is inherited from ConfigSerializer. The
 * fields below hold only parsing state and the owning AppConfig, not the user's data.
 */
public class UserConfigXml extends ConfigSerializer
{
   /**
    * Cursor node used while parsing a backup set. It is the node a section reader is about to
    * test, and after a reader's loop ends it is the node the next reader tests. It is also the
    * first BACKUP_SET candidate when readBackupSets starts.
    */
   private XmlNode currentNode;
   /**
    * Enumeration paired with currentNode that holds the siblings after it. readUser sets it to
    * ROOT's children, and readBackupSets then replaces it with each set's children, which is why
    * that method saves the ROOT-level enumeration in a local first.
    */
   private Enumeration remainingNodes;
   private XmlDecoderHelper nodeHelper;
   /**
    * Owner passed as the first argument of every BackupSetConfig built in readBackupSets.
    */
   private AppConfig user;
   
   /**
    * Platform line separator written after most elements, so the bytes produced differ between
    * systems whose separators differ.
    */
   public final static String LINE_SEPARATOR = System.getProperty("line.separator"); 
   
   /**
    * Assigns user before load because readBackupSets hands this field to each BackupSetConfig it
    * builds; loading first would pass null. Any parse failure, including an unchecked
    * NumberFormatException from a numeric attribute, escapes the constructor, so no instance
    * exists for such a stream.
    */
   public UserConfigXml(AppConfig user, InputStream in) throws XmlParseException 
   {
      this.user = user;
      nodeHelper = new XmlDecoderHelper();
      load(in);
   }
   
   public final void load(InputStream in) throws XmlParseException
   {
      Enumeration topLevelNodes = XmlReader.parse(in).getChildren();
      // Only the first top-level node is examined, and any further top-level nodes are ignored. If
      // the parsed document has no top-level node, nextElement throws NoSuchElementException under
      // the Enumeration contract.
      XmlNode userNode = (XmlNode)topLevelNodes.nextElement();
      
      XmlDecoderHelper.checkTagName(userNode, "ROOT");
      
      readUser(userNode);
   }
   
   public final void saveToFile(File file) throws IOException
   {
      // Opening the FileOutputStream creates the file or truncates an existing one before any byte
      // of the document is written.
      OutputStream out = new SafeFileOutputStream(new FileOutputStream(file));
      
      try
      {
         writeTo(out);
      }
      
      finally
      {
         // writeTo already closes the stream through its writer. This close also covers a failure
         // that happens before writeTo reaches its own try block, for example if building the
         // writer fails.
         out.close();
      }
   }
   
   /**
    * Produces the same markup as writeTo without encoding it to bytes, and returns it as a Java
    * string.
    */
   public final String toXmlString() throws IOException
   {
      // 4096 is only the initial buffer capacity; StringWriter grows as needed, so larger
      // documents come back whole.
      StringWriter out = new StringWriter(4096);
      writeDocument(out);
      // Closing a StringWriter has no effect, so the text is taken without closing it.
      return out.toString();
   }
   
   public final void writeTo(OutputStream out) throws IOException
   {
      // "UTF8" is a charset alias Java accepts for UTF-8. The output carries no XML declaration,
      // so the encoding is not stated inside the document.
      Writer writer = new BufferedWriter(new OutputStreamWriter(out, "UTF8"));
      
      try
      {
         writeDocument(writer);
      }
      
      finally
      {
         // Closing the BufferedWriter flushes its buffered characters and also closes out, so the
         // caller's stream can't be used afterwards. Without this close, the tail of the document
         // could stay in the buffer.
         writer.close();
      }
   }
   
   public final void writeDocument(Writer out) throws IOException
   {
      // ROOT holds one USER element, whose start tag carries every account attribute and whose
      // body holds CONTACT elements. One BACKUP_SET element per configured set follows as a
      // sibling of USER. readUser looks attributes up by name, so their order here is free, but
      // USER must stay ROOT's first child.
      out.write("<ROOT>");
      out.write("<USER");
      out.write(stringAttribute("LOGIN_NAME", getLoginName()));
      out.write(stringAttribute("PASSWORD", getPassword()));
      out.write(stringAttribute("ALIAS", getAlias()));
      out.write(stringAttribute("LANGUAGE", getLanguage()));
      out.write(stringAttribute("TYPE", getType()));
      out.write(stringAttribute("TIMEZONE", getTimezone()));
      out.write(stringAttribute("BACKUP_HOST", getBackupHost()));
      out.write(stringAttribute("DISABLED", getDisabled()));
      out.write(dateAttribute("REGISTRATION_DATE", getRegistrationDate()));
      out.write(dateAttribute("LAST_LOGIN", getLastLogin()));
      out.write(dateAttribute("LAST_BACKUP", getLastBackup()));
      out.write(longAttribute("DATA_SIZE", getDataSize()));
      out.write(longAttribute("RETAIN_SIZE", getRetainSize()));
      out.write(longAttribute("DATA_FILE", getDataFile()));
      out.write(longAttribute("RETAIN_FILE", getRetainFile()));
      out.write(longAttribute("TOTAL_UPLOAD_SIZE", getTotalUploadSize()));
      out.write(longAttribute("TOTAL_UPLOAD_FILE", getTotalUploadFile())); 
      out.write(longAttribute("TOTAL_RESTORE_SIZE", getTotalRestoreSize()));
      out.write(longAttribute("TOTAL_RESTORE_FILE", getTotalRestoreFile())); 
      out.write(longAttribute("LAST_UPLOAD_SIZE", getLastUploadSize()));
      out.write(longAttribute("LAST_UPLOAD_FILE", getLastUploadFile()));
      out.write(longAttribute("LAST_BACKUP_REMINDER_REPORT", getLastBackupReminderReport()));
      out.write(longAttribute("QUOTA", getQuota()));
      out.write(stringAttribute("UPGRADE", getUpgrade()));
      out.write(stringAttribute("EMAIL_NOTIFY", getEmailNotify()));
      out.write(intAttribute("TOTAL_BACKUP_JOB", getTotalBackupJob()));
      out.write(longAttribute("LAST_INACTIVE_REPORT", getLastInactiveReport()));
      out.write(intAttribute("TOTAL_RESTORE_JOB", getTotalRestoreJob()));
      out.write(stringAttribute("ENABLED_MSSQL", getEnabledMsSql()));
      out.write(stringAttribute("ENABLED_MSEXCHANGE", getEnabledMsExchange()));
      out.write(stringAttribute("ENABLED_ORACLE", getEnabledOracle()));
      out.write(stringAttribute("ENABLED_LOTUS_DOMINO", getEnabledLotusDomino()));
      out.write(stringAttribute("ENABLED_LOTUS_NOTES", getEnabledLotusNotes()));
      out.write(stringAttribute("ENABLED_MYSQL", getEnabledMySql()));
      out.write(stringAttribute("ENABLED_DELTA_BLOCK", getEnabledDeltaBlock()));
      out.write(">");
      out.write(LINE_SEPARATOR);
  
      // Contacts go inside USER because readContacts reads the user element's children. Backup
      // sets come after the closing USER tag because readUser looks for them among ROOT's
      // remaining children.
      writeContacts(out);
      out.write("</USER>");
      out.write(LINE_SEPARATOR);
      
      writeBackupSets(out);
      // No line separator follows the closing ROOT tag, so the output ends right after it.
      out.write("</ROOT>");
   }
   
   private final void readUser(XmlNode root) throws XmlFormatException
   {
      // remainingNodes now enumerates ROOT's children. After the next line it holds the siblings
      // that follow the user element, which readBackupSets later continues from.
      remainingNodes = root.getChildren();
      
      // The first child of ROOT is taken as the user element without checking its tag name. Per
      // the Enumeration contract, an empty ROOT makes nextElement throw NoSuchElementException.
      XmlNode node = (XmlNode)remainingNodes.nextElement();
      
      String val = XmlDecoderHelper.getAttribute(node, "LOGIN_NAME");
      setLoginName(val);
      
      val = XmlDecoderHelper.getAttribute(node, "PASSWORD");
      setPassword(val);
      
      val = XmlDecoderHelper.getAttribute(node, "ALIAS");
      setAlias(val);
      
      val = XmlDecoderHelper.getAttribute(node, "LANGUAGE");
      setLanguage(val);
      
      val = XmlDecoderHelper.getAttribute(node, "TYPE");
      setType(val);
      
      val = XmlDecoderHelper.getAttribute(node, "TIMEZONE");
      setTimezone(val);
      
      val = XmlDecoderHelper.getAttribute(node, "BACKUP_HOST");
      setBackupHost(val);
      
      val = XmlDecoderHelper.getAttribute(node, "DISABLED");
      setDisabled(val);
      
      val = XmlDecoderHelper.getAttribute(node, "REGISTRATION_DATE");
      // Each date attribute must be a decimal millisecond count. A non-numeric value makes
      // Long.parseLong throw NumberFormatException, which is unchecked and escapes load and the
      // constructor rather than arriving as an XmlFormatException.
      setRegistrationDate(new Date(Long.parseLong(val)));
      
      val = XmlDecoderHelper.getAttribute(node, "LAST_LOGIN");
      setLastLogin(new Date(Long.parseLong(val)));
      
      val = XmlDecoderHelper.getAttribute(node, "LAST_BACKUP");
      setLastBackup(new Date(Long.parseLong(val)));
      
      // The account's numeric attributes have no defaults, unlike the delta settings of a backup
      // set, so each one must parse as a decimal number for the read to finish.
      setDataSize(Long.parseLong(XmlDecoderHelper.getAttribute(node, "DATA_SIZE")));
      setDataFile(Long.parseLong(XmlDecoderHelper.getAttribute(node, "DATA_FILE")));
            
      setRetainSize(Long.parseLong(XmlDecoderHelper.getAttribute(node, "RETAIN_SIZE")));
      setRetainFile(Long.parseLong(XmlDecoderHelper.getAttribute(node, "RETAIN_FILE")));
      setTotalUploadSize(Long.parseLong(XmlDecoderHelper.getAttribute(node, "TOTAL_UPLOAD_SIZE")));
      setTotalUploadFile(Long.parseLong(XmlDecoderHelper.getAttribute(node, "TOTAL_UPLOAD_FILE"))); 
      setTotalRestoreSize(Long.parseLong(XmlDecoderHelper.getAttribute(node, "TOTAL_RESTORE_SIZE")));
      setTotalRestoreFile(Long.parseLong(XmlDecoderHelper.getAttribute(node, "TOTAL_RESTORE_FILE")));
      setLastUploadSize(Long.parseLong(XmlDecoderHelper.getAttribute(node, "LAST_UPLOAD_SIZE")));
      setLastUploadFile(Long.parseLong(XmlDecoderHelper.getAttribute(node, "LAST_UPLOAD_FILE")));
      
      setQuota(Long.parseLong(XmlDecoderHelper.getAttribute(node, "QUOTA")));
      
      setUpgrade(XmlDecoderHelper.getAttribute(node, "UPGRADE"));
      // TOTAL_BACKUP_JOB and TOTAL_RESTORE_JOB go through Integer.parseInt. A value beyond the int
      // range, such as 3000000000, therefore throws NumberFormatException even though it would fit
      // the long fields around it.
      setTotalBackupJob(Integer.parseInt(XmlDecoderHelper.getAttribute(node, "TOTAL_BACKUP_JOB")));
      setLastInactiveReport(Long.parseLong(XmlDecoderHelper.getAttribute(node, "LAST_INACTIVE_REPORT")));
      setTotalRestoreJob(Integer.parseInt(XmlDecoderHelper.getAttribute(node, "TOTAL_RESTORE_JOB")));
      setLastBackupReminderReport(Long.parseLong(XmlDecoderHelper.getAttribute(node, "LAST_BACKUP_REMINDER_REPORT")));
      setEmailNotify(XmlDecoderHelper.getAttribute(node, "EMAIL_NOTIFY"));
      
      // These three flags reach their setters as the raw attribute strings. The four below become
      // booleans that are true only for the exact text Y.
      setEnabledMsSql(XmlDecoderHelper.getAttribute(node, "ENABLED_MSSQL"));
      setEnabledMsExchange(XmlDecoderHelper.getAttribute(node, "ENABLED_MSEXCHANGE"));
      setEnabledOracle(XmlDecoderHelper.getAttribute(node, "ENABLED_ORACLE"));
      setEnabledLotusDomino("Y".equals(XmlDecoderHelper.getAttribute(node, "ENABLED_LOTUS_DOMINO")));
      setEnabledLotusNotes("Y".equals(XmlDecoderHelper.getAttribute(node, "ENABLED_LOTUS_NOTES")));
      setEnabledMySql("Y".equals(XmlDecoderHelper.getAttribute(node, "ENABLED_MYSQL")));
      setEnabledDeltaBlock("Y".equals(XmlDecoderHelper.getAttribute(node, "ENABLED_DELTA_BLOCK")));
      
      // Contacts come from the user element's own children, not from ROOT's, so this call does not
      // move the remainingNodes cursor.
      readContacts(node);
      
      // With no sibling after the user element, readBackupSets is not called and setBackupSets is
      // never invoked, so the backup-set list keeps whatever value it held before this load.
      if(remainingNodes.hasMoreElements())
      {
         // readBackupSets expects currentNode to hold its first candidate and remainingNodes to
         // hold the siblings after it, so both are positioned before the call.
         currentNode = (XmlNode)remainingNodes.nextElement();
         readBackupSets();
      }
   }
   
   private final void readContacts(XmlNode parent) throws XmlFormatException
   { 
      String id, name, email;
      // A fresh list is built on each call and always handed to setContacts. Reading a user with
      // no CONTACT children therefore replaces any earlier contacts with an empty list.
      ArrayList contacts = new ArrayList();
      
      Enumeration nodes = XmlDecoderHelper.getChildren(parent);
      while(nodes.hasMoreElements())
      {
         XmlNode node = (XmlNode)nodes.nextElement();
         
         String tag = XmlDecoderHelper.getTagName(node);
         // Children with any other tag are skipped rather than rejected, so unknown elements
         // inside USER do not stop the read.
         if(!"CONTACT".equals(tag))
         {
            continue;
         }
         
         id = XmlDecoderHelper.getAttribute(node, "ID");
         name = XmlDecoderHelper.getAttribute(node, "NAME");
         email = XmlDecoderHelper.getAttribute(node, "EMAIL");
         
         // BsItem receives the ID, NAME and EMAIL attribute strings in that order; writeContacts
         // fills EMAIL from getDisplayName.
         contacts.add(new BsItem(id, name, email));
      }
      
      setContacts(contacts);
   }
    
   private final void writeContacts(Writer out) throws IOException
   {
      BsItem contact;
      ArrayList list = getContacts();
      
      // A null contact list is treated like an empty one: the loop test fails at once and nothing
      // is written. Each contact becomes a self-closing CONTACT element on its own line.
      for(int i = 0; list != null && i < list.size(); i++)
      {
         contact = (BsItem)list.get(i);
         out.write("<");
         out.write("CONTACT");
         out.write(stringAttribute("ID", contact.getId()));
         out.write(stringAttribute("NAME", contact.getName()));
         out.write(stringAttribute("EMAIL", contact.getDisplayName()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final void readBackupSets() throws XmlFormatException
   {
      String val, id, name, transferBlockSize, sourceType, adminUsername, adminPassword, workingDir, oracleSid, tnsPort, oracleHost,
             logRetentionDays, notesIni, lanDomain, lanUsername, lanPassword;
      boolean backupSystemState, enableDeltaBlock;
      long minDeltaFileSize;
      int deltaBlockSize, maxDeltaNo, maxDeltaRatio;
      BackupSetConfig cfg;
      ArrayList backupSets = new ArrayList();
      
      // The ROOT-level enumeration is saved here because the loop below reassigns remainingNodes
      // to each set's children. Advancing remainingNodes instead would step through the previous
      // set's children rather than to the next BACKUP_SET.
      Enumeration nodes = remainingNodes;       
      XmlNode node = currentNode;
      
      // The loop stops at the first sibling whose tag is not BACKUP_SET. Anything after it under
      // ROOT, including later BACKUP_SET elements, is not read.
      while(XmlDecoderHelper.getTagName(node).equals("BACKUP_SET"))
      {
         id = XmlDecoderHelper.getAttribute(node, "ID");
         name = XmlDecoderHelper.getAttribute(node, "NAME");
         sourceType = XmlDecoderHelper.getAttribute(node, "TYPE");
         transferBlockSize = XmlDecoderHelper.getAttribute(node, "TRANSFER_BLOCK_SIZE");
         String followLink = XmlDecoderHelper.getAttribute(node, "FOLLOW_LINK");
         
         adminUsername = XmlDecoderHelper.getAttribute(node, "ADMIN_USERNAME");
         adminPassword = XmlDecoderHelper.getAttribute(node, "ADMIN_PASSWORD");
         workingDir = XmlDecoderHelper.getAttribute(node, "WORKING_DIR");
         oracleSid = XmlDecoderHelper.getAttribute(node, "ORACLE_SID");
         tnsPort = XmlDecoderHelper.getAttribute(node, "TNS_PORT");
         oracleHost = XmlDecoderHelper.getAttribute(node, "ORACLE_HOST");
         logRetentionDays = XmlDecoderHelper.getAttribute(node, "LOG_RETENTION_DAYS");
         notesIni = XmlDecoderHelper.getAttribute(node, "NOTES_INI");
         backupSystemState = "Y".equals(XmlDecoderHelper.getAttribute(node, "BACKUP_SYSTEM_STATE"));
         
         lanDomain = XmlDecoderHelper.getAttribute(node, "LAN_DOMAIN");
         lanUsername = XmlDecoderHelper.getAttribute(node, "LAN_USERNAME");
         lanPassword = XmlDecoderHelper.getAttribute(node, "LAN_PASSWORD");
         
         // The Y flag in ENABLE_DELTA_BLOCK becomes enableDeltaBlock. writeBackupSets writes the
         // same attribute from getEnableDeltaBlock, so the pair round-trips.
         enableDeltaBlock = "Y".equals(XmlDecoderHelper.getAttribute(node, "ENABLE_DELTA_BLOCK"));
         val = XmlDecoderHelper.getAttribute(node, "MIN_DELTA_FILE_SIZE");
         // The four delta-block settings are the only backup-set numbers with defaults. A null or
         // empty MIN_DELTA_FILE_SIZE becomes 100*1024*1024 = 104857600, DELTA_BLOCK_SIZE becomes
         // -1, MAX_DELTA_NO becomes 100 and MAX_DELTA_RATIO becomes 25. A value that is present
         // but not decimal still throws NumberFormatException.
         minDeltaFileSize = (val == null || "".equals(val)) ? 100*1024*1024 : Long.parseLong(val);
         val = XmlDecoderHelper.getAttribute(node, "DELTA_BLOCK_SIZE");
         deltaBlockSize = (val == null || "".equals(val)) ? -1 : Integer.parseInt(val);
         val = XmlDecoderHelper.getAttribute(node, "MAX_DELTA_NO");
         maxDeltaNo = (val == null || "".equals(val)) ? 100 : Integer.parseInt(val);
         val = XmlDecoderHelper.getAttribute(node, "MAX_DELTA_RATIO");
         maxDeltaRatio = (val == null || "".equals(val)) ? 25 : Integer.parseInt(val);
         
         // the readers below walk this backup set's children through currentNode and remainingNodes
         remainingNodes = XmlDecoderHelper.getChildren(node);           
         // Per the Enumeration contract, a BACKUP_SET element with no children makes nextElement
         // throw NoSuchElementException here, since the first section reader needs a node to test.
         currentNode = (XmlNode)remainingNodes.nextElement(); 
         
         // The readers must run in exactly the order writeBackupSets emits the sections. Each
         // takes only a run of nodes with its own tag at the cursor, so one node out of place
         // stops everything after it. For example, a DAILY_SCHEDULE found after a FILTER leaves
         // the cursor there, and every later reader sees a tag it does not want and returns its
         // empty list or default object.
         ArrayList selSources = readSelSources();
         ArrayList deSources = readDeSources();
         
         ArrayList dailySchedules = readDailySchedules();
         ArrayList weeklySchedules = readWeeklySchedules();
         ArrayList monthlySchedules = readMonthlySchedules();
         ArrayList customSchedules = readCustomSchedules();
         
         ArrayList filters = readFilters();
         // Single-valued sections return a default-constructed object when their element is
         // absent. A set without a RETENTION_POLICY, FAST_BACKUP, ARCHIVE, INTEGRITY_CHECK or
         // EXTRA_LOCAL_BACKUP element therefore still gets a non-null value from these readers.
         RetentionPolicy retentionPolicy = readRetentionPolicy();        
         BackupOption fastBackup = readFastBackup();
         ArrayList shares = readSharing();
         
         ArrayList preCmds = readPreCmds();
         ArrayList postCmds = readPostCmds();
         ArchiveSettings archiveSettings = readArchiveSettings();
         IntegrityCheck integrityCheck = readIntegrityCheck();
         ArrayList allowedIps = readAllowedIps();
         
         ExtraLocalBackup extraLocalBackup = readExtraLocalBackup();
         
         // TRANSFER_BLOCK_SIZE and LOG_RETENTION_DAYS are parsed only here. A value for either
         // that is not decimal throws NumberFormatException after all the child sections have been
         // read, and setBackupSets then never runs for this load.
         cfg = new BackupSetConfig(user, id, name, Long.parseLong(transferBlockSize), followLink, selSources, deSources, 
                 dailySchedules, weeklySchedules, monthlySchedules, customSchedules, filters, retentionPolicy, fastBackup, shares, 
                 preCmds, postCmds, archiveSettings, integrityCheck, allowedIps, sourceType, adminUsername, adminPassword, workingDir,
                 oracleSid, tnsPort, oracleHost, Integer.parseInt(logRetentionDays), extraLocalBackup, notesIni, backupSystemState,
                 lanDomain, lanUsername, lanPassword, enableDeltaBlock, minDeltaFileSize, deltaBlockSize, maxDeltaNo, maxDeltaRatio);
         // Path rewriting runs after construction, on the lists the config returns, and changes
         // nothing for other source types.
         fixSqlServerLocalPaths(cfg);
         backupSets.add(cfg);
         
         // When the ROOT-level enumeration runs out, the loop ends here. Otherwise the next
         // sibling becomes both the cursor and the node the while condition tests.
         if(!nodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)nodes.nextElement();
         node = currentNode;
      }
      
      // The list is set once, after the loop, so a failure part way through leaves the previous
      // backup-set list in place.
      setBackupSets(backupSets);
   }
   
   private final void writeBackupSets(Writer out) throws IOException
   {
      BackupSetConfig cfg;
      // A null list writes no BACKUP_SET at all, and readUser handles that case by not calling
      // readBackupSets when ROOT has no further child.
      ArrayList backupSets = getBackupSets();
      
      for(int i = 0; backupSets != null && i < backupSets.size(); i++)
      {
         cfg = (BackupSetConfig)backupSets.get(i);
         
         out.write("<BACKUP_SET");
         // The ID attribute is filled from getDirectoryName and read back as the id argument of
         // the BackupSetConfig constructor.
         out.write(stringAttribute("ID", cfg.getDirectoryName()));
         out.write(stringAttribute("NAME", cfg.getName()));
         out.write(longAttribute("TRANSFER_BLOCK_SIZE", cfg.getTransferBlockSize()));
         out.write(stringAttribute("FOLLOW_LINK", cfg.getFollowLink()));
         out.write(stringAttribute("TYPE", cfg.getSourceType()));
         
         out.write(stringAttribute("ADMIN_USERNAME", cfg.getAdminUsername()));
         out.write(stringAttribute("ADMIN_PASSWORD", cfg.getAdminPassword()));
         out.write(stringAttribute("WORKING_DIR", cfg.getWorkingDir()));
         out.write(stringAttribute("ORACLE_SID", cfg.getOracleSid()));
         out.write(stringAttribute("TNS_PORT", cfg.getTnsPort()));
         out.write(stringAttribute("ORACLE_HOST", cfg.getOracleHost()));
         out.write(intAttribute("LOG_RETENTION_DAYS", cfg.getLogRetentionDays()));
         out.write(stringAttribute("NOTES_INI", cfg.getNotesIni()));
         out.write(boolAttribute("BACKUP_SYSTEM_STATE", cfg.getBackupSystemState()));
         
         out.write(stringAttribute("LAN_DOMAIN", cfg.getLanDomain()));
         out.write(stringAttribute("LAN_USERNAME", cfg.getLanUsername()));
         out.write(stringAttribute("LAN_PASSWORD", cfg.getLanPassword()));
        
         // The delta-block attributes are always written, so a file produced here never relies on
         // the defaults readBackupSets applies to empty values.
         out.write(boolAttribute("ENABLE_DELTA_BLOCK", cfg.getEnableDeltaBlock()));
         out.write(longAttribute("MIN_DELTA_FILE_SIZE", cfg.getMinDeltaFileSize()));
         out.write(intAttribute("DELTA_BLOCK_SIZE", cfg.getDeltaBlockSize()));
         out.write(intAttribute("MAX_DELTA_NO", cfg.getMaxDeltaNo()));
         out.write(intAttribute("MAX_DELTA_RATIO", cfg.getMaxDeltaRatio()));
         out.write(">");
         out.write(LINE_SEPARATOR);
         
         // Section order must match the reader order in readBackupSets: selected sources,
         // deselected sources, the four schedule kinds, filters, retention policy, fast backup,
         // sharing, pre commands, post commands, archive, integrity check, allowed IPs and extra
         // local backup. The single-valued sections are always written, so every set written here
         // has children, and the nextElement call in readBackupSets finds a first child.
         writeSelSources(out, cfg);
         writeDeSources(out, cfg);
         writeDailySchedules(out, cfg);
         writeWeeklySchedules(out, cfg);
         writeMonthlySchedules(out, cfg);
         writeCustomSchedules(out, cfg);
         
         writeFilters(out, cfg);
         writeRetentionPolicy(out, cfg);
         writeFastBackup(out, cfg);
         writeSharing(out, cfg);
         
         writePreCmds(out, cfg);
         writePostCmds(out, cfg);
         writeArchiveSettings(out, cfg);
         writeIntegrityCheck(out, cfg);
         writeAllowedIps(out, cfg);
         
         writeExtraLocalBackup(out, cfg);
         out.write("</BACKUP_SET>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readSelSources() throws XmlFormatException
   {
      ArrayList list = new ArrayList();
      // Returns an empty list when the cursor is not on a SEL-SOURCE node, for example when a set
      // has no selected sources and its first child is already a schedule.
      while("SEL-SOURCE".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         list.add(XmlDecoderHelper.getTagValue(currentNode, "SEL-SOURCE"));
         
         // On the last sibling the loop stops without advancing, leaving currentNode on a node
         // already used. The next reader then tests that node's tag, finds a tag that is not its
         // own and takes nothing, so no node is read twice.
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeSelSources(Writer out, BackupSetConfig cfg) throws IOException
   {
      ArrayList list = cfg.getSelectedSources();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         // Each source path becomes an element whose text is escaped by writeElement and read back
         // by readSelSources through getTagValue.
         writeElement(out, "SEL-SOURCE", (String)list.get(i));
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readDeSources() throws XmlFormatException
   {
      ArrayList list = new ArrayList();
      
      // Same run-consuming pattern as readSelSources, applied to DE-SOURCE nodes and starting
      // wherever readSelSources left the cursor.
      while("DE-SOURCE".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         list.add(XmlDecoderHelper.getTagValue(currentNode, "DE-SOURCE"));
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeDeSources(Writer out, BackupSetConfig cfg) throws IOException
   {
      ArrayList list = cfg.getDeselectedSources();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         writeElement(out, "DE-SOURCE", (String)list.get(i));
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readDailySchedules() throws XmlFormatException
   {
      Schedule dailySchedule;
      ArrayList list = new ArrayList();
      
      // HOUR, MINUTE and DURATION stay strings here and reach the Schedule constructor unparsed,
      // while writeDailySchedules writes them from the int getters of getStartTime.
      while("DAILY_SCHEDULE".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String name = XmlDecoderHelper.getAttribute(currentNode, "NAME");
         String hour = XmlDecoderHelper.getAttribute(currentNode, "HOUR");
         String minute = XmlDecoderHelper.getAttribute(currentNode, "MINUTE");
         String duration = XmlDecoderHelper.getAttribute(currentNode, "DURATION");
         String backupType = XmlDecoderHelper.getAttribute(currentNode, "BACKUP_TYPE");
         
         dailySchedule = new Schedule(id, name, hour, minute, duration, backupType); 
         list.add(dailySchedule);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeDailySchedules(Writer out, BackupSetConfig cfg) throws IOException
   {
      Schedule dailySchedule;
      ArrayList list = cfg.getDailySchedules();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         dailySchedule = (Schedule)list.get(i);
      
         out.write("<");
         out.write("DAILY_SCHEDULE");
         out.write(stringAttribute("ID", dailySchedule.getScheduleId()));
         out.write(stringAttribute("NAME", dailySchedule.getScheduleName()));
         out.write(intAttribute("HOUR", dailySchedule.getStartTime().getHour()));
         out.write(intAttribute("MINUTE", dailySchedule.getStartTime().getMinute()));
         out.write(intAttribute("DURATION", dailySchedule.getStartTime().getDuration()));
         out.write(stringAttribute("BACKUP_TYPE", dailySchedule.getBackupType()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readWeeklySchedules() throws XmlFormatException
   {
      WeeklySchedule weeklySchedule;
      ArrayList list = new ArrayList();
      
      // Each weekday flag is true only for the exact text Y, so any other value, such as y or an
      // absent attribute, gives false.
      while("WEEKLY_SCHEDULE".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String name = XmlDecoderHelper.getAttribute(currentNode, "NAME");
         String val1 = XmlDecoderHelper.getAttribute(currentNode, "SUN");
         String val2 = XmlDecoderHelper.getAttribute(currentNode, "MON");
         String val3 = XmlDecoderHelper.getAttribute(currentNode, "TUE");
         String val4 = XmlDecoderHelper.getAttribute(currentNode, "WED");
         String val5 = XmlDecoderHelper.getAttribute(currentNode, "THU");
         String val6 = XmlDecoderHelper.getAttribute(currentNode, "FRI");
         String val7 = XmlDecoderHelper.getAttribute(currentNode, "SAT");
         
         String hour = XmlDecoderHelper.getAttribute(currentNode, "HOUR");
         String minute = XmlDecoderHelper.getAttribute(currentNode, "MINUTE");
         String duration = XmlDecoderHelper.getAttribute(currentNode, "DURATION");
         String backupType = XmlDecoderHelper.getAttribute(currentNode, "BACKUP_TYPE");
         
         weeklySchedule = new WeeklySchedule(id, name, "Y".equals(val1), "Y".equals(val2), "Y".equals(val3), "Y".equals(val4), 
                 "Y".equals(val5), "Y".equals(val6), "Y".equals(val7), hour, minute, duration, backupType);
                          
         list.add(weeklySchedule);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeWeeklySchedules(Writer out, BackupSetConfig cfg) throws IOException
   {
      WeeklySchedule weeklySchedule;
      ArrayList list = cfg.getWeeklySchedules();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         weeklySchedule = (WeeklySchedule)list.get(i);
      
         out.write("<");
         
         // getWeekDays is indexed from 0 for Sunday to 6 for Saturday, matching the SUN to SAT
         // constructor order in readWeeklySchedules. An array shorter than seven throws
         // ArrayIndexOutOfBoundsException after part of the element has been written.
         boolean[] weeks = weeklySchedule.getWeekDays();
         
         out.write("WEEKLY_SCHEDULE");
         out.write(stringAttribute("ID", weeklySchedule.getId()));
         out.write(stringAttribute("NAME", weeklySchedule.getName()));
         out.write(boolAttribute("SUN", weeks[0]));
         out.write(boolAttribute("MON", weeks[1]));
         out.write(boolAttribute("TUE", weeks[2]));
         out.write(boolAttribute("WED", weeks[3]));
         out.write(boolAttribute("THU", weeks[4]));
         out.write(boolAttribute("FRI", weeks[5]));
         out.write(boolAttribute("SAT", weeks[6]));
         out.write(intAttribute("HOUR", weeklySchedule.getTime().getHour()));
         out.write(intAttribute("MINUTE", weeklySchedule.getTime().getMinute()));
         out.write(intAttribute("DURATION", weeklySchedule.getTime().getDuration()));
         out.write(stringAttribute("BACKUP_TYPE", weeklySchedule.getBackupType()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readMonthlySchedules() throws XmlFormatException
   {
      MonthlySchedule monthlySchedule;
      ArrayList list = new ArrayList();
      
      // Monthly schedules use the tag MONTH_SCHEDULE, and writeMonthlySchedules writes the same
      // tag, so the pair round-trips.
      while("MONTH_SCHEDULE".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String name = XmlDecoderHelper.getAttribute(currentNode, "NAME");
         String date = XmlDecoderHelper.getAttribute(currentNode, "DATE");
         String occurrence = XmlDecoderHelper.getAttribute(currentNode, "OCCURRENCE");
         String criteria = XmlDecoderHelper.getAttribute(currentNode, "CRITERIA");
         
         String hour = XmlDecoderHelper.getAttribute(currentNode, "HOUR");
         String minute = XmlDecoderHelper.getAttribute(currentNode, "MINUTE");
         String duration = XmlDecoderHelper.getAttribute(currentNode, "DURATION");
         String backupType = XmlDecoderHelper.getAttribute(currentNode, "BACKUP_TYPE");
         
         // The constructor order is date, occurrence, criteria. writeMonthlySchedules fills DATE
         // from getInterval, OCCURRENCE from getWeek and CRITERIA from getDay.
         monthlySchedule = new MonthlySchedule(id, name, date, occurrence, criteria, hour, minute, duration, backupType);                          
         list.add(monthlySchedule);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeMonthlySchedules(Writer out, BackupSetConfig cfg) throws IOException
   {
      MonthlySchedule monthlySchedule;
      ArrayList list = cfg.getMonthlySchedules();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         monthlySchedule = (MonthlySchedule)list.get(i);

         out.write("<");
         
         out.write("MONTH_SCHEDULE");
         out.write(stringAttribute("ID", monthlySchedule.getId()));
         out.write(stringAttribute("NAME", monthlySchedule.getName()));
         out.write(stringAttribute("OCCURRENCE", monthlySchedule.getWeek()));
         out.write(stringAttribute("CRITERIA", monthlySchedule.getDay()));
         out.write(intAttribute("DATE", monthlySchedule.getInterval()));
         out.write(intAttribute("HOUR", monthlySchedule.getTime().getHour()));
         out.write(intAttribute("MINUTE", monthlySchedule.getTime().getMinute()));
         out.write(intAttribute("DURATION", monthlySchedule.getTime().getDuration()));
         out.write(stringAttribute("BACKUP_TYPE", monthlySchedule.getBackupType()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readCustomSchedules() throws XmlFormatException
   {
      CustomSchedule customSchedule;
      ArrayList list = new ArrayList();
      
      while("CUSTOM_SCHEDULE".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String backupType = XmlDecoderHelper.getAttribute(currentNode, "BACKUP_TYPE");
         String name = XmlDecoderHelper.getAttribute(currentNode, "NAME");
         String scheduledDate = XmlDecoderHelper.getAttribute(currentNode, "DATE");
         String hour = XmlDecoderHelper.getAttribute(currentNode, "HOUR");
         String minute = XmlDecoderHelper.getAttribute(currentNode, "MINUTE");
         String duration = XmlDecoderHelper.getAttribute(currentNode, "DURATION");
         
         // Attributes are read in a different order from the constructor's parameters: the call
         // passes DATE as the third argument and BACKUP_TYPE last.
         customSchedule = new CustomSchedule(id, name, scheduledDate, hour, minute, duration, 
         
         backupType);                          
         list.add(customSchedule);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeCustomSchedules(Writer out, BackupSetConfig cfg) throws IOException
   {
      CustomSchedule customSchedule;
      ArrayList list = cfg.getCustomSchedules();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         customSchedule = (CustomSchedule)list.get(i);

         out.write("<");
         
         out.write("CUSTOM_SCHEDULE");
         out.write(stringAttribute("ID", customSchedule.getId()));
         out.write(stringAttribute("NAME", customSchedule.getName()));
         // The attribute order differs from readCustomSchedules, which does not matter because
         // every attribute is looked up by name.
         out.write(stringAttribute("BACKUP_TYPE", customSchedule.getBackupType()));
         out.write(stringAttribute("DATE", customSchedule.getDate()));
         
         out.write(intAttribute("HOUR", customSchedule.getTime().getHour()));
         out.write(intAttribute("MINUTE", customSchedule.getTime().getMinute()));
         out.write(intAttribute("DURATION", customSchedule.getTime().getDuration()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readFilters() throws XmlFormatException
   {
      FileFilter filter;
      ArrayList list = new ArrayList();
      
      while("FILTER".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String name = XmlDecoderHelper.getAttribute(currentNode, "NAME");
         String topDir = XmlDecoderHelper.getAttribute(currentNode, "TOP_DIR");
         
         String type = XmlDecoderHelper.getAttribute(currentNode, "TYPE");
         String include = XmlDecoderHelper.getAttribute(currentNode, "INCLUDE");
         String only = XmlDecoderHelper.getAttribute(currentNode, "ONLY");
         String applyDir = XmlDecoderHelper.getAttribute(currentNode, "APPLY_DIR");
         String applyFile = XmlDecoderHelper.getAttribute(currentNode, "APPLY_FILE");
         ArrayList patterns = new ArrayList();
         
         // PATTERN values live in child elements of the FILTER node. They are read through a
         // separate enumeration so the shared cursor does not move, and children with other tags
         // are ignored.
         Enumeration nodes = XmlDecoderHelper.getChildren(currentNode);
         while(nodes.hasMoreElements())
         {
            XmlNode node = (XmlNode)nodes.nextElement();
            
            String tag = XmlDecoderHelper.getTagName(node);
            
            if("PATTERN".equals(tag))
            {
               String pattern = XmlDecoderHelper.getTagValue(node, "PATTERN");   
               patterns.add(pattern);
            }
         }
         
         // INCLUDE, ONLY, APPLY_DIR and APPLY_FILE are true only for the exact text Y, which is
         // the form boolAttribute writes.
         filter = new FileFilter(id, name, topDir, type, "Y".equals(include), "Y".equals(only),
               "Y".equals(applyDir), "Y".equals(applyFile), patterns);                          
         list.add(filter);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeFilters(Writer out, BackupSetConfig cfg) throws IOException
   {
      FileFilter filter;
      ArrayList tmp;
      ArrayList list = cfg.getFilters();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         filter = (FileFilter)list.get(i);

         out.write("<");
         out.write("FILTER");
         out.write(stringAttribute("ID", filter.getId()));
         out.write(stringAttribute("NAME", filter.getName()));
         out.write(stringAttribute("TYPE", filter.getType()));
         out.write(stringAttribute("TOP_DIR", filter.getTopDir()));
         out.write(boolAttribute("INCLUDE", filter.isInclude()));
         out.write(boolAttribute("ONLY", filter.isOnly()));
         out.write(boolAttribute("APPLY_DIR", filter.isApplyDir()));
         out.write(boolAttribute("APPLY_FILE", filter.isApplyFile()));
         
         // FILTER is the only section written with a body, since its patterns are child elements.
         // The PATTERN elements follow one another with no separator, and the closing tag comes
         // straight after them.
         out.write(">");
         tmp = filter.getPatterns();
         
         for(int j = 0; tmp != null && j < tmp.size(); j++)
         {
            writeElement(out, "PATTERN", (String)tmp.get(j));
         }
         
         out.write("</FILTER>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final RetentionPolicy readRetentionPolicy() throws XmlFormatException
   {
      String unit;
      RetentionPolicy retentionPolicy = new RetentionPolicy();
      
      // A repeated RETENTION_POLICY replaces the earlier one, so with two such elements only the
      // second takes effect; with none, the default-constructed policy is returned. PERIOD must
      // parse as an int.
      while("RETENTION_POLICY".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         unit = XmlDecoderHelper.getAttribute(currentNode, "UNIT");
         String period = XmlDecoderHelper.getAttribute(currentNode, "PERIOD");
         
         retentionPolicy = new RetentionPolicy(unit, Integer.parseInt(period));
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return retentionPolicy;
   }
    
   private final void writeRetentionPolicy(Writer out, BackupSetConfig cfg) throws IOException
   {
      RetentionPolicy retentionPolicy = cfg.getRetentionPolicy();

      // Exactly one RETENTION_POLICY is written per set, so readRetentionPolicy always finds one
      // in files produced here.
      out.write("<");
      out.write("RETENTION_POLICY");
      out.write(stringAttribute("UNIT", retentionPolicy.getUnit()));
      out.write(intAttribute("PERIOD", retentionPolicy.getPeriod()));
      out.write("/>");
      out.write(LINE_SEPARATOR);
   }
   
   private final IntegrityCheck readIntegrityCheck() throws XmlFormatException
   {
      String frequency, enabled, startHour, startMinute;
      IntegrityCheck integrityCheck = new IntegrityCheck();
      
      // As with the retention policy, a later INTEGRITY_CHECK replaces an earlier one. ENABLED is
      // passed on as the raw string, while START_HOUR and START_MINUTE must parse as ints.
      while("INTEGRITY_CHECK".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         enabled = XmlDecoderHelper.getAttribute(currentNode, "ENABLED");
         frequency = XmlDecoderHelper.getAttribute(currentNode, "FREQUENCY");
         startHour = XmlDecoderHelper.getAttribute(currentNode, "START_HOUR");
         startMinute = XmlDecoderHelper.getAttribute(currentNode, "START_MINUTE");
         
         integrityCheck = new IntegrityCheck(enabled, frequency, Integer.parseInt(startHour), Integer.parseInt(startMinute));
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return integrityCheck;
   }
    
   private final void writeIntegrityCheck(Writer out, BackupSetConfig cfg) throws IOException
   {
      IntegrityCheck integrityCheck = cfg.getIntegrityCheck();

      out.write("<");
      out.write("INTEGRITY_CHECK");
      // ENABLED is written as Y or N by boolAttribute, and readIntegrityCheck hands that text to
      // the IntegrityCheck constructor unchanged.
      out.write(boolAttribute("ENABLED", integrityCheck.isEnabled()));
      out.write(stringAttribute("FREQUENCY", integrityCheck.getFrequency()));
      out.write(intAttribute("START_HOUR", integrityCheck.getStartHour()));
      out.write(intAttribute("START_MINUTE", integrityCheck.getStartMinute()));
      out.write("/>");
      out.write(LINE_SEPARATOR);
   }
   
   private final BackupOption readFastBackup() throws XmlFormatException
   {
      BackupOption option;
      String enabled, workingDir;
      
      option = new BackupOption();
      
      while("FAST_BACKUP".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         enabled = XmlDecoderHelper.getAttribute(currentNode, "ENABLED");
         workingDir = XmlDecoderHelper.getAttribute(currentNode, "WORKING_DIR");
            
         // A repeated FAST_BACKUP replaces the earlier option, and ENABLED is true only for the
         // exact text Y.
         option = new BackupOption("Y".equals(enabled), workingDir);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return option;
   }
    
   private final void writeFastBackup(Writer out, BackupSetConfig cfg) throws IOException
   {
      BackupOption option = cfg.getFastBackup();

      out.write("<");
      out.write("FAST_BACKUP");
      out.write(boolAttribute("ENABLED", option.isFast()));
      // WORKING_DIR is filled from getDescription and read back as the second BackupOption
      // constructor argument.
      out.write(stringAttribute("WORKING_DIR", option.getDescription()));
      out.write("/>");
      out.write(LINE_SEPARATOR);
   }
   
   private final ArrayList readSharing() throws XmlFormatException
   {
      SharingEntry entry;
      ArrayList list = new ArrayList();
      
      // Each SHARING node becomes one SharingEntry built from its ID, DIR, PWD and PRIV strings,
      // none of which are parsed.
      while("SHARING".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String dir = XmlDecoderHelper.getAttribute(currentNode, "DIR");
         String pwd = XmlDecoderHelper.getAttribute(currentNode, "PWD");
      
         String priv = XmlDecoderHelper.getAttribute(currentNode, "PRIV");
         
         entry = new SharingEntry(id, dir, pwd, priv);
         list.add(entry);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeSharing(Writer out, BackupSetConfig cfg) throws IOException
   {
      SharingEntry entry;
      ArrayList list = cfg.getShares();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         entry = (SharingEntry)list.get(i);

         out.write("<");
         out.write("SHARING");
         out.write(stringAttribute("ID", entry.getId()));
         out.write(stringAttribute("DIR", entry.getDir()));
         out.write(stringAttribute("PWD", entry.getPassword()));
         out.write(stringAttribute("PRIV", entry.getPrivilege()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readPreCmds() throws XmlFormatException
   {
      CommandEntry shell;
      ArrayList list = new ArrayList();
      
      // Pre-commands and post-commands share CommandEntry and the same four attributes, and only
      // the tag tells them apart. A PRE_CMD placed after the POST_CMD elements is therefore read
      // by neither reader.
      while("PRE_CMD".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String name = XmlDecoderHelper.getAttribute(currentNode, "NAME");
         String path = XmlDecoderHelper.getAttribute(currentNode, "PATH");
         String cwd = XmlDecoderHelper.getAttribute(currentNode, "WORKING_DIR");
         
         shell = new CommandEntry(id, name, path, cwd);
         list.add(shell);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writePreCmds(Writer out, BackupSetConfig cfg) throws IOException
   {
      CommandEntry shell;
      ArrayList list = cfg.getPreCommands();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         shell = (CommandEntry)list.get(i);

         out.write("<");
         out.write("PRE_CMD");
         out.write(stringAttribute("ID", shell.getId()));
         out.write(stringAttribute("NAME", shell.getName()));
         out.write(stringAttribute("PATH",shell.getPath()));
         out.write(stringAttribute("WORKING_DIR",shell.getWorkingDir()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArrayList readPostCmds() throws XmlFormatException
   {
      CommandEntry shell;
      ArrayList list = new ArrayList();
      
      while("POST_CMD".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String name = XmlDecoderHelper.getAttribute(currentNode, "NAME");
         String path = XmlDecoderHelper.getAttribute(currentNode, "PATH");
         String cwd = XmlDecoderHelper.getAttribute(currentNode, "WORKING_DIR");
         
         shell = new CommandEntry(id, name, path, cwd);
         list.add(shell);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writePostCmds(Writer out, BackupSetConfig cfg) throws IOException
   {
      CommandEntry shell;
      ArrayList list = cfg.getPostCommands();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         shell = (CommandEntry)list.get(i);

         out.write("<");
         out.write("POST_CMD");
         out.write(stringAttribute("ID", shell.getId()));
         out.write(stringAttribute("NAME", shell.getName()));
         out.write(stringAttribute("PATH",shell.getPath()));
         out.write(stringAttribute("WORKING_DIR",shell.getWorkingDir()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ArchiveSettings readArchiveSettings() throws XmlFormatException
   {
      ArchiveSettings archive = new ArchiveSettings();
      
      while("ARCHIVE".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String weekly = XmlDecoderHelper.getAttribute(currentNode, "WEEKLY");
         String monthly = XmlDecoderHelper.getAttribute(currentNode, "MONTHLY");
         String quarterly = XmlDecoderHelper.getAttribute(currentNode, "QUARTERLY");
         String yearly = XmlDecoderHelper.getAttribute(currentNode, "YEARLY");
         
         // A later ARCHIVE element replaces an earlier one, and each of the four periods is true
         // only for the text Y.
         archive = new ArchiveSettings("Y".equals(weekly), "Y".equals(monthly), "Y".equals(quarterly), "Y".equals(yearly));
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return archive;
   }
    
   private final void writeArchiveSettings(Writer out, BackupSetConfig cfg) throws IOException
   {
      ArchiveSettings archive = cfg.getArchiveSettings();

      out.write("<");
      out.write("ARCHIVE");
      out.write(boolAttribute("WEEKLY", archive.isWeekly()));
      out.write(boolAttribute("MONTHLY", archive.isMonthly()));
      out.write(boolAttribute("QUARTERLY", archive.isQuarterly()));
      out.write(boolAttribute("YEARLY",archive.isYearly()));
      out.write("/>");
      out.write(LINE_SEPARATOR);
   }
   
   private final ArrayList readAllowedIps() throws XmlFormatException
   {
      IpRange entry;
      ArrayList list = new ArrayList();
      
      // Each ALLOWED_IP node yields one IpRange. START_IP and END_IP are kept as text and are not
      // checked as addresses.
      while("ALLOWED_IP".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String id = XmlDecoderHelper.getAttribute(currentNode, "ID");
         String startIp = XmlDecoderHelper.getAttribute(currentNode, "START_IP");
         String endIp = XmlDecoderHelper.getAttribute(currentNode, "END_IP");
         
         entry = new IpRange(id, startIp, endIp);
         list.add(entry);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return list;
   }
    
   private final void writeAllowedIps(Writer out, BackupSetConfig cfg) throws IOException
   {
      IpRange entry;
      ArrayList list = cfg.getAllowedIps();
      
      for(int i = 0; list != null && i < list.size(); i++)
      {
         entry = (IpRange)list.get(i);

         out.write("<");
         out.write("ALLOWED_IP");
         // ID is written from getRangeId and comes back as the first IpRange constructor argument
         // on reading.
         out.write(stringAttribute("ID", entry.getRangeId()));
         out.write(stringAttribute("START_IP", entry.getStartIp()));
         out.write(stringAttribute("END_IP",entry.getEndIp()));
         out.write("/>");
         out.write(LINE_SEPARATOR);
      }
   }
   
   private final ExtraLocalBackup readExtraLocalBackup() throws XmlFormatException
   {
      // Unlike the other single-valued readers, this one fills one default instance through
      // setters, so a second EXTRA_LOCAL_BACKUP overwrites its fields instead of replacing the
      // object. It is the last section read for a set, so any children after it are ignored.
      ExtraLocalBackup extraLocalBackup = new ExtraLocalBackup();
      
      while("EXTRA_LOCAL_BACKUP".equals(XmlDecoderHelper.getTagName(currentNode)))
      {
         String enabled = XmlDecoderHelper.getAttribute(currentNode, "ENABLED");
         String zip = XmlDecoderHelper.getAttribute(currentNode, "ZIP");
         String backupTo = XmlDecoderHelper.getAttribute(currentNode, "BACKUP_TO");
         
         extraLocalBackup.setEnabled("Y".equals(enabled));
         extraLocalBackup.setZip("Y".equals(zip));
         extraLocalBackup.setBackupTo(backupTo);
         
         if(!remainingNodes.hasMoreElements())
         {
            break;
         }
         currentNode = (XmlNode)remainingNodes.nextElement();
      }
      
      return extraLocalBackup;
   }
    
   private final void writeExtraLocalBackup(Writer out, BackupSetConfig cfg) throws IOException
   {
      ExtraLocalBackup extraLocalBackup = cfg.getExtraLocalBackup();

      out.write("<");
      out.write("EXTRA_LOCAL_BACKUP");
      out.write(boolAttribute("ENABLED", extraLocalBackup.isEnabled()));
      out.write(boolAttribute("ZIP", extraLocalBackup.isZip()));
      out.write(stringAttribute("BACKUP_TO",extraLocalBackup.getBackupTo()));
      out.write("/>");
      out.write(LINE_SEPARATOR);
   }
   
   private final void writeElement(Writer out, Object element, Object value) throws IOException
   {
      out.write("<");
      // The element name is written without escaping while the value goes through XmlEscaper, so
      // element names must already be valid XML names; every caller passes a fixed tag.
      out.write(element.toString());
      out.write(">");
      out.write(XmlEscaper.escape(value.toString()));
      out.write("</");
      out.write(element.toString());
      out.write(">");
   }
   
   private final String intAttribute(Object attr, int val)
   {
      // Gives decimal text; for example -1 becomes "-1", which the readers parse back with
      // Integer.parseInt.
      return stringAttribute(attr, Integer.toString(val));
   }
   
   private final String boolAttribute(Object attr, boolean val)
   {
      // Booleans are written as Y or N, and the readers treat only the exact text Y as true, so
      // the pair round-trips.
      return stringAttribute(attr, val ? "Y" : "N");
   }
   
   private final String longAttribute(Object attr, long val)
   {
      return stringAttribute(attr, Long.toString(val));
   }
   
   private final String dateAttribute(Object attr, Date val)
   {
      // Writes the milliseconds since the epoch from getTime. For example, a Date one second after
      // the epoch gives "1000", which readUser restores with new Date(Long.parseLong(...)).
      return longAttribute(attr, val.getTime());
   }
   
   private final String stringAttribute(Object attr, Object val)
   {
      // A null attribute name produces the empty string, so nothing at all is appended to the tag.
      if(attr == null)
      {
         return "";
      }
      
      // The fragment starts with a space so that fragments can follow a tag name or one another
      // directly. For example, attr NAME with value Docs gives a space followed by NAME="Docs".
      StringBuffer buffer = new StringBuffer(100);
      buffer.append(" ");
      buffer.append(attr.toString());
      buffer.append("=\"");
      
      // A null value is written as an empty pair of quotes, so on reading the attribute is present
      // with empty text rather than missing. For the delta-block attributes, that empty text
      // triggers the defaults in readBackupSets.
      if(val != null)
      {
         buffer.append(XmlEscaper.escape(val.toString()));
      }
      
      buffer.append("\"");      
      return buffer.toString();
   }

   // rewrites SQL Server source paths so that they refer to this host's name
   private final void fixSqlServerLocalPaths(BackupSetConfig cfg)
   {
      // Only sets whose source type equals this literal exactly, with the same case, are
      // rewritten; every other set is left as read.
      if(!"Microsoft SQL Server".equals(cfg.getSourceType()))
      {
         return;
      }
      
      // If the local host name cannot be resolved, the UnknownHostException is caught and both
      // source lists stay as read.
      try
      {
         // The host name is upper-cased with the JVM default locale, so the prefix checked in
         // rewriteSqlServerPaths always uses the upper-case form of the name.
         String localHostName = InetAddress.getLocalHost().getHostName().toUpperCase();
         
         // The entries of the lists returned by getSelectedSources and getDeselectedSources are
         // replaced through set, so the config sees the new paths.
         rewriteSqlServerPaths(cfg.getSelectedSources(), localHostName);
         rewriteSqlServerPaths(cfg.getDeselectedSources(), localHostName);
      }
      
      catch(UnknownHostException e)
      {      
      }
   }
   
   private final void rewriteSqlServerPaths(ArrayList paths, String localHostName)
   {
      String path, prefix;
      
      for(int i = 0; paths != null && i < paths.size(); i++)
      {
         path = (String)paths.get(i);
         
         // The prefix is the source-type literal followed by the upper-cased host name, with a
         // separator after each. A path that already starts with it is kept, which makes the
         // rewrite idempotent: paths rewritten on one load start with the prefix and pass through
         // unchanged on the next.
         prefix = "Microsoft SQL Server"+File.separator+localHostName+File.separator;
         
         if(path.startsWith(prefix))
         {
            continue;
         }
         
         // Otherwise only the part from the last separator on is kept, placed after this host's
         // name and (local). For example, on Windows with host PC1, a path ending in \OLDHOST\db1
         // keeps \db1 and becomes the literal followed by \PC1\(local)\db1.
         int pos = path.lastIndexOf(File.separator);
         
         // A path without any separator is written back unchanged.
         if(pos != -1)
         {
            path = "Microsoft SQL Server"+File.separator+localHostName+File.separator+"(local)"+path.substring(pos);
         }
         
         paths.set(i, path);
      }
   }
}
