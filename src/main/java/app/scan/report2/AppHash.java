package app.scan.report2;

/**
 * Keeps hash and size as strings, written only through these setters.
 */
public class AppHash {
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
