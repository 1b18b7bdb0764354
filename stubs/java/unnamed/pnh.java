// Stand-in for the host's provider of a dependency.
package unnamed;

public interface pnh {
    Object get();
}
