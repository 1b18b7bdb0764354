// Stand-in for the host's feature flags.
package unnamed;

public enum FlagKey {
    MODULES, SPECIAL_TYPES, PLUGIN
}
