// Stand-in for the host's provider of the listener provider.
package unnamed;

public interface ListenerSource extends pnh {
    @Override
    ListenerProvider get();
}
