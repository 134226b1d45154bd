package app.scan.report2;

/**
 * Keeps hash and size as strings, written only through these setters.
 */
public class AppHash {
    @x7.b_2("hash")
    private String hash;
    @x7.b_2("size")
    private String size;

    public final void setHash(String s) {
        hash = s;
    }
    public final void setSize(String s) {
        size = s;
    }
}
