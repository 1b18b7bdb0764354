// Stand-in for the host's deferred module factory.
package unnamed;

public interface ModuleFactory {
    Object create();
}
