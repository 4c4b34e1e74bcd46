package app.model;

/** Options for a store. */
public class Options {
}
