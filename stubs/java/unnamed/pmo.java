// Stand-in for the host's provider of a module set.
package unnamed;

public interface pmo {
    Object get();
}
