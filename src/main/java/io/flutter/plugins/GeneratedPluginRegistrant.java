/*
 * Registers plugins on an engine by creating a channel dispatcher over the engine's binary
 * messenger.
 */
package io.flutter.plugins;

import app.core.ChannelDispatcher;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the plugins bundled with the app on an engine. */
public abstract class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine) {
        new ChannelDispatcher(engine.dartExecutor.binaryMessenger);
    }
}
