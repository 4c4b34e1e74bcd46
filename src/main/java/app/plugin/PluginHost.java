package app.plugin;

/** The plugin's shared instance type (ChannelDispatcher.sharedInstance). */
public final class PluginHost {
}
