/*
 * Builds a set of modules on each get call from seven injected providers. The flags decide what
 * goes in. With MODULES on and a nonzero menu value, a special-types module built from the
 * context, the wrapped executor and the options is added. With MODULES and PLUGIN both on, a
 * factory is added that installs the plugin only when the factory itself is invoked. The built set
 * is then returned as a Set.
 */
package unnamed;

import com.FixBSG;

import java.util.Set;

public final class SetModuleProvider implements pmo {
    private final pnh flagsProvider;
    private final pnh optionsProvider;
    private final pnh contextProvider;
    private final pnh executorProvider;
    private final pnh handlerProvider;
    private final pnh listenerProvider;
    private final pnh settingsProvider;

    public SetModuleProvider(pnh flagsProvider, pnh optionsProvider, pnh contextProvider, pnh executorProvider, pnh handlerProvider, pnh listenerProvider, pnh settingsProvider) {
        this.flagsProvider = flagsProvider;
        this.optionsProvider = optionsProvider;
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.handlerProvider = handlerProvider;
        this.listenerProvider = listenerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        FlagSet flagSet = (FlagSet) this.flagsProvider.get();
        ModuleOptions options = (ModuleOptions) this.optionsProvider.get();
        ContextProvider contextProvider = (ContextProvider) this.contextProvider.get();
        ExecutorProvider executor = ProviderUtils.wrap(this.executorProvider);
        HandlerProvider handlerProvider = (HandlerProvider) this.handlerProvider.get();
        // Unlike the other providers, the listener provider is cast to ListenerSource and asked
        // directly for its value.
        ListenerProvider listenerProvider = ((ListenerSource) this.listenerProvider).get();
        SettingsProvider settingsProvider = (SettingsProvider) this.settingsProvider.get();
        SetBuilder setBuilder = ohs.l();
        if (flagSet.bool(FlagKey.MODULES)) {
            flagSet.bool(FlagKey.SPECIAL_TYPES);
            if (FixBSG.MenuValue("pref_hirizon_level_option_available_key") != 0) {
                setBuilder.add(new SpecialTypesModule(contextProvider, executor, options));
            }
        }
        if (flagSet.bool(FlagKey.MODULES) && flagSet.bool(FlagKey.PLUGIN)) {
            // The lambda captures the providers already read above, so install runs later with
            // those values rather than fresh ones.
            setBuilder.add((ModuleFactory) () -> PluginModuleCreator.install(handlerProvider, listenerProvider, settingsProvider));
        }
        return (Set) cqy.a(setBuilder.build(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
