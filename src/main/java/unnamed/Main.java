package unnamed;

/**
 * Starts the console program for an install directory: the first argument, else the working
 * directory.
 */
public class Main {
	public static void main(String[] args) throws Exception {
		new TransferStateMachine(new AppConfig(args.length > 0 ? args[0] : ".")).run();
	}
}
