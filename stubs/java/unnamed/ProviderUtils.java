// Stand-in for the host's provider helpers.
package unnamed;

public final class ProviderUtils {
    public static ExecutorProvider wrap(pnh provider) {
        return new ExecutorProvider(provider);
    }
}
