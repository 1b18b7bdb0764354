// Stand-in for one of the host's dependencies that the module set hands on.
package unnamed;

public class ModuleOptions {
}
