/*
 * Immutable pairing of an extended use-case config with its default config.
 */
package app.support;

import app.cameracore.UseCaseConfig;

public final class ConfigPair {
    public final UseCaseConfig extendedConfig;
    public final UseCaseConfig defaultConfig;

    public ConfigPair(UseCaseConfig extendedConfig, UseCaseConfig defaultConfig) {
        this.extendedConfig = extendedConfig;
        this.defaultConfig = defaultConfig;
    }
}
