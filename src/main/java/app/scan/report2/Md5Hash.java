package app.scan.report2;

/**
 * Same shape as AppHash: hash and size kept as strings.
 */
public class Md5Hash {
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
