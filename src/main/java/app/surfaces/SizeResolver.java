/*
 * Callback interface through which SizeSelector gets the default config for each use case and
 * selection option.
 */
package app.surfaces;

import app.cameracore.SelectionOption;
import app.cameracore.UseCaseConfig;
import app.usecase.UseCase;

/** Gives a use case its default config; the caller supplies it. */
public interface SizeResolver {
    UseCaseConfig getDefaultConfig(UseCase useCase, SelectionOption option);
}
