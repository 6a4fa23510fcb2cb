package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One screen of the console program. handle() runs it and returns one of its Outcomes; the
 * transition set for that Outcome names the next screen, null for none.
 */
abstract class Handler {
	private ArrayList transitions = new ArrayList();

	public abstract Outcome handle();

	/**
	 * Setting an Outcome again replaces its screen.
	 */
	public final void setTransition(Outcome outcome, Handler next) {
		MenuTransition transition = findTransition(outcome);
		if (transition == null) {
			transitions.add(new MenuTransition(this, outcome, next));
		} else {
			transition.setScreen(next);
		}
	}

	/**
	 * The screen set for outcome, null when none is set.
	 */
	final Handler getNextHandler(Outcome outcome) {
		MenuTransition transition = findTransition(outcome);
		return transition == null ? null : transition.getScreen();
	}

	private final MenuTransition findTransition(Outcome outcome) {
		for (Iterator it = transitions.iterator(); it.hasNext();) {
			MenuTransition transition = (MenuTransition) it.next();
			if (transition.getAction() == outcome) {
				return transition;
			}
		}
		return null;
	}
}
