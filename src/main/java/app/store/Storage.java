package app.store;

/** A store of named values. */
public class Storage {
}
