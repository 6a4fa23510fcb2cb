package unnamed;

/**
 * A result of one Handler, told apart by identity. It leads to the screen its Handler set for it.
 */
final class Outcome {
	private final Handler handler;

	Outcome(Handler handler) {
		this.handler = handler;
	}

	final Handler next() {
		return handler.getNextHandler(this);
	}
}
