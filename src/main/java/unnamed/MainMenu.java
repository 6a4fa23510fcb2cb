/*
 * Shows a fixed five-item text menu and turns the user's typed choice into one of five Outcome
 * fields. It keeps prompting until a valid choice arrives or reading fails.
 */
package unnamed;

import java.io.IOException;

/**
 * Screen to display Main Menu.
 */
class MainMenu extends Handler
{

	/**
	 * Each choice returns one of these instances, so a caller tells which item was picked by which
	 * field the result is.
	 */
	public final Outcome listSettingItem = new Outcome(this);
	public final Outcome changePasswordItem = new Outcome(this);
	public final Outcome changeNetworkItem = new Outcome(this);
	public final Outcome changeScheduleItem = new Outcome(this);
	public final Outcome quitItem = new Outcome(this);

	private static final String[] menuLines =
		{
			"Main Menu:",
			"----------",
			"\t(1). List Backup Setting",
			"\t(2). Change Password",
			"\t(3). Change Network Setting",
			"\t(4). Change run scheduled backup setting",
			"\t(5). Quit"
		};
	private MenuInput menuInput;

	/**
	 * Constructor
	 */
	public MainMenu()
	{
		menuInput = new MenuInput(menuLines, "Your Choice: ");
	}

	/**
	 * Display the main menu
	 * @return the selected Outcome object
	 */
	public final Outcome handle()
	{
		try
		{
			while (true)
			{
				menuInput.displayMenu();
				String choice = menuInput.readChoice();
				// The choice string is compared exactly with "1" to "5"; any other text, an empty
				// line included, goes to the invalid branch and the menu is shown again.
				if ("1".equals(choice))
				{
					return listSettingItem;
				}
				else if ("2".equals(choice))
				{
					return changePasswordItem;
				}
				else if ("3".equals(choice))
				{
					return changeNetworkItem;
				}
				else if ("4".equals(choice))
				{
					return changeScheduleItem;
				}
				else if ("5".equals(choice))
				{
					return quitItem;
				}
				else
				{
					System.out.println("");
					System.out.println("Invalid Choice. Please make another selection");
					System.out.println("");
				}
			}
		}
		catch (IOException ioe)
		{
			System.out.println("");
			System.out.println(ioe.getMessage());
			System.out.println("");
		}
		// Reached only after an IOException has been printed, so callers get null when input
		// cannot be read.
		return null;
	}
}
