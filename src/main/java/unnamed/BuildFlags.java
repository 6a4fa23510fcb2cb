package unnamed;

/**
 * Fixed when the program is built, and the JVM it runs on.
 */
final class BuildFlags {
	static final boolean debugEnabled = false;
	static final String javaVendor = System.getProperty("java.vendor");
	static final String javaVersion = System.getProperty("java.version");
}
