package unnamed;

import java.util.LinkedList;

/**
 * Backup setting list.
 */
public class SettingList
{

	/**
	 * Setting items. The list starts empty rather than null.
	 */
	private LinkedList items = new LinkedList();

}
