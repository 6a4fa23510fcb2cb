package unnamed;

/**
 * First screen: success when AppConfig read the profile from config.sys, failure when there is
 * none yet and first-time setup must make it.
 */
class StartState extends Handler {
	public final Outcome successResult = new Outcome(this);
	public final Outcome failureResult = new Outcome(this);
	private AppConfig config;

	public StartState(AppConfig config) {
		this.config = config;
	}

	public final Outcome handle() {
		return config.getProfileConfig().getFile().exists() ? successResult : failureResult;
	}
}
