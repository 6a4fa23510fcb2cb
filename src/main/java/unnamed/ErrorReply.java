package unnamed;

/**
 * Any reply other than OK: &lt;Reply&gt;&lt;Err/&gt;&lt;/Reply&gt;, or one that could not be read.
 */
public class ErrorReply extends ServerReply {
}
