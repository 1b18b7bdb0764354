// Stand-in for the host's holder of the current camera's characteristics.
package unnamed;

public class pak {
    public static moo b;
}
