package app.scan.report2;

/**
 * Same shape as AppHash: hash and size kept as strings.
 */
public class Md5Hash {
    @com.google.gson.annotations.SerializedName("hash")
    private String hash;
    @com.google.gson.annotations.SerializedName("size")
    private String size;

    public final void setHash(String s) {
        hash = s;
    }
    public final void setSize(String s) {
        size = s;
    }
}
