/*
 * Pairs a CameraPipeline with its own lock and a released flag; multiTaskStop expects that flag
 * set after stopping.
 */
package pipeline;

public final class StageResources {
    public final Object lock = new Object();
    public final CameraPipeline pipeline;
    public boolean released;

    public StageResources(CameraPipeline pipeline) {
        this.pipeline = pipeline;
    }
}
