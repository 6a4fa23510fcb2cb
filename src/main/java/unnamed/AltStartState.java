package unnamed;

/**
 * First-time setup. It asks for the login name and password, fetches the user's profile from the
 * server and, when the server's session has the same login, saves config.sys. An empty login name
 * fails.
 */
class AltStartState extends Handler {
	public final Outcome successResult = new Outcome(this);
	public final Outcome failureResult = new Outcome(this);
	private AppConfig config;

	public AltStartState(AppConfig config) {
		this.config = config;
	}

	public final Outcome handle() {
		try {
			ProfileConfig profile = config.getProfileConfig();
			String loginName = new ConsoleInput("Login Name: ").readLine();
			if ("".equals(loginName)) {
				return failureResult;
			}
			String password = new TimedConsoleInput("Password: ").readLine();
			// ProfileLoader sends the profile's login name and password.
			profile.setLoginName(loginName);
			profile.setPassword(password);
			new ProfileLoader(config).load();
			UserConfigXml session = config.getSession();
			if (session != null && loginName.equals(session.getLoginName()) && password.equals(session.getPassword())) {
				profile.markAuthenticated();
				profile.save();
				return successResult;
			}
			System.out.println("");
			System.out.println("Incorrect login/password or unable to connect the backup server.");
			System.out.println("");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return failureResult;
	}
}
