// Stand-in for the host's camera characteristics: the sensor's largest picture size.
package unnamed;

public class moo {
    private final int width;
    private final int height;

    public moo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean is48MP() {
        return (long) width * height >= 48_000_000L;
    }
}
