package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches the user's profile from the backup server with the login name and password of the
 * local profile, and makes it the AppConfig's session.
 */
public class ProfileLoader
{
	private AppConfig config;

	public ProfileLoader(AppConfig config)
	{
		this.config = config;
	}

	/**
	 * A server that cannot be reached, or a reply that is not a profile (a refused login gets an
	 * error reply), sets no session.
	 */
	public final void load()
	{
		ProfileConfig profile = config.getProfileConfig();
		ProfileRequest request = new ProfileRequest(config, profile.getLoginName(), profile.getPassword());
		try
		{
			InputStream in = request.openStream();
			try
			{
				config.setSession(new UserConfigXml(config, in));
			}
			finally
			{
				in.close();
			}
		}
		catch (XmlParseException e)
		{
			// not a profile
		}
		catch (IOException e)
		{
			// the server cannot be reached
		}
	}
}
