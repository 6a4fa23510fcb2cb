/*
 * Holds an Outcome, the Handler screen tied to it and a parent Handler; after construction only
 * the screen can be replaced.
 */
package unnamed;

class MenuTransition
{

	private Outcome action;

	private Handler screen;
	
	private final Handler parent;

	/**
	 * Constructor
	 */
	public MenuTransition(Handler menu, Outcome state, Handler menuItem)
	{
		this.parent = menu;
		action = state;
		screen = menuItem;
	}

	public final Outcome getAction()
	{
		return action;
	}

    public final Handler getScreen()
    {
    	return screen;
    }
    
    public final void setScreen(Handler screen)
    {
    	this.screen = screen;
    }
}
