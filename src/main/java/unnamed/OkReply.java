package unnamed;

/**
 * The server's &lt;Reply&gt;&lt;OK/&gt;&lt;/Reply&gt;.
 */
public class OkReply extends ServerReply {
}
