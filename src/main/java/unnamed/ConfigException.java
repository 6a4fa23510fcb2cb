package unnamed;

/**
 * A profile or custom.xml that cannot be used; declared by AppConfig's constructors.
 */
public class ConfigException extends Exception {
}
