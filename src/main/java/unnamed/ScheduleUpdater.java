/*
 * Console step that lists the profile's backup sets with numbers and their RunScheduledBackup
 * flag. It asks for a number until one is in range, then asks for Y or N until one of those is
 * typed, stores the choice and saves the profile. handle saves again and returns successResult; on
 * an exception it prints the message and returns failureResult.
 */
package unnamed;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ScheduleUpdater extends Handler
{
    public final Outcome successResult = new Outcome(this);
    public final Outcome failureResult = new Outcome(this);

    private AppConfig context;


    public ScheduleUpdater(AppConfig context)
    {
        this.context = context;
    }

    public final Outcome handle()
    {
        try
        {
            ProfileConfig profile = context.getProfileConfig();
            promptAndUpdateSchedule(profile);
            profile.save();
            return successResult;
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            return failureResult;
        }
    }

    private final void promptAndUpdateSchedule(ProfileConfig profile) throws IOException
    {
        Map backupSets = profile.getBackupSets();
        Set backupSetEntries = backupSets.entrySet();
        int i = 1;
        // i counts every entry, including ones getBackupSet cannot find and that are not printed.
        // This keeps the numbers matching positions in the selection loop below, which walks the
        // same entry set.
        for (Iterator iter = backupSetEntries.iterator(); iter.hasNext(); i++)
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String directoryName = (String) entry.getKey();
            BackupSetConfig backupSet = context.getSession().getBackupSet(directoryName);
            if (backupSet != null)
            {
                String name = backupSet.getName();
                String runScheduledBackup = profile.isRunScheduledBackup(backupSet.getDirectoryName()) ? "Yes" : "No";
                // In MessageFormat two single quotes print one, giving e.g. "(1) BackupSet='Home'
                // RunScheduledBackup='Yes'".
                String line = MessageFormat.format("\t({0}) BackupSet=''{1}'' RunScheduledBackup=''{2}''", new Object[] {
                    Integer.toString(i), name, runScheduledBackup
                });
                System.out.println(line);
            }
        }

        System.out.println("");
        String backupSetID = "";
        String backupSetName = "";
        do
        {
            ConsoleInput userIn = new ConsoleInput("Which backup set do you want update ? ");
            String userInput = userIn.readLine();
            try
            {
                // Non-numeric input throws NumberFormatException, which the catch below reports. A
                // number outside 1 to the map's size prints "Invalid input". Both cases ask again.
                int number = Integer.parseInt(userInput);
                if (number >= 1 && number <= backupSets.size())
                {
                    i = 1;
                    for (Iterator iter = backupSetEntries.iterator(); iter.hasNext(); i++)
                    {
                        Map.Entry entry = (Map.Entry) iter.next();
                        if (number != i)
                            continue;
                        backupSetID = (String) entry.getKey();
                        BackupSetConfig backupSet = context.getSession().getBackupSet(backupSetID);
                        // If the chosen set cannot be found, getName throws and the catch reports
                        // it as invalid input, so the prompt repeats.
                        backupSetName = backupSet.getName();
                        break;
                    }

                    break;
                }
                System.out.println("Invalid input");
            }
            catch (Exception e)
            {
                System.out.println((new StringBuffer()).append("Invalid input. Error=").append(e.getMessage()).toString());
            }
        }
        while (true);
        boolean runScheduledBackup;
        do
        {
            ConsoleInput userIn = new ConsoleInput((new StringBuffer()).append("BackupSet=").append(backupSetName).append(". Run scheduled backup ? (Y)es or (N)o : ").toString());
            String userInput = userIn.readLine();
            // Only a single Y or N in either case is accepted; anything else, such as "yes", asks
            // again.
            if ("Y".equals(userInput) || "y".equals(userInput))
            {
                runScheduledBackup = true;
                break;
            }
            if ("N".equals(userInput) || "n".equals(userInput))
            {
                runScheduledBackup = false;
                break;
            }
            System.out.println("Please enter 'Y' or 'N'");
        }
        while (true);
        profile.setRunScheduled(backupSetID, runScheduledBackup);
        profile.save();
    }
}
