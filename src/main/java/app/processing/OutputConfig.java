/*
 * Holds the targets value of a processing output, fixed at construction.
 */
package app.processing;

public final class OutputConfig {
    public final int targets;

    public OutputConfig(int targets) {
        this.targets = targets;
    }
}
