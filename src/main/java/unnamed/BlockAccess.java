package unnamed;

/** Marker argument of the block subclasses' constructors; always null. */
final class BlockAccess
{
}
