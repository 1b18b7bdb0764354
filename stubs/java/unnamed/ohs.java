// Stand-in for the host's set builder factory.
package unnamed;

public final class ohs {
    public static SetBuilder l() {
        return new SetBuilder();
    }
}
