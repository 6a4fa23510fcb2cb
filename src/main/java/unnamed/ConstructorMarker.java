package unnamed;

/** Marker argument of package constructors; always null. */
final class ConstructorMarker
{
}
