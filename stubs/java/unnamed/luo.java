// Stand-in for the host's picture size (width a, height b).
package unnamed;

public class luo {
    public final int a;
    public final int b;

    private luo(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public static luo a(int width, int height) {
        return new luo(width, height);
    }
}
