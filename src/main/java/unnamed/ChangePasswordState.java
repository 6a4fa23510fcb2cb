/*
 * Reads both entries before checking either one, so a mismatch or an empty first entry still costs
 * both prompts. The profile is changed and saved only after both checks pass, so a failed check
 * leaves config.sys untouched.
 */
package unnamed;

import java.io.IOException;

/**
 * Asks for the new password twice; when both are equal and not empty it goes into config.sys.
 */
class ChangePasswordState extends Handler {
	public final Outcome successResult = new Outcome(this);
	public final Outcome failureResult = new Outcome(this);
	private AppConfig config;

	public ChangePasswordState(AppConfig config) {
		this.config = config;
	}

	public final Outcome handle() {
		try {
			String password = new TimedConsoleInput("New Password: ").readLine();
			String confirmed = new TimedConsoleInput("Confirm New Password: ").readLine();
			System.out.println("");
			// An empty confirmation with a non-empty password fails on the mismatch check below.
			if ("".equals(password)) {
				System.out.println("The password must not be empty.");
				return failureResult;
			}
			if (!password.equals(confirmed)) {
				System.out.println("The passwords do not match.");
				return failureResult;
			}
			ProfileConfig profile = config.getProfileConfig();
			profile.setPassword(password);
			profile.save();
			System.out.println("Password changed.");
			return successResult;
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		return failureResult;
	}
}
