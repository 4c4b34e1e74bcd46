/*
 * A use case whose stream its child use cases share. The children set is stored by reference, not
 * copied, so later changes to it are seen.
 */
package app.sharing;

import java.util.Set;

import app.cameracore.StreamSpec;
import app.cameracore.UseCaseConfig;
import app.usecase.UseCase;

/** One stream shared by child use cases. */
public final class SharedUseCase extends UseCase {
    public final Children children;

    public SharedUseCase(UseCaseConfig config, StreamSpec streamSpec, Set useCases) {
        super(config, streamSpec);
        children = new Children(useCases);
    }

    public static final class Children {
        public final Set useCases;

        public Children(Set useCases) {
            this.useCases = useCases;
        }
    }
}
