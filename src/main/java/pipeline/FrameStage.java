/*
 * Callback interface that takes one Frame per process call.
 */
package pipeline;

public interface FrameStage {
    void process(Frame frame);
}
