// Stand-in for the host's executor dependency, wrapping its provider.
package unnamed;

public class ExecutorProvider {
    public final pnh provider;

    ExecutorProvider(pnh provider) {
        this.provider = provider;
    }
}
