// Stand-in for the host's plugin module; install makes it and records it as installed.
package unnamed;

public class PluginModuleCreator {
    public static PluginModuleCreator installed;
    public final HandlerProvider handler;
    public final ListenerProvider listener;
    public final SettingsProvider settings;

    private PluginModuleCreator(HandlerProvider handler, ListenerProvider listener, SettingsProvider settings) {
        this.handler = handler;
        this.listener = listener;
        this.settings = settings;
    }

    public static PluginModuleCreator install(HandlerProvider handler, ListenerProvider listener, SettingsProvider settings) {
        installed = new PluginModuleCreator(handler, listener, settings);
        return installed;
    }
}
