package unnamed;

/**
 * ProfileRequest is used to get the backup profile
 * of a client from server
 */
public class ProfileRequest extends LoginRequest
{

	private String username;

	private final static String baseUrl;

	static
	{

		// Built once at class load from the file directory constant.
		baseUrl =
			Constants.fileDir
				+ "GetProfile."
				+ "obc";
	}

	/**
	 * Constructor
	 *
	 */
	public ProfileRequest(AppConfig config, String username, String password)
	{
		super(username, password, config);
		this.username = username;
	}

	/**
	 * Build url for getting profile
	 * @return url
	 */
	public final String buildUrl()
	{
		StringBuffer b = new StringBuffer(baseUrl);

		// Query order is u, ver, os, ip. Only the OS name is passed through UrlEncoder.
		b.append("?u=").append(username);
		b.append("&ver=").append(Constants.apiVersion);
		b.append("&os=").append(UrlEncoder.encode(Constants.osName));
		b.append("&ip=").append(getLocalAddress());

		return b.toString();
	}

}
