package unnamed;

/**
 * Runs the screens: calls the current Handler and follows the transition of the Outcome it
 * returns. A null Handler or a null Outcome ends the run.
 */
public class StateMachine {
	private Handler initialState;

	public final void setInitialState(Handler state) {
		initialState = state;
	}

	public final void run() {
		Handler state = initialState;
		while (state != null) {
			Outcome outcome = state.handle();
			state = outcome == null ? null : outcome.next();
		}
	}
}
