/*
 * Runs the console login. handle prompts for a name and password until they match the stored
 * profile, or the name is left empty. It then runs ProfileLoader on the AppConfig and accepts only
 * if the AppConfig session's login and password also match. On success it marks the profile
 * authenticated and returns successResult. A mismatch or an exception prints a message and returns
 * failureResult.
 */
package unnamed;

import java.io.IOException;

class LoginHandler extends Handler {
	public final Outcome successResult = new Outcome(this);
	public final Outcome failureResult = new Outcome(this);
	private AppConfig config;

	public LoginHandler(AppConfig appConfig) {
		config = appConfig;
	}

	public final Outcome handle() {
		try {
			ProfileConfig profile = config.getProfileConfig();
			Outcome outcome = promptLogin(profile);
			// Comparing by identity works because promptLogin returns one of this handler's own
			// two fields.
			if (outcome == failureResult) {
				return outcome;
			}
			ProfileLoader loader = new ProfileLoader(config);
			loader.load();
			ConfigSerializer session = config.getSession();
			// A null session counts as a failed login.
			if (session != null && profile.getLoginName().equals(session.getLoginName()) && profile.getPassword().equals(session.getPassword())) {
				profile.markAuthenticated();
				return successResult;
			}
			String absolutePath = profile.getFile().getAbsolutePath();
			System.out.println("");
			System.out.println("Incorrect login/password or unable to connect the backup server. Please try again !");
			System.out.println(new StringBuffer().append("To reset your profile, just delete ").append(absolutePath).toString());
			System.out.println("");
			return failureResult;
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return failureResult;
	}

	private final Outcome promptLogin(ProfileConfig profile) throws IOException {
		while (true) {
			ConsoleInput console = new ConsoleInput("Login Name: ");
			String loginName = console.readLine();
			// Pressing Enter with no name ends the login without asking for a password.
			if ("".equals(loginName)) {
				return failureResult;
			}
			console = new TimedConsoleInput("Password: ");
			String password = console.readLine();
			// The match is exact and case-sensitive, and the loop has no limit on attempts.
			if (loginName.equals(profile.getLoginName()) && password.equals(profile.getPassword())) {
				break;
			}
			System.out.println("");
			System.out.println("Login failed. Please try again !");
			String absolutePath = profile.getFile().getAbsolutePath();
			System.out.println(new StringBuffer().append("To reset your profile, just delete ").append(absolutePath).toString());
			System.out.println("");
		}
		return successResult;
	}
}
