package app.registry;

/** Map key of a parser: the class it reads and the identifier (type URL) it handles. */
public record ParserIndex(Class keyClass, Object identifier) {
}
