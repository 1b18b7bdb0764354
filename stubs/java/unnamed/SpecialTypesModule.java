// Stand-in for the host's special-types module.
package unnamed;

public class SpecialTypesModule {
    public final ContextProvider context;
    public final ExecutorProvider executor;
    public final ModuleOptions options;

    public SpecialTypesModule(ContextProvider context, ExecutorProvider executor, ModuleOptions options) {
        this.context = context;
        this.executor = executor;
        this.options = options;
    }
}
