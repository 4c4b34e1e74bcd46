/*
 * Keeps its disposable in an AtomicReference so the disposable can be swapped or cleared
 * atomically.
 */
package pipeline;

import java.util.concurrent.atomic.AtomicReference;

import resources.Disposable;

public final class CameraPipeline {
    public final AtomicReference<Disposable> disposableRef;

    public CameraPipeline(Disposable disposable) {
        disposableRef = new AtomicReference<>(disposable);
    }
}
