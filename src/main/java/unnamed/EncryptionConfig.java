package unnamed;

/**
 * The encryption key, algorithm and mode of one backup set.
 */
public class EncryptionConfig {
	private String key;
	private String algorithm;
	private String mode;

	public EncryptionConfig(String key, String algorithm, String mode) {
		this.key = key;
		this.algorithm = algorithm;
		this.mode = mode;
	}

	public final String getKey() {
		return key;
	}

	public final String getAlgorithm() {
		return algorithm;
	}

	public final String getMode() {
		return mode;
	}
}
