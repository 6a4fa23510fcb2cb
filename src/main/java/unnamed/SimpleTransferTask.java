/*
 * ServerReply subtype declaring no members of its own.
 */
package unnamed;

public class SimpleTransferTask extends ServerReply
{
}
