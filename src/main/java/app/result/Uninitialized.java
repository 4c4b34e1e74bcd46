package app.result;

/** Marks a lazy value that is not computed yet. */
public enum Uninitialized { UNINITIALIZED }
