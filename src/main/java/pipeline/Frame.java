/*
 * Empty frame type handed to FrameStage.process; it carries no data.
 */
package pipeline;

public final class Frame {
}
