// Stand-in for the host's animator helper: hands back the animator it is given, never null.
package unnamed;

public final class AnimatorHelper {
    public static Object unwrap(Object animator) {
        return cqy.a(animator, "animator");
    }
}
