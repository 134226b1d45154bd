package app.stalkerware;

import java.util.List;

/** One known stalkerware APK: its SHA-256 (lower-case hex), family and where the entry came from. */
public final class StalkerwareEntry {
    public final String sha256;
    public final String family;
    public final String verification;
    public final List<String> sources;

    public StalkerwareEntry(String sha256, String family, String verification, List<String> sources) {
        this.sha256 = sha256;
        this.family = family;
        this.verification = verification;
        this.sources = sources;
    }
}
