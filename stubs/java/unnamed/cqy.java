// Stand-in for the host's null check.
package unnamed;

public final class cqy {
    public static <T> T a(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
